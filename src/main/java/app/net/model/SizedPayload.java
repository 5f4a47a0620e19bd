package app.net.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.http.JsonCallback;
import app.network.StringTable;
import android.text.TextUtils;

/**
 * Writes token, page and pageSize. Zero values are allowed and negative ones are not.
 */
public class SizedPayload implements JsonCallback {

    public String token;
    public int page;
    public int pageSize;

    @Override
    public void onJsonObject(JSONObject o) {
        if (!isValid()) {
            StringTable.logger().log(StringTable.get(112));
            return;
        }
        try {
            o.put(StringTable.get(25), token);
            o.put(StringTable.get(75), page);
            o.put(StringTable.get(76), pageSize);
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
        // Page 0 with pageSize 0 passes. Page -1 fails, and then nothing is written.
        return !TextUtils.isEmpty(token) && page >= 0 && pageSize >= 0;
    }
}
