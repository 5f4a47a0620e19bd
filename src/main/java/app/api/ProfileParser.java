package app.api;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class ProfileParser extends BaseRequest<SubscriptionResponse> {
    public ProfileParser(JsonCallback payload) {
        super(2055, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public SubscriptionResponse parse(@NonNull String body) {
        SubscriptionResponse response = new SubscriptionResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
