/*
 * Parses the reply to request code 1004 into a label and four lists: ProductInfo under alerts,
 * ItemList under rules, PagedResult2 under filters and Record under groups. fromJson first resets
 * all four lists, then reads the label and each array in turn, each in its own try, so a bad array
 * only cuts short its own list. The second set of getters returns the same fields as the first, so
 * both names hand out one shared list instance.
 */
package api.sync;

import app.model.ItemList;
import app.model.PagedResult2;
import app.model.ProductInfo;
import app.model.Record;
import app.network.BaseModel;
import app.network.StringTable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListResponse extends BaseModel {

    public List<PagedResult2> filters;
    public List<ItemList> rules;
    public List<ProductInfo> alerts;
    public List<Record> groups;
    /**
     * Not reset by fromJson. It is read under the same StringTable index 26 that ConfigResponse
     * and UpdateResponse use for their label.
     */
    public String label;

    public void fromJson(@NonNull JSONObject jsonObject) {
        // All four lists exist after fromJson, so every getter returns an empty list rather than
        // null when a key is missing.
        alerts = new ArrayList<>();
        rules = new ArrayList<>();
        filters = new ArrayList<>();
        groups = new ArrayList<>();
        String labelKey = StringTable.get(26);
        if (jsonObject.has(labelKey) && !jsonObject.isNull(labelKey)) {
            try {
                label = jsonObject.getString(labelKey);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        String alertsKey = StringTable.get(130);
        if (jsonObject.has(alertsKey) && !jsonObject.isNull(alertsKey)) {
            try {
                JSONArray list = jsonObject.getJSONArray(alertsKey);
                int count = list.length();
                // Parsing stops at the first element that is not an object. Earlier elements stay
                // in the list, and the later sections still run.
                for (int i = 0; i < count; i++) {
                    JSONObject r = list.getJSONObject(i);
                    ProductInfo item = new ProductInfo();
                    // ProductInfo is filled through readFromJson and PagedResult2 through
                    // readJson, while ItemList and Record use fromJson.
                    item.readFromJson(r);
                    alerts.add(item);
                }
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        String rulesKey = StringTable.get(450);
        if (jsonObject.has(rulesKey) && !jsonObject.isNull(rulesKey)) {
            try {
                JSONArray list = jsonObject.getJSONArray(rulesKey);
                int count = list.length();
                for (int i = 0; i < count; i++) {
                    JSONObject r = list.getJSONObject(i);
                    ItemList item = new ItemList();
                    item.fromJson(r);
                    rules.add(item);
                }
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        String filtersKey = StringTable.get(451);
        if (jsonObject.has(filtersKey) && !jsonObject.isNull(filtersKey)) {
            try {
                JSONArray list = jsonObject.getJSONArray(filtersKey);
                int count = list.length();
                for (int i = 0; i < count; i++) {
                    JSONObject r = list.getJSONObject(i);
                    PagedResult2 item = new PagedResult2();
                    item.readJson(r);
                    filters.add(item);
                }
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        String groupsKey = StringTable.get(493);
        if (jsonObject.has(groupsKey) && !jsonObject.isNull(groupsKey)) {
            try {
                JSONArray list = jsonObject.getJSONArray(groupsKey);
                int count = list.length();
                for (int i = 0; i < count; i++) {
                    JSONObject r = list.getJSONObject(i);
                    Record item = new Record();
                    item.fromJson(r);
                    groups.add(item);
                }
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        // Set even if one or more sections logged an error.
        setParsed(true);
    }

    public List<PagedResult2> getFilters() {
        return filters;
    }

    public List<ProductInfo> getAlerts() {
        return alerts;
    }

    public List<ItemList> getRules() {
        return rules;
    }

    public List<Record> getGroups() {
        return groups;
    }

    /**
     * Returns label, the same value as getLabel.
     */
    public String getHost() {
        return label;
    }

    /**
     * Returns the alerts list itself, so a change made through one getter shows through the other.
     */
    public List<ProductInfo> getBannerList() {
        return alerts;
    }

    public List<PagedResult2> getAd() {
        return filters;
    }

    public List<ItemList> getComicColumns() {
        return rules;
    }

    public List<Record> getComicSeries() {
        return groups;
    }

    public String getLabel() {
        return label;
    }
}
