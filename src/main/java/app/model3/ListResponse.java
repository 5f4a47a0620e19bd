/*
 * Holds one page of list data read from a JSON object: fromJson copies each present, non-null key
 * into its field, builds the TabColumn, ProductInfo and PromoEntry lists, then marks the model
 * loaded. After parsing, the column list is sorted by sort order and the product list by code,
 * while the promo list keeps server order. Each key is parsed in its own try block, so one bad
 * value is logged without stopping the others, and absent keys leave their fields unchanged.
 */
package app.model3;

import app.model.TabColumn;
import app.model.ProductInfo;
import app.model.PromoEntry;
import app.network.BaseModel;
import app.network.StringTable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListResponse extends BaseModel {

    public boolean visible;
    public int offset;
    public int limit;
    public String title;
    public List<TabColumn> items;
    public List<ProductInfo> entries;
    public List<PromoEntry> tags;

    /**
     * Sorts ascending by getSortOrder; Integer.compare avoids the overflow that a subtraction
     * would hit, for example Integer.MIN_VALUE minus 1.
     */
    private static int compareByOrder(TabColumn info, TabColumn info1) {
        return Integer.compare(info.getSortOrder(), info1.getSortOrder());
    }

    /**
     * Sorts ascending by getCode, so codes 7, 2 and 5 end up ordered 2, 5, 7.
     */
    private static int compareByIndex(ProductInfo item, ProductInfo item1) {
        return Integer.compare(item.getCode(), item1.getCode());
    }

    public void fromJson(@NonNull JSONObject json) {
        // visible stays false when the key is absent, null or not a boolean.
        if (json.has(StringTable.getString(98)) && !json.isNull(StringTable.getString(98))) {
            try {
                visible = json.getBoolean(StringTable.getString(98));
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }
        }

        // offset and limit are read from the same keys that ListRequest writes page and pageSize
        // under.
        if (json.has(StringTable.getString(75)) && !json.isNull(StringTable.getString(75))) {
            try {
                offset = json.getInt(StringTable.getString(75));
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }
        }

        if (json.has(StringTable.getString(76)) && !json.isNull(StringTable.getString(76))) {
            try {
                limit = json.getInt(StringTable.getString(76));
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }
        }

        if (json.has(StringTable.getString(26)) && !json.isNull(StringTable.getString(26))) {
            try {
                title = json.getString(StringTable.getString(26));
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }
        }

        // The list is cleared in place and refilled; a failing element stops the loop but keeps
        // the elements added before it.
        if (json.has(StringTable.getString(99)) && !json.isNull(StringTable.getString(99))) {
            if (items == null)
                items = new ArrayList<>();
            else
                items.clear();

            try {
                final JSONArray array = json.getJSONArray(StringTable.getString(99));

                for (int i = 0; i < array.length(); i++) {
                    final JSONObject object = array.getJSONObject(i);

                    final TabColumn instance = new TabColumn();
                    instance.fromJson(object);

                    items.add(instance);
                }
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }

            // The sort sits outside the try, so a partly filled list is still ordered;
            // Collections.sort is stable, so columns with equal sort order keep their JSON order.
            Collections.sort(items, (lhs, rhs) -> compareByOrder(lhs, rhs));
        }

        if (json.has(StringTable.getString(130)) && !json.isNull(StringTable.getString(130))) {
            if (entries == null)
                entries = new ArrayList<>();
            else
                entries.clear();

            try {
                final JSONArray array = json.getJSONArray(StringTable.getString(130));

                for (int i = 0; i < array.length(); i++) {
                    final JSONObject object = array.getJSONObject(i);

                    final ProductInfo instance = new ProductInfo();
                    // ProductInfo is filled through readFromJson, not fromJson.
                    instance.readFromJson(object);

                    entries.add(instance);
                }
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }

            // Follows the same sort-after-parse rule as the columns, keyed on getCode.
            Collections.sort(entries, (lhs, rhs) -> compareByIndex(lhs, rhs));
        }

        // Unlike the other two lists, tags is left in the order the array gives.
        if (json.has(StringTable.getString(160)) && !json.isNull(StringTable.getString(160))) {
            if (tags == null)
                tags = new ArrayList<>();
            else
                tags.clear();

            try {
                final JSONArray array = json.getJSONArray(StringTable.getString(160));

                for (int i = 0; i < array.length(); i++) {
                    final JSONObject object = array.getJSONObject(i);

                    final PromoEntry instance = new PromoEntry();
                    instance.fromJson(object);

                    tags.add(instance);
                }
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }
        }

        // Runs regardless of how many keys failed.
        setLoaded(true);
    }

    public List<ProductInfo> getEntries() {
        return entries;
    }

    /**
     * getColumns and getItems return the same list.
     */
    public List<TabColumn> getColumns() {
        return items;
    }

    public List<TabColumn> getItems() {
        return items;
    }

    /**
     * getHost and getTitle both return title.
     */
    public String getHost() {
        return title;
    }

    public String getTitle() {
        return title;
    }

    public List<PromoEntry> getTags() {
        return tags;
    }

    public boolean isVisible() {
        return visible;
    }
}
