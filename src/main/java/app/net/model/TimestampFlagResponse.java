/*
 * Model of a timestamp and an active flag read from a JSON object. parseJson reads each key only
 * when it is present and non-null and logs unreadable values, so either field can keep its default
 * of 0 or false.
 */
package app.net.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.BaseModel;
import app.network.StringTable;

public class TimestampFlagResponse extends BaseModel {

    public long timestamp;
    public boolean active;

    public void parseJson(@NonNull JSONObject jsonObject) {

        // The key is looked up from StringTable at each of the has, isNull and get calls, using
        // the same index 490 every time.
        if (jsonObject.has(StringTable.get(490)) && !jsonObject.isNull(StringTable.get(490))) {
            try {
                timestamp = jsonObject.getLong(StringTable.get(490));
            } catch (JSONException e) {
                StringTable.logger().logError(e, "");
            }
        }
        if (jsonObject.has(StringTable.get(491)) && !jsonObject.isNull(StringTable.get(491))) {
            try {
                active = jsonObject.getBoolean(StringTable.get(491));
            } catch (JSONException e) {
                StringTable.logger().logError(e, "");
            }
        }
        // Called even when neither key was found.
        setParsed(true);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isActive() {
        return active;
    }
}
