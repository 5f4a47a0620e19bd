/*
 * Adds a string label and an integer level to ItemInfo.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class LabeledItemInfo extends ItemInfo {
    public String label;
    public int level;

    @Override
    public void fromJson(@NonNull JSONObject json)
    {
        // The base fields are parsed first from the same object, then label and level. A failure
        // in one key is logged and does not stop the others.
        super.fromJson(json);


        if(json.has(StringTable.getString(168)) && !json.isNull(StringTable.getString(168))) {
            try {
                this.label = json.getString(StringTable.getString(168));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        if(json.has(StringTable.getString(169)) && !json.isNull(StringTable.getString(169))) {
            try {
                // level stays at its current value, 0 on a new object, when its key is missing or
                // null.
                this.level = json.getInt(StringTable.getString(169));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

    }

    public String getLabel()
    {
        return this.label;
    }

    public int getLevel()
    {
        return this.level;
    }

}
