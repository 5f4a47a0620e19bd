package app.like;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class CommitLikeOrCancelLoader extends BaseRequest<LikeResult> {
    public CommitLikeOrCancelLoader(JsonCallback payload) {
        super(2072, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public LikeResult parse(@NonNull String body) {
        LikeResult response = new LikeResult();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
