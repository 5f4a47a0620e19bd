package app.net.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.http.JsonCallback;
import app.network.StringTable;
import android.text.TextUtils;

/**
 * Writes key, width and height. Zero sizes are allowed and negative ones are not.
 */
public class SizedPayload implements JsonCallback {

    public String key;
    public int width;
    public int height;

    @Override
    public void onJsonObject(JSONObject o) {
        if (!isValid()) {
            StringTable.logger().log(StringTable.get(112));
            return;
        }
        try {
            o.put(StringTable.get(25), key);
            o.put(StringTable.get(75), width);
            o.put(StringTable.get(76), height);
        } catch (JSONException e) {
            StringTable.logger().logError(e, "");
        }
    }

    @Override
    public void onJsonArray(JSONArray o) {

    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    public boolean isValid() {
        // Width 0 with height 0 passes. Width -1 fails, and then nothing is written.
        return !TextUtils.isEmpty(key) && width >= 0 && height >= 0;
    }
}
