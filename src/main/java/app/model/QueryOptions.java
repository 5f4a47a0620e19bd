/*
 * Converts an offset, a limit and an enabled flag between this class and a JSON object, using the
 * same three StringTable keys in both directions.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class QueryOptions {
    public int limit;
    public boolean enabled;
    public int offset;

    /**
     * A missing or null key leaves its field unchanged, so a new object read from {} keeps offset
     * 0, limit 0 and enabled false.
     */
    public void fromJson(@NonNull JSONObject json)
    {

        if(json.has(StringTable.getString(46)) && !json.isNull(StringTable.getString(46))) {
            try {
                this.offset = json.getInt(StringTable.getString(46));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        if(json.has(StringTable.getString(47)) && !json.isNull(StringTable.getString(47))) {
            try {
                this.limit = json.getInt(StringTable.getString(47));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        if(json.has(StringTable.getString(48)) && !json.isNull(StringTable.getString(48))) {
            try {
                this.enabled = json.getBoolean(StringTable.getString(48));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }
    }

    /**
     * All three fields are primitives and are always written, so the output always has three keys.
     * For example, offset 20, limit 10 and enabled true are read back by fromJson as exactly those
     * values.
     */
    @NonNull
    public JSONObject toJson()
    {
        JSONObject result;
        result = new JSONObject();
        try {
            result.put(StringTable.getString(46), this.offset);
        } catch (JSONException e) {
            StringTable.getLogger().logError(e, "");
        }

        try {
            result.put(StringTable.getString(47), this.limit);
        } catch (JSONException e) {
            StringTable.getLogger().logError(e, "");
        }

        try {
            result.put(StringTable.getString(48), this.enabled);
        } catch (JSONException e) {
            StringTable.getLogger().logError(e, "");
        }

        return result;
    }
}
