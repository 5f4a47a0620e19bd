/*
 * Fills eight fields from JSON: a name, a summary, a nested Geometry, an avatar URL, an active
 * flag and three integers, each under a key fetched from StringTable by index. Keys that are
 * absent or JSON null leave the field unchanged. A value of the wrong type is logged without
 * stopping the remaining keys, and parseFrom runs the same parsing.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class ProfileInfo {

    public String name;
    public String summary;
    public Geometry detail;
    public String avatarUrl;
    public boolean active;
    public int rank;
    public int level;
    public int count;

    public void fromJson(@NonNull JSONObject json)
    {
        if(json.has(StringTable.getString(168)) && !json.isNull(StringTable.getString(168))) {
            try {
                this.name = json.getString(StringTable.getString(168));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        if(json.has(StringTable.getString(92)) && !json.isNull(StringTable.getString(92))) {
            try {
                this.summary = json.getString(StringTable.getString(92));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }


        // Unlike ItemInfo and PagedResult, the Geometry is filled first and assigned afterwards,
        // so if its fromJson throws, detail keeps its previous value rather than a partial one.
        if(json.has(StringTable.getString(88)) && !json.isNull(StringTable.getString(88))) {
            try {
                JSONObject obj = json.getJSONObject(StringTable.getString(88));

                Geometry detail = new Geometry();
                detail.fromJson(obj);

                this.detail = detail;

            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        if(json.has(StringTable.getString(97)) && !json.isNull(StringTable.getString(97))) {
            try {
                this.avatarUrl = json.getString(StringTable.getString(97));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // active uses getBoolean, and a value it cannot convert is logged while active stays as it
        // was, false on a new object.
        if(json.has(StringTable.getString(95)) && !json.isNull(StringTable.getString(95))) {
            try {
                this.active = json.getBoolean(StringTable.getString(95));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // count, rank and level each come from their own key, and each stays 0 on a new object
        // when that key is absent.
        if(json.has(StringTable.getString(169)) && !json.isNull(StringTable.getString(169))) {
            try {
                this.count = json.getInt(StringTable.getString(169));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        if(json.has(StringTable.getString(94)) && !json.isNull(StringTable.getString(94))) {
            try {
                this.rank = json.getInt(StringTable.getString(94));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        if(json.has(StringTable.getString(404)) && !json.isNull(StringTable.getString(404))) {
            try {
                this.level = json.getInt(StringTable.getString(404));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }
    }


    /**
     * Only delegates to fromJson, so both names behave identically.
     */
    public void parseFrom(@NonNull JSONObject json) {
        fromJson(json);
    }
}
