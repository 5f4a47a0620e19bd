package app.browse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.http.JsonCallback;
import app.network.StringTable;

public class BrowseRecordRequest implements JsonCallback {
    public String contentId;
    public String episodeId;
    public long timestamp;
    public int actionCode;

    @Override
    public void onJsonObject(JSONObject json) {
        try {
            json.put(StringTable.get(901), contentId);
            json.put(StringTable.get(926), episodeId);
            json.put(StringTable.get(197), timestamp);
            json.put(StringTable.get(927), actionCode);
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
