/*
 * Base record holding a title, a subtitle, a nested Geometry, an image URL, a timestamp and a
 * count, each read from JSON under a key fetched from StringTable by index. LabeledItemInfo and
 * TimedItemInfo call this fromJson before reading their own keys, while CodedItemInfo replaces it.
 * Keys that are absent or JSON null leave the matching field unchanged.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class ItemInfo {

    public String title;
    public long timestamp;
    public Geometry detail;
    public String subtitle;
    public String imageUrl;
    public int count;

    public void fromJson(@NonNull JSONObject json)
    {

        if(json.has(StringTable.getString(202)) && !json.isNull(StringTable.getString(202))) {
            try {
                this.title = json.getString(StringTable.getString(202));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        if(json.has(StringTable.getString(92)) && !json.isNull(StringTable.getString(92))) {
            try {
                this.subtitle = json.getString(StringTable.getString(92));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }


        // getJSONObject throws if the value is not an object, and in that case detail keeps its
        // old value. Otherwise a fresh Geometry is stored in detail before it parses the nested
        // object, so if Geometry.fromJson throws, the partly filled instance stays in detail.
        if(json.has(StringTable.getString(88)) && !json.isNull(StringTable.getString(88))) {
            try {
                JSONObject obj;
                obj = json.getJSONObject(StringTable.getString(88));

                Geometry detail = new Geometry();
                this.detail = detail;

                detail.fromJson(obj);

            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        if(json.has(StringTable.getString(97)) && !json.isNull(StringTable.getString(97))) {
            try {
                this.imageUrl = json.getString(StringTable.getString(97));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // timestamp uses getLong, so values beyond the int range are kept whole.
        if(json.has(StringTable.getString(198)) && !json.isNull(StringTable.getString(198))) {
            try {
                this.timestamp = json.getLong(StringTable.getString(198));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // count uses getInt, and a non-numeric value is logged while count keeps its prior value.
        if(json.has(StringTable.getString(404)) && !json.isNull(StringTable.getString(404))) {
            try {
                this.count = json.getInt(StringTable.getString(404));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }
    }

    public int getCount() {
        return this.count;
    }

    public String getTitle() {
        return this.title;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public Geometry getDetail() {
        return this.detail;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }
}
