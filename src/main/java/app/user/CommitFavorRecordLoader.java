package app.user;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class CommitFavorRecordLoader extends BaseRequest<FavorRecordResult> {
    public CommitFavorRecordLoader(JsonCallback payload) {
        super(2070, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public FavorRecordResult parse(@NonNull String body) {
        FavorRecordResult response = new FavorRecordResult();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
