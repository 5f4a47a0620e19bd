package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class RequestSubscriptionDataLoader extends BaseRequest<SubscriptionData> {
    public RequestSubscriptionDataLoader(JsonCallback payload) {
        super(2096, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public SubscriptionData parse(@NonNull String body) {
        SubscriptionData response = new SubscriptionData();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
