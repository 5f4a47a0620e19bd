/*
 * Carries a minimum count, a maximum count, a page size and an enabled flag, read from and written
 * to JSON under the keys for indexes 319 to 322. readFromJson and toJson use the same keys, so
 * reading toJson's output back restores the same values. toString returns that JSON text.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class Settings2 {

    public Settings2() {
    }

    public int minCount;

    public int maxCount;

    public int pageSize;

    public boolean enabled;

    public int getMaxCount() {
        return maxCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getMinCount() {
        return minCount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Each value is copied as given. No relation between minCount and maxCount is enforced here,
     * so a minimum of 10 and a maximum of 5 are both stored.
     */
    public void readFromJson(@NonNull JSONObject json) {
        String attr = null;
        attr = StringTable.getString(319);
        if (json.has(attr) && !json.isNull(attr)) {
            try {
                minCount = json.getInt(attr);
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
        attr = StringTable.getString(320);
        if (json.has(attr) && !json.isNull(attr)) {
            try {
                maxCount = json.getInt(attr);
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
        attr = StringTable.getString(321);
        if (json.has(attr) && !json.isNull(attr)) {
            try {
                pageSize = json.getInt(attr);
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
        attr = StringTable.getString(322);
        if (json.has(attr) && !json.isNull(attr)) {
            try {
                // getBoolean also accepts the strings "true" and "false" in any letter case. Any
                // other value is logged, and enabled keeps its previous value.
                enabled = json.getBoolean(attr);
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
    }

    /**
     * Builds a new object on each call from the current field values. The fields are primitives,
     * so none is dropped as null.
     */
    public JSONObject toJson() {
        JSONObject rv = new JSONObject();
        try {
            rv.put(StringTable.getString(319), minCount);
        } catch (JSONException e) {
            StringTable.getLogger().d(e, "");
        }

        try {
            rv.put(StringTable.getString(320), maxCount);
        } catch (JSONException e) {
            StringTable.getLogger().d(e, "");
        }

        try {
            rv.put(StringTable.getString(321), pageSize);
        } catch (JSONException e) {
            StringTable.getLogger().d(e, "");
        }

        try {
            rv.put(StringTable.getString(322), enabled);
        } catch (JSONException e) {
            StringTable.getLogger().d(e, "");
        }
        return rv;
    }

    @Override
    public String toString() {
        // Serializes again on every call, so the text always reflects the current field values.
        return toJson().toString();
    }
}
