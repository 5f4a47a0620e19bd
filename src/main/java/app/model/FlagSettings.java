/*
 * Reads one optional boolean flag from JSON and then marks the BaseModel as loaded.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.BaseModel;
import app.network.StringTable;

public class FlagSettings extends BaseModel {
    public boolean enabled;

    public void fromJson(@NonNull JSONObject json) {
        final String fieldName = StringTable.get(39);
        if (json.has(fieldName) && !json.isNull(fieldName)) {
            try {
                enabled = json.getBoolean(fieldName);
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }
        // Set even when the key is missing or its value failed to parse, so loaded means fromJson
        // ran, not that enabled came from the input.
        setLoaded(true);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
