/*
 * Wraps a single enabled flag, false by default, which fromJson sets from one boolean key; an
 * absent or null key leaves the flag as it was.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class Options {

    public boolean enabled = false;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void fromJson(@NonNull final JSONObject object) {

        // Settings3.fromJson reads this same table index itself and calls setEnabled instead of
        // calling this method.
        if (object.has(StringTable.get(473))
                && !object.isNull(StringTable.get(473))) {

            try {

                final boolean data = object.getBoolean(StringTable.get(473));
                this.enabled = data;
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
    }

    public Options() {
    }
}
