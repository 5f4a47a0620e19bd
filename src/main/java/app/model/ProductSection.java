/*
 * Describes a section read from JSON: six scalar settings, an optional Geometry header and a list
 * of ProfileSettings products built from an array. readFromJson reads each key inside its own try
 * block, so one bad value does not stop the rest. There is no writer. Getters cover most fields,
 * while visible and maxItems are read directly.
 */
package app.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class ProductSection {

    public int sortOrder;

    public int pageSize;

    public int totalCount;

    public boolean visible;

    public String title;

    public int maxItems;

    public Geometry header;

    public List<ProfileSettings> products;

    /**
     * Uses the same keys and steps as GroupedSection.fromJson. Only the element type built for key
     * 192 differs.
     */
    public void readFromJson(@NonNull JSONObject json) {
        String attr = null;
        try {
            attr = StringTable.getString(426);
            // Absent or JSON null keys are skipped, so the field keeps its value, which is 0 on a
            // new instance.
            if (json.has(attr) && !json.isNull(attr)) {
                sortOrder = json.getInt(attr);
            }
        } catch (JSONException e) {
            StringTable.getLogger().d(e, "");
        }
        try {
            attr = StringTable.getString(427);
            if (json.has(attr) && !json.isNull(attr)) {
                pageSize = json.getInt(attr);
            }
        } catch (JSONException e) {
            StringTable.getLogger().d(e, "");
        }
        try {
            attr = StringTable.getString(428);
            if (json.has(attr) && !json.isNull(attr)) {
                totalCount = json.getInt(attr);
            }
        } catch (JSONException e) {
            StringTable.getLogger().d(e, "");
        }
        try {
            attr = StringTable.getString(429);
            if (json.has(attr) && !json.isNull(attr)) {
                // getBoolean also accepts the strings "true" and "false" in any letter case. Any
                // other value throws and is logged, and visible is left as it was.
                visible = json.getBoolean(attr);
            }
        } catch (JSONException e) {
            StringTable.getLogger().d(e, "");
        }
        try {
            attr = StringTable.getString(430);
            if (json.has(attr) && !json.isNull(attr)) {
                title = json.getString(attr);
            }
        } catch (JSONException e) {
            StringTable.getLogger().d(e, "");
        }
        try {
            attr = StringTable.getString(431);
            if (json.has(attr) && !json.isNull(attr)) {
                maxItems = json.getInt(attr);
            }
        } catch (JSONException e) {
            StringTable.getLogger().d(e, "");
        }
        try {
            attr = StringTable.getString(435);
            if (json.has(attr) && !json.isNull(attr)) {
                JSONObject obj = json.getJSONObject(attr);
                // A new Geometry replaces any earlier header. If key 435 is absent, the previous
                // header is kept.
                Geometry geometry = new Geometry();
                geometry.fromJson(obj);
                header = geometry;
            }
        } catch (JSONException e) {
            StringTable.getLogger().d(e, "");
        }
        try {
            // products is replaced with a new list on every call, before the key check. It is
            // never null afterwards, and it is empty when key 192 is missing.
            products = new ArrayList<>();
            attr = StringTable.getString(192);
            if (json.has(attr) && !json.isNull(attr)) {
                JSONArray arr = json.getJSONArray(attr);
                // An element that is not an object throws and ends the loop, keeping only the
                // products added before it. For example, a bad first element leaves the list
                // empty.
                for (int i = 0, l = arr.length(); i < l; i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    ProfileSettings item = new ProfileSettings();
                    item.readFromJson(obj);
                    products.add(item);;
                }
            }
        } catch (JSONException e) {
            StringTable.getLogger().d(e, "");
        }
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<ProfileSettings> getProducts() {
        return products;
    }

    public Geometry getHeader() {
        return header;
    }
}
