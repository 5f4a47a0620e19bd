/*
 * Builds a catalog record of name, code, count, a nested Geometry and a list of ProductSection
 * objects from a JSONObject. Each field sits in its own try block, so a JSONException on one key
 * is logged and the rest are still read, while a missing or null key keeps the current value.
 * Sections are parsed by ProductSection.readFromJson, one per array element.
 */
package app.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class Catalog {

    public String name;
    public int count;
    public Geometry detail;
    public String code;
    public List<ProductSection> items;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public List<ProductSection> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }

    public Geometry getDetail() {
        return detail;
    }

    /**
     * Starts with an empty list so getItems returns non-null before fromJson ever runs.
     */
    public Catalog(){
        this.items = new ArrayList<>();
    }

    public void fromJson(@NonNull final JSONObject object) {

        try {

            if (object.has(StringTable.get(18))
                    && !object.isNull(StringTable.get(18))) {
                this.name = object.getString(StringTable.get(18));
            }
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }

        try {

            if (object.has(StringTable.get(67))
                    && !object.isNull(StringTable.get(67))) {
                this.code = object.getString(StringTable.get(67));
            }
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }

        try {

            if (object.has(StringTable.get(432))
                    && !object.isNull(StringTable.get(432))) {
                this.count = object.getInt(StringTable.get(432));
            }
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }

        try {

            if (object.has(StringTable.get(88))
                    && !object.isNull(StringTable.get(88))) {

                final JSONObject child = object.getJSONObject(StringTable.get(88));
                final Geometry entry = new Geometry();
                entry.fromJson(child);
                // Set only after Geometry.fromJson returns; a failing getJSONObject keeps the
                // previous detail.
                this.detail = entry;
            }
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }

        try {

            // A fresh list replaces items on every call, even when the key is missing or null, so
            // earlier contents are dropped and a list previously handed out by getItems is left
            // untouched.
            this.items = new ArrayList<>();

            if (object.has(StringTable.get(433))
                    && !object.isNull(StringTable.get(433))) {

                final JSONArray array = object.getJSONArray(
                        StringTable.get(433));
                final int length = array.length();

                // If element 3 of the array is not an object, getJSONObject throws, the loop ends
                // and items keeps only the sections from elements 0 to 2.
                for (int it = 0; it < length; it++) {
                    final JSONObject child = array.getJSONObject(it);
                    final ProductSection entry = new ProductSection();
                    entry.readFromJson(child);

                    this.items.add(entry);
                }
            }
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
    }
}
