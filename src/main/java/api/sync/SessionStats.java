/*
 * A JsonCallback that adds a timestamp, a width and a height to the JSONObject given to
 * onJsonObject, but only once both dimensions are non-zero. Array callbacks are ignored.
 */
package api.sync;

import app.http.JsonCallback;
import app.network.StringTable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionStats implements JsonCallback {

    /**
     * Written as -1 if never assigned. isReady does not check it.
     */
    public long timestamp = -1;
    public int width = 0;
    public int height = 0;


    @Override
    public void onJsonObject(JSONObject jsonObject) {
        // With width 1080 and height 0, nothing is added and only a message is logged.
        if (!isReady()) {
            StringTable.logger().log(StringTable.get(112));
            return;
        }
        if (jsonObject != null) {
            try {
                // put replaces any value already under these keys. The width and height keys are
                // the same StringTable entries the responses read them from.
                jsonObject.put(StringTable.get(197), timestamp);
                jsonObject.put(StringTable.get(75), width);
                jsonObject.put(StringTable.get(76), height);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
    }

    @Override
    public void onJsonArray(JSONArray jsonArray) {
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    public boolean isReady() {
        return width != 0 && height != 0;
    }
}
