/*
 * Supplies an order's token, content id, user id, content type and start and end times as fields
 * of an outgoing JSON object, and writes them only when isValid accepts them.
 */
package app.net.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.http.JsonCallback;
import app.network.StringTable;
import android.text.TextUtils;

public class OrderPayload implements JsonCallback {

    public String token;
    public String contentId;
    public String userId;
    public int contentType;
    public long startTime;
    public long endTime;

    @Override
    public void onJsonObject(JSONObject o) {
        // On failure the message at table index 112 is logged and none of the six keys is put.
        if (!isValid()) {
            StringTable.logger().log(StringTable.get(112));
            return;
        }
        try {
            // The keys are written in this order, so a JSONException midway leaves the earlier
            // keys in o and drops the rest.
            o.put(StringTable.get(25), token);
            o.put(StringTable.get(247), contentId);
            o.put(StringTable.get(239), userId);
            // contentType is put as an int and the two times as longs, so all three arrive as JSON
            // numbers.
            o.put(StringTable.get(240), contentType);
            o.put(StringTable.get(279), startTime);
            o.put(StringTable.get(280), endTime);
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
        // Only positivity is checked for the times. contentType is not checked and is sent as given,
        // including 0.
        return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(contentId)
                && !TextUtils.isEmpty(userId) && startTime > 0L && endTime > 0L;
    }
}
