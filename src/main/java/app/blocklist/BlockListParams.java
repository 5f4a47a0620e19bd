package app.blocklist;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.http.JsonCallback;
import app.network.StringTable;

public class BlockListParams implements JsonCallback {
    public int mode;
    public int page;
    public int pageSize;

    @Override
    public void onJsonObject(JSONObject json) {
        try {
            json.put(StringTable.get(905), mode);
            json.put(StringTable.get(75), page);
            json.put(StringTable.get(76), pageSize);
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
