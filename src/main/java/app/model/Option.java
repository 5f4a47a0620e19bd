/*
 * Reads one option from JSON: a name, a label, an int width and an enabled flag, each under its
 * own StringTable key. A missing or null key leaves its field as it was, and a type mismatch is
 * logged and skipped.
 */
package app.model;

import androidx.annotation.NonNull;

import app.network.StringTable;

import org.json.JSONException;
import org.json.JSONObject;

public class Option {
    public String name;
    public String label;
    public int width;
    public boolean enabled;

    public void fromJson(@NonNull JSONObject o) {
        // Keys 305 and 306 are the same indices Section.fromJson uses for name and label. Key 273
        // goes into width here but into height in Section.
        String s = StringTable.get(305);
        if (o.has(s) && !o.isNull(s)) {
            try {
                name = o.getString(s);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        s = StringTable.get(306);
        if (o.has(s) && !o.isNull(s)) {
            try {
                label = o.getString(s);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        s = StringTable.get(273);
        if (o.has(s) && !o.isNull(s)) {
            try {
                width = o.getInt(s);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        s = StringTable.get(307);
        if (o.has(s) && !o.isNull(s)) {
            try {
                enabled = o.getBoolean(s);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
    }

    public int getWidth() {
        return width;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
