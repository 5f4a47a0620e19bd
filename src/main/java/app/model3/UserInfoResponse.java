/*
 * Reads an enabled flag, a title, a url, and a start and end time from a JSON object; each key is
 * copied only when it is present and non-null, each in its own try block, and setLoaded(true) runs
 * at the end.
 */
package app.model3;

import app.network.BaseModel;
import app.network.StringTable;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoResponse extends BaseModel {

    public boolean enabled;
    public String title;
    public String url;
    public long startTime;
    public long endTime;

    public void fromJson(@NonNull JSONObject json) {
        // An absent key leaves its field at the previous value, which on a new instance is false
        // or 0.
        if (json.has(StringTable.getString(346)) && !json.isNull(StringTable.getString(346))) {
            try {
                enabled = json.getBoolean(StringTable.getString(346));
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }
        }

        if (json.has(StringTable.getString(375)) && !json.isNull(StringTable.getString(375))) {
            try {
                title = json.getString(StringTable.getString(375));
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }
        }

        if (json.has(StringTable.getString(348)) && !json.isNull(StringTable.getString(348))) {
            try {
                url = json.getString(StringTable.getString(348));
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }
        }

        // startTime and endTime are read as longs and are the only fields with getters; the other
        // fields are read directly as public fields.
        if (json.has(StringTable.getString(255)) && !json.isNull(StringTable.getString(255))) {
            try {
                startTime = json.getLong(StringTable.getString(255));
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }
        }

        if (json.has(StringTable.getString(338)) && !json.isNull(StringTable.getString(338))) {
            try {
                endTime = json.getLong(StringTable.getString(338));
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }
        }

        // Marks the model loaded even if no key was found.
        setLoaded(true);
    }

    /**
     * Returns 0 when no end time has been parsed.
     */
    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }
}
