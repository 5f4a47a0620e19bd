/*
 * Fills a record of code, version, title, one nested Geometry and a list of Item objects from a
 * JSONObject, reading each value through a key looked up by index in StringTable. fromJson handles
 * every key on its own: a missing or null key leaves that field as it was, and a JSONException on
 * one key is logged without stopping the others. Nested values are handed to Geometry.fromJson and
 * Item.fromJson.
 */
package app.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class Bundle2 {

    public int code;
    public String title;
    public int version;
    public Geometry info;
    /**
     * Null until fromJson meets a non-null value under its key; after that the same list object is
     * reused on later calls.
     */
    public List<Item> entries;

    public int getCode() {
        return code;
    }

    public int getVersion() {
        return version;
    }

    public String getTitle() {
        return title;
    }

    public List<Item> getEntries() {
        return entries;
    }

    public Geometry getInfo() {
        return info;
    }

    public void fromJson(@NonNull final JSONObject object) {

        if (object.has(StringTable.get(184))
                && !object.isNull(StringTable.get(184))) {

            try {

                this.code = object.getInt(StringTable.get(184));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }

        if (object.has(StringTable.get(191))
                && !object.isNull(StringTable.get(191))) {

            try {

                this.version = object.getInt(StringTable.get(191));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }

        if (object.has(StringTable.get(352))
                && !object.isNull(StringTable.get(352))) {

            try {

                this.title = object.getString(StringTable.get(352));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }

        if (object.has(StringTable.get(88))
                && !object.isNull(StringTable.get(88))) {

            try {

                final JSONObject child = object.getJSONObject(StringTable.get(88));
                final Geometry entry = new Geometry();
                entry.fromJson(child);

                // Assigned only after Geometry.fromJson returns, so a failing getJSONObject leaves
                // the earlier info in place.
                this.info = entry;
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }

        if (object.has(StringTable.get(192))
                && !object.isNull(StringTable.get(192))) {

            try {

                // Emptying the existing list in place means a list earlier returned by getEntries
                // also loses its items; if the key holds something other than an array,
                // getJSONArray then throws and entries is left empty.
                if (this.entries == null) {
                    this.entries = new ArrayList<>();
                } else {
                    this.entries.clear();
                }

                final JSONArray array = object.getJSONArray(
                        StringTable.get(192));
                final int length = array.length();

                // A failure at, say, index 2 of a five-element array logs once and leaves entries
                // holding only the two items parsed at indexes 0 and 1.
                for (int it = 0; it < length; it++) {
                    final JSONObject child = array.getJSONObject(it);
                    final Item entry = new Item();
                    entry.fromJson(child);

                    this.entries.add(entry);
                }
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
    }
}
