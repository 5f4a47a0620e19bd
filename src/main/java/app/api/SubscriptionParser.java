package app.api;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class SubscriptionParser extends BaseRequest<ConfigResponse> {
    public SubscriptionParser(JsonCallback payload) {
        super(2011, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public ConfigResponse parse(@NonNull String body) {
        ConfigResponse response = new ConfigResponse();
        try {
            response.parseJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
