package app.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.http.JsonCallback;
import app.network.StringTable;

public class SettingsRequest implements JsonCallback {
    public boolean comic;
    public boolean gallery;
    public boolean video;
    public boolean novel;
    public boolean skip;

    @Override
    public void onJsonObject(JSONObject json) {
        try {
            json.put(StringTable.get(959), comic);
            json.put(StringTable.get(960), gallery);
            json.put(StringTable.get(961), video);
            json.put(StringTable.get(962), novel);
            json.put(StringTable.get(963), skip);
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
