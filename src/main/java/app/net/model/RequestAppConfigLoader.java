package app.net.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class RequestAppConfigLoader extends BaseRequest<AppConfigResponse> {
    public RequestAppConfigLoader(JsonCallback payload) {
        super(2082, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public AppConfigResponse parse(@NonNull String body) {
        AppConfigResponse response = new AppConfigResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
