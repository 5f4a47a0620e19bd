package app.history;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.http.JsonCallback;
import app.network.StringTable;

public class BrowseHistoryRequest implements JsonCallback {
    public int page;
    public int contentType;

    @Override
    public void onJsonObject(JSONObject json) {
        try {
            json.put(StringTable.get(75), page);
            json.put(StringTable.get(905), contentType);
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
