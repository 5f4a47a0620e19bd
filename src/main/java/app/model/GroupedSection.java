/*
 * Describes a section read from JSON: six scalar settings, an optional Geometry header and a list
 * of Summary2 groups built from an array. fromJson fills them in a fixed order, each inside its
 * own try block, so a failure on one key does not stop the later ones. Getters expose most fields;
 * visible and maxItems are read directly.
 */
package app.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class GroupedSection {

    public int sortOrder;

    public int pageSize;

    public int totalCount;

    public boolean visible;

    public String title;

    public int maxItems;

    public Geometry header;

    public List<Summary2> groups;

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

    public List<Summary2> getGroups() {
        return groups;
    }

    public Geometry getHeader() {
        return header;
    }

    /**
     * attr is reassigned before each lookup. The keys used here (426 to 431, 435 and 192) are the
     * same ones ProductSection.readFromJson uses.
     */
    public void fromJson(@NonNull JSONObject json) {
        String attr = null;
        try {
            attr = StringTable.getString(426);
            // The has and isNull check skips absent and JSON null values, which would otherwise
            // make getInt throw.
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
                // other value throws and leaves visible unchanged.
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
                // A new Geometry is created on each read, so an earlier header is replaced rather
                // than merged. If key 435 is absent, the old header stays.
                Geometry geometry = new Geometry();
                geometry.fromJson(obj);
                header = geometry;
            }
        } catch (JSONException e) {
            StringTable.getLogger().d(e, "");
        }
        try {
            // groups is set to a new empty list before the key check. After every call it is
            // therefore non-null, and it is empty when key 192 is missing or null.
            groups = new ArrayList<>();
            attr = StringTable.getString(192);
            if (json.has(attr) && !json.isNull(attr)) {
                JSONArray arr = json.getJSONArray(attr);
                // An element that is not an object throws and ends the loop, leaving only the
                // items added before it. For example, with three elements and a bad second one,
                // groups holds one item.
                for (int i = 0, l = arr.length(); i < l; i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    Summary2 item = new Summary2();
                    item.fromJson(obj);
                    groups.add(item);;
                }
            }
        } catch (JSONException e) {
            StringTable.getLogger().d(e, "");
        }
    }
}
