/*
 * Converts a count, an enabled flag, a retry count and a timeout between this class and a JSON
 * object, with fromJson and toJson using the same four StringTable keys. fromJson reads only keys
 * that are present and not JSON null, while toJson always writes all four. Output from toJson read
 * back through fromJson therefore reproduces every field.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class SyncSettings {
    public int count;
    public boolean enabled;
    public int retryCount;
    public int timeout;

    /**
     * A value that getInt or getBoolean cannot convert is logged and that field keeps its prior
     * value, while the other keys are still read.
     */
    public void fromJson(@NonNull JSONObject json)
    {
        if(json.has(StringTable.getString(53)) && !json.isNull(StringTable.getString(53))) {
            try {
                this.count = json.getInt(StringTable.getString(53));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        if(json.has(StringTable.getString(54)) && !json.isNull(StringTable.getString(54))) {
            try {
                this.enabled = json.getBoolean(StringTable.getString(54));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        String retryCountKey = StringTable.getString(319);
        if(json.has(retryCountKey) && !json.isNull(retryCountKey)) {
            try {
                this.retryCount = json.getInt(retryCountKey);
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // timeout is stored as read, with no unit conversion or bounds check.
        String timeoutKey = StringTable.getString(372);
        if(json.has(timeoutKey) && !json.isNull(timeoutKey)) {
            try {
                this.timeout = json.getInt(timeoutKey);
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }
    }

    public int getTimeout()
    {
        return this.timeout;
    }

    /**
     * Returns a new object on each call. For example, count 5, enabled false, retryCount 3 and
     * timeout 30 produce four entries holding those values.
     */
    @NonNull
    public JSONObject toJson()
    {
        JSONObject result;
        result = new JSONObject();

        try {
            result.put(StringTable.getString(53), this.count);
        } catch (JSONException e) {
            StringTable.getLogger().logError(e, "");
        }

        try {
            result.put(StringTable.getString(54), this.enabled);
        } catch (JSONException e) {
            StringTable.getLogger().logError(e, "");
        }

        try {
            result.put(StringTable.getString(319), this.retryCount);
        } catch (JSONException e) {
            StringTable.getLogger().logError(e, "");
        }

        try {
            result.put(StringTable.getString(372), this.timeout);
        } catch (JSONException e) {
            StringTable.getLogger().logError(e, "");
        }

        return result;
    }
}
