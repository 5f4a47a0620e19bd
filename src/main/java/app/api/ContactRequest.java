package app.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.http.JsonCallback;
import app.network.StringTable;

public class ContactRequest implements JsonCallback {
    public String token;
    public String userId;
    public String urlSelect;

    @Override
    public void onJsonObject(JSONObject json) {
        try {
            json.put(StringTable.get(79), token);
            json.put(StringTable.get(901), userId);
            json.put(StringTable.get(902), urlSelect);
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
