/*
 * Holds one record parsed from a JSON object and writes it back out, looking up every key through
 * StringTable by index so that reading and writing use the same key for each field. readFromJson
 * sets only the fields whose key is present and not JSON null. toJson writes the strings and the
 * nested Geometry only when they are non-null, but always writes count and status. toString,
 * equals and hashCode are all built on the same five fields.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class ActionRecord {

    public String
            name,
            label;

    public Geometry detail;
    public int count;
    public int status;

    /**
     * Merges into the existing values instead of resetting them: a key that is absent or JSON null
     * leaves its field as it was. For example, a call with name "a" followed by a call without the
     * name key keeps name as "a". Each key has its own try block, so a value that makes a getter
     * throw is logged and skipped while the remaining keys are still read.
     */
    public void readFromJson(@NonNull JSONObject object) {
        if (object.has(StringTable.get(157)) && !object.isNull(StringTable.get(157)))
            try {
                this.name = object.getString(StringTable.get(157));
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }
        if (object.has(StringTable.get(92)) && !object.isNull(StringTable.get(92)))
            try {
                this.label = object.getString(StringTable.get(92));
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }
        if (object.has(StringTable.get(88)) && !object.isNull(StringTable.get(88)))
            try {
                // The Geometry is assigned only after getJSONObject and fromJson return, so if
                // either throws, the previous detail stays in place.
                Geometry geometry = new Geometry();
                geometry.fromJson(object.getJSONObject(StringTable.get(88)));
                this.detail = geometry;
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }
        if (object.has(StringTable.get(350)) && !object.isNull(StringTable.get(350)))
            try {
                this.count = object.getInt(StringTable.get(350));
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

    @NonNull
    public JSONObject toJson() {

        final JSONObject object = new JSONObject();

        final String key1 = StringTable.get(157);
        if (name != null)
            try {
                object.put(key1, name);
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }

        final String key2 = StringTable.get(92);
        if (label != null)
            try {
                object.put(key2, label);
                label = object.getString(key2);
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }

        final String key3 = StringTable.get(88);
        if (detail != null)
            try {
                object.put(key3, detail.toJson());
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }

        final String key4 = StringTable.get(350);
        try {
            object.put(key4, count);
        } catch (JSONException ex) {
            StringTable.logger().error(ex, "");
        }

        final String key5 = StringTable.get(404);
        try {
            object.put(key5, status);
        } catch (JSONException ex) {
            StringTable.logger().error(ex, "");
        }

        return object;
    }

    public int getCount() {
        return count;
    }

    public Geometry getDetail() {
        return detail;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ActionRecord that = (ActionRecord) o;
        return count == that.count &&
                java.util.Objects.equals(name, that.name) &&
                java.util.Objects.equals(label, that.label) &&
                java.util.Objects.equals(detail, that.detail) &&
                status == that.status;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns exactly what getName returns; no separate field backs it.
     */
    public String getVideoId() {
        return getName();
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(name, label, detail, count, status);
    }

    @NonNull
    @Override
    public String toString() {
        // Builds a new JSONObject on every call, so the text always reflects the current field
        // values and costs a full serialization each time.
        return toJson().toString();
    }
}
