/*
 * Model of an enabled flag and a message read from a JSON object. Each key is read only when
 * present and non-null, and read errors are logged, so missing data leaves false or null.
 */
package app.net.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.BaseModel;
import app.network.StringTable;

public class ToggleConfig extends BaseModel {

    public String message;
    public boolean enabled;

    public void parseJson(@NonNull JSONObject jsonObject) {

        // enabled is read before message, and a failure on one does not stop the other from being
        // read.
        if (jsonObject.has(StringTable.get(248)) && !jsonObject.isNull(StringTable.get(248))) {
            try {
                enabled = jsonObject.getBoolean(StringTable.get(248));
            } catch (JSONException e) {
                StringTable.logger().logError(e, "");
            }
        }
        if (jsonObject.has(StringTable.get(259)) && !jsonObject.isNull(StringTable.get(259))) {
            try {
                message = jsonObject.getString(StringTable.get(259));
            } catch (JSONException e) {
                StringTable.logger().logError(e, "");
            }
        }
        // Runs whether or not either key was present.
        setParsed(true);
    }

    public String getMessage() {
        return message;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
