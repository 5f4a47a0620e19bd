/*
 * Extends ItemInfo with a string code and an integer rank read from JSON. Because this fromJson
 * stands in for the parent's, the inherited getters return field defaults (null or 0) unless those
 * fields are assigned elsewhere.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class CodedItemInfo extends ItemInfo {
    public String code;
    public int rank;

    // Only this class's own fields are read; the base fields are left untouched.
    @Override
    public void fromJson(@NonNull JSONObject json)
    {
        if(json.has(StringTable.getString(199)) && !json.isNull(StringTable.getString(199))) {
            try {
                this.code = json.getString(StringTable.getString(199));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // rank is read with getInt, and a missing or null key leaves it at its current value.
        if(json.has(StringTable.getString(93)) && !json.isNull(StringTable.getString(93))) {
            try {
                this.rank = json.getInt(StringTable.getString(93));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

    }
}
