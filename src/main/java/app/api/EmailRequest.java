package app.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.http.JsonCallback;
import app.network.StringTable;

public class EmailRequest implements JsonCallback {
    public String userId;

    @Override
    public void onJsonObject(JSONObject json) {
        try {
            json.put(StringTable.get(24), userId);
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
