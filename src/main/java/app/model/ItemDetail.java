/*
 * Maps a JSONObject onto seven scalar fields, three strings, three ints and one boolean, each
 * under its own StringTable key. Unlike Item there is no nested object or list. fromJson treats
 * every key on its own, so a missing or null key keeps the prior value and a type mismatch is
 * logged and skipped.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class ItemDetail {

    public String name;
    public int index;
    public String address;
    public String code;
    public int level;
    public int rank;
    public boolean enabled;

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public String getAddress() {
        return address;
    }

    public String getCode() {
        return code;
    }

    public int getLevel() {
        return level;
    }

    public int getRank() {
        return rank;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Keys are read in a fixed order but none depends on another, so reordering the blocks changes
     * nothing except the order of log entries.
     */
    public void fromJson(@NonNull final JSONObject object) {

        if (object.has(StringTable.get(293))
                && !object.isNull(StringTable.get(293))) {

            try {

                name = object.getString(StringTable.get(293));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }

        if (object.has(StringTable.get(294))
                && !object.isNull(StringTable.get(294))) {

            try {

                // A value that getInt cannot turn into an int throws JSONException; index then
                // keeps its earlier value, 0 on a new object.
                index = object.getInt(StringTable.get(294));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }

        if (object.has(StringTable.get(301))
                && !object.isNull(StringTable.get(301))) {

            try {

                address = object.getString(StringTable.get(301));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }

        if (object.has(StringTable.get(295))
                && !object.isNull(StringTable.get(295))) {

            try {

                code = object.getString(StringTable.get(295));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }

        if (object.has(StringTable.get(296))
                && !object.isNull(StringTable.get(296))) {

            try {

                level = object.getInt(StringTable.get(296));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }

        if (object.has(StringTable.get(370))
                && !object.isNull(StringTable.get(370))) {

            try {

                // Read through its own key; rank and level are independent, so one may be set
                // while the other keeps its default.
                rank = object.getInt(StringTable.get(370));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }

        if (object.has(StringTable.get(297))
                && !object.isNull(StringTable.get(297))) {

            try {

                // On a new object enabled stays false when the key is absent, null or not a
                // boolean.
                enabled = object.getBoolean(StringTable.get(297));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
    }
}
