/*
 * Mirrors Catalog's parse of name, code, count and a nested Geometry, but fills its list with
 * GroupedSection objects through GroupedSection.fromJson. Each field has its own try block, so one
 * JSONException is logged and the others still load, and absent or null keys keep current values.
 */
package app.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class Section2 {

    public String name;
    public int count;
    public Geometry detail;
    public String code;
    /**
     * No constructor sets this, so it stays null until the first fromJson call, which always
     * leaves it non-null.
     */
    public List<GroupedSection> items;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public List<GroupedSection> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }

    public Geometry getDetail() {
        return detail;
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
                // Assigned only after Geometry.fromJson returns, so a non-object value keeps the
                // earlier detail.
                this.detail = entry;
            }
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }

        try {

            // Replaced by a new list on each call, even if the key is absent, so items from an
            // earlier parse are discarded.
            this.items = new ArrayList<>();

            if (object.has(StringTable.get(433))
                    && !object.isNull(StringTable.get(433))) {

                final JSONArray array = object.getJSONArray(
                        StringTable.get(433));
                final int length = array.length();

                // On a non-object at index k the loop stops and items holds the k groups parsed
                // before it; for k = 0 it stays empty.
                for (int it = 0; it < length; it++) {
                    final JSONObject child = array.getJSONObject(it);
                    final GroupedSection entry = new GroupedSection();
                    entry.fromJson(child);

                    this.items.add(entry);
                }
            }
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
    }
}
