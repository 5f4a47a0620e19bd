package search;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.http.JsonCallback;
import app.network.StringTable;

public class SearchContentClickRequest implements JsonCallback {
    public String keyword;
    public String language;
    public int contentType;
    public String contentId;

    @Override
    public void onJsonObject(JSONObject json) {
        try {
            json.put(StringTable.get(78), keyword);
            json.put(StringTable.get(437), language);
            json.put(StringTable.get(905), contentType);
            json.put(StringTable.get(901), contentId);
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
