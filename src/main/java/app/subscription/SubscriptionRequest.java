package app.subscription;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.http.JsonCallback;
import app.network.StringTable;

public class SubscriptionRequest implements JsonCallback {
    public String token;
    public String order;

    @Override
    public void onJsonObject(JSONObject json) {
        try {
            json.put(StringTable.get(79), token);
            json.put(StringTable.get(196), order);
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
    }

    @Override
    public void onJsonArray(JSONArray array) {
    }

    @Override
    public boolean isCancelled() {
        return false;
    }
}
