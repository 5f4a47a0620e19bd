package app.remote;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class ProgressRequest extends BaseRequest<ProgressResponse> {
    public ProgressRequest(JsonCallback payload) {
        super(2024, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public ProgressResponse parse(@NonNull String body) {
        ProgressResponse response = new ProgressResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
