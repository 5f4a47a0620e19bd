/*
 * Reads a version number, a token and a region from a JSON object. Each key is fetched from
 * StringTable once into a local variable, which is then used for both the check and the read.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class ServerConfig {
    public int version;
    public String token;
    public String region;

    /**
     * Absent or JSON null keys leave the field as it was, and a value of the wrong type is logged
     * and skipped. On a new object, version stays 0 and the strings stay null.
     */
    public void fromJson(@NonNull JSONObject json)
    {
        String versionKey = StringTable.getString(302);
        if(json.has(versionKey) && !json.isNull(versionKey)) {
            try {
                this.version = json.getInt(versionKey);
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        String tokenKey = StringTable.getString(249);
        if(json.has(tokenKey) && !json.isNull(tokenKey)) {
            try {
                this.token = json.getString(tokenKey);
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        String regionKey = StringTable.getString(250);
        if(json.has(regionKey) && !json.isNull(regionKey)) {
            try {
                this.region = json.getString(regionKey);
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

    }

    public int getVersion()
    {
        return this.version;
    }

    public String getRegion()
    {
        return this.region;
    }

}
