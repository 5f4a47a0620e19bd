package app.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.http.JsonCallback;
import app.network.StringTable;

public class LoginRequest implements JsonCallback {
    public String googleId;
    public String facebookId;

    @Override
    public void onJsonObject(JSONObject json) {
        try {
            json.put(StringTable.get(901), googleId);
            json.put(StringTable.get(902), facebookId);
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
