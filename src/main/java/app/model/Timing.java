/*
 * Reads a name, a code, a region and four long values from JSON into public fields, using the keys
 * for indexes 281, 284, 283 and 288 to 291. There is no writer. A missing, null or unconvertible
 * value leaves its field unchanged, which is null or 0 on a new instance.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class Timing {

    public String region;
    public String name;

    public long getEndMillis() {
        return endMillis;
    }

    public long getUpdatedMillis() {
        return updatedMillis;
    }

    public String getRegion() {
        return region;
    }

    public long getStartMillis() {
        return startMillis;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    public String getName() {
        return name;
    }

    public long startMillis;

    public long endMillis;

    public long durationMillis;

    public long updatedMillis;

    public String code;

    public String getCode() {
        return code;
    }

    /**
     * Keys 281, 283 and 284 are the same ones Profile.readFromJson uses, where they fill name,
     * label and link. Here 283 fills region and 284 fills code.
     */
    public void readFromJson(@NonNull JSONObject json) {
        String attr = null;
        attr = StringTable.getString(281);
        if (json.has(attr) && !json.isNull(attr)) {
            try {
                name = json.getString(attr);
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
        attr = StringTable.getString(284);
        if (json.has(attr) && !json.isNull(attr)) {
            try {
                // The code field is filled from key 284 and returned by getCode.
                code = json.getString(attr);
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
        attr = StringTable.getString(283);
        if (json.has(attr) && !json.isNull(attr)) {
            try {
                region = json.getString(attr);
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
        attr = StringTable.getString(288);
        if (json.has(attr) && !json.isNull(attr)) {
            try {
                // getLong accepts any JSON number or numeric string and truncates fractions, so
                // 1500.9 gives 1500.
                startMillis = json.getLong(attr);
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
        attr = StringTable.getString(289);
        if (json.has(attr) && !json.isNull(attr)) {
            try {
                endMillis = json.getLong(attr);
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
        attr = StringTable.getString(290);
        if (json.has(attr) && !json.isNull(attr)) {
            try {
                // durationMillis is stored as sent. It is not computed from startMillis and
                // endMillis.
                durationMillis = json.getLong(attr);
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
        attr = StringTable.getString(291);
        if (json.has(attr) && !json.isNull(attr)) {
            try {
                // updatedMillis is read only when key 291 is present and not null. Otherwise it
                // keeps its previous value.
                updatedMillis = json.getLong(attr);
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
    }
}
