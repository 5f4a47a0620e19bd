package app.net.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class SessionRequest extends BaseRequest<app.api.SessionResponse> {
    public SessionRequest(JsonCallback payload) {
        super(2041, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public app.api.SessionResponse parse(@NonNull String body) {
        app.api.SessionResponse response = new app.api.SessionResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
