package app.blocklist;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.http.JsonCallback;
import app.network.StringTable;

public class BlockParams implements JsonCallback {
    public String contentId;
    public int mode;
    public int action;

    @Override
    public void onJsonObject(JSONObject json) {
        try {
            json.put(StringTable.get(901), contentId);
            json.put(StringTable.get(905), mode);
            json.put(StringTable.get(927), action);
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
