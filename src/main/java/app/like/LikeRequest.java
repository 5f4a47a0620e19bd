package app.like;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.http.JsonCallback;
import app.network.StringTable;

public class LikeRequest implements JsonCallback {
    public String contentId;
    public int operation;

    @Override
    public void onJsonObject(JSONObject json) {
        try {
            json.put(StringTable.get(901), contentId);
            json.put(StringTable.get(927), operation);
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
