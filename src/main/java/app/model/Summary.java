/*
 * Parses a summary from JSON into public fields in one direction only, since there is no toJson.
 * host is read through JsonFields.string. Every other field goes through a has-and-not-null check
 * with its own try block, so a bad value is logged and skipped while the remaining keys still
 * load.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.JsonFields;
import app.network.StringTable;

public class Summary {

    public String
            subtitle,
            note,
            title;

    public Geometry extra;
    public int order;
    public long timestamp;
    public int status;
    public String host;

    public void readFromJson(@NonNull JSONObject object) {
        // Passes the current host in and assigns the result back, so whatever JsonFields.string
        // returns for index 933 becomes the new host.
        host = JsonFields.string(object, 933, host);
        if (object.has(StringTable.get(196)) && !object.isNull(StringTable.get(196)))
            try {
                // If getInt throws, order keeps its previous value, which is 0 on a new summary.
                this.order = object.getInt(StringTable.get(196));
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }
        if (object.has(StringTable.get(197)) && !object.isNull(StringTable.get(197)))
            try {
                this.subtitle = object.getString(StringTable.get(197));
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }
        if (object.has(StringTable.get(26)) && !object.isNull(StringTable.get(26)))
            try {
                this.note = object.getString(StringTable.get(26));
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }
        if (object.has(StringTable.get(92)) && !object.isNull(StringTable.get(92)))
            try {
                this.title = object.getString(StringTable.get(92));
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }
        if (object.has(StringTable.get(88)) && !object.isNull(StringTable.get(88)))
            try {
                JSONObject location = object.getJSONObject(StringTable.get(88));
                Geometry geometry = new Geometry();
                // extra is assigned only after the nested object has been parsed, so a failure
                // leaves the earlier value in place.
                geometry.fromJson(location);
                this.extra = geometry;
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }
        if (object.has(StringTable.get(198)) && !object.isNull(StringTable.get(198)))
            try {
                // Read as a long so that values beyond the int range are kept.
                this.timestamp = object.getLong(StringTable.get(198));
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }
        if (object.has(StringTable.get(404)) && !object.isNull(StringTable.get(404)))
            try {
                this.status = object.getInt(StringTable.get(404));
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }
    }

    public int getStatus() {
        return status;
    }

    /** The numeric key read into subtitle is the item's id. */
    public String getContentId() {
        return subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getNote() {
        return note;
    }

    public Geometry getExtra() {
        return extra;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns 0 when no order key has been read.
     */
    public int getOrder() {
        return order;
    }
}
