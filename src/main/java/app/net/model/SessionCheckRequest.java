package app.net.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class SessionCheckRequest extends BaseRequest<SessionCheckResponse> {
    public SessionCheckRequest(JsonCallback payload) {
        super(2037, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public SessionCheckResponse parse(@NonNull String body) {
        SessionCheckResponse response = new SessionCheckResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
