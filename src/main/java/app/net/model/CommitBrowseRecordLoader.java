package app.net.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class CommitBrowseRecordLoader extends BaseRequest<BrowseRecordResponse> {
    public CommitBrowseRecordLoader(JsonCallback payload) {
        super(2069, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public BrowseRecordResponse parse(@NonNull String body) {
        BrowseRecordResponse response = new BrowseRecordResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
