/*
 * Holds red, green and blue integers read from a JSON object and exposes them through getters.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class ColorValues {
    public int red;
    public int blue;
    public int green;

    /**
     * Each channel is read on its own, so an object with only a green key changes green and leaves
     * red and blue as they were (0 on a new instance). Values are stored as given, without
     * clamping to any range, and a value that getInt cannot convert is logged and skipped.
     */
    public void fromJson(@NonNull JSONObject json)
    {
        if(json.has(StringTable.getString(418)) && !json.isNull(StringTable.getString(418))) {
            try {
                this.red = json.getInt(StringTable.getString(418));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }
        if(json.has(StringTable.getString(419)) && !json.isNull(StringTable.getString(419))) {
            try {
                this.green = json.getInt(StringTable.getString(419));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }
        if(json.has(StringTable.getString(420)) && !json.isNull(StringTable.getString(420))) {
            try {
                this.blue = json.getInt(StringTable.getString(420));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }
    }

    public int getBlue()
    {
        return this.blue;
    }

    public int getGreen()
    {
        return this.green;
    }

    public int getRed()
    {
        return this.red;
    }

}
