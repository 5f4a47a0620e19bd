/*
 * Parses the reply to request code 1006 into a title string and a list of CategoryGroup. Both are
 * read under keys taken from StringTable.
 */
package api.sync;

import app.model.CategoryGroup;
import app.network.BaseModel;
import app.network.StringTable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailResponse extends BaseModel {

    public List<CategoryGroup> items;
    /**
     * Starts as an empty string and is only replaced by the result of getString, so getTitle does
     * not return null.
     */
    public String title = "";

    public void fromJson(@NonNull JSONObject jsonObject) {
        String titleKey = StringTable.get(453);
        if (jsonObject.has(titleKey) && !jsonObject.isNull(titleKey)) {
            try {
                title = jsonObject.getString(titleKey);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        // Reset on each call, so the list is empty rather than null when the key is missing.
        items = new ArrayList<>();
        String itemsKey = StringTable.get(454);
        if (jsonObject.has(itemsKey) && !jsonObject.isNull(itemsKey)) {
            try {
                JSONArray list = jsonObject.getJSONArray(itemsKey);
                int count = list.length();
                for (int i = 0; i < count; i++) {
                    // The try is per element, so an element that is not an object is logged and
                    // skipped while the loop goes on. [obj, 5, obj] therefore yields two groups,
                    // whereas the other responses here stop at the bad element.
                    try {
                        JSONObject r = list.getJSONObject(i);
                        CategoryGroup item = new CategoryGroup();
                        item.fromJson(r);
                        items.add(item);
                    } catch (JSONException t) {
                        StringTable.logger().error(t, "");
                    }
                }
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        // Called whether or not either key was found.
        setParsed(true);
    }

    public String getTitle() {
        return title;
    }

    public List<CategoryGroup> getItems() {
        return items;
    }
}
