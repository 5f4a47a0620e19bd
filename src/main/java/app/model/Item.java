/*
 * Parses one list entry, as used by Bundle2, from a JSONObject into nine fields of mixed types:
 * strings, ints, a long, a double, a boolean and a nested Geometry. fromJson checks each key
 * independently; an absent or null key keeps the field's current value, and a value of the wrong
 * type throws JSONException, which is logged before parsing moves to the next key.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class Item {

    public String name;
    public String description;
    public String label;
    public boolean active;
    public Geometry detail;
    public long timestamp;
    public int level;
    public int number;
    public double rating;

    public Geometry getDetail() {
        return detail;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public int getLevel() {
        return level;
    }

    public String getDescription() {
        return description;
    }

    public String getLabel() {
        return label;
    }

    public double getRating() {
        return rating;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Fields whose key never appears keep Java defaults: null for the strings and detail, 0 for
     * the numbers, false for active. Calling fromJson again on the same Item overlays only the
     * keys the new object carries.
     */
    public void fromJson(@NonNull final JSONObject object) {

        if (object.has(StringTable.get(184))
                && !object.isNull(StringTable.get(184))) {

            try {

                // Read through the same table index that Bundle2 uses for its code.
                number = object.getInt(StringTable.get(184));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }

        if (object.has(StringTable.get(354))
                && !object.isNull(StringTable.get(354))) {

            try {

                name = object.getString(StringTable.get(354));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }

        if (object.has(StringTable.get(340))
                && !object.isNull(StringTable.get(340))) {

            try {

                level = object.getInt(StringTable.get(340));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }

        if (object.has(StringTable.get(353))
                && !object.isNull(StringTable.get(353))) {

            try {

                // Read as a long to match the field, so values outside int range are kept whole.
                timestamp = object.getLong(StringTable.get(353));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }

        if (object.has(StringTable.get(341))
                && !object.isNull(StringTable.get(341))) {

            try {

                final JSONObject child = object.getJSONObject(StringTable.get(341));
                final Geometry entry = new Geometry();
                entry.fromJson(child);

                // Assigned only after Geometry.fromJson returns; if the key holds a non-object,
                // getJSONObject throws and the earlier detail stays.
                this.detail = entry;
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }

        if (object.has(StringTable.get(185))
                && !object.isNull(StringTable.get(185))) {

            try {

                label = object.getString(StringTable.get(185));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }

        if (object.has(StringTable.get(189))
                && !object.isNull(StringTable.get(189))) {

            try {

                // Read as a double, so an integer value such as 4 is stored as 4.0.
                rating = object.getDouble(StringTable.get(189));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }

        if (object.has(StringTable.get(190))
                && !object.isNull(StringTable.get(190))) {

            try {

                description = object.getString(StringTable.get(190));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }

        if (object.has(StringTable.get(221))
                && !object.isNull(StringTable.get(221))) {

            try {

                // getBoolean throws for a value it cannot read as a boolean, leaving active
                // unchanged.
                active = object.getBoolean(StringTable.get(221));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
    }

    /**
     * Leaves every field at its Java default until fromJson runs.
     */
    public Item() {
    }
}
