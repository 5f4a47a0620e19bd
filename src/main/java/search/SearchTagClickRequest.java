package search;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.http.JsonCallback;
import app.network.StringTable;

public class SearchTagClickRequest implements JsonCallback {
    public int tabType;
    public int tagId;

    @Override
    public void onJsonObject(JSONObject json) {
        try {
            json.put(StringTable.get(1007), tabType);
            json.put(StringTable.get(1008), tagId);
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
