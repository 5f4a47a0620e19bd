/*
 * Reads a group from JSON: a long total, a name, and an array whose elements each become a
 * LabelEntry through LabelEntry.fromJson. Keys come from StringTable by index, and JSONExceptions
 * are logged, not thrown.
 */
package app.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

/**
 * A named total together with a list of LabelEntry items.
 */
public class CategoryGroup {

    public List<LabelEntry> entries;
    public long total;
    public String name;

    public CategoryGroup() {

    }

    public void fromJson(@NonNull JSONObject json) {
        if (json.has(StringTable.get(197)) && !json.isNull(StringTable.get(197))) {
            try {
                total = json.getLong(StringTable.get(197));
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
        if (json.has(StringTable.get(6)) && !json.isNull(StringTable.get(6))) {
            try {
                name = json.getString(StringTable.get(6));
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
        // A new list replaces entries whenever the key is present. The try wraps the whole loop,
        // so if element 2 of a five-element array is not an object, entries keeps elements 0 and 1
        // and the rest are dropped.
        if (json.has(StringTable.get(444)) && !json.isNull(StringTable.get(444))) {
            entries = new ArrayList<>();
            try {
                JSONArray jsonArray = json.getJSONArray(StringTable.get(444));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject ja = jsonArray.getJSONObject(i);
                    LabelEntry item = new LabelEntry();
                    item.fromJson(ja);
                    entries.add(item);
                }
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
    }

    public List<LabelEntry> getEntries() {

        return entries;

    }

    public long getTotal() {
        return total;
    }

    public String getName() {
        return name;
    }
}
