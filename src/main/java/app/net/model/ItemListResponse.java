/*
 * Model holding an enabled flag and a list of Item entries read from a JSON object, each entry
 * filled by Item.fromJson. Keys that are absent or null are skipped, and read failures are logged,
 * so fields keep their defaults. setParsed(true) always runs at the end.
 */
package app.net.model;

import app.model.Item;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.BaseModel;
import app.network.StringTable;

public class ItemListResponse extends BaseModel {

    public boolean enabled;
    public List<Item> items;

    public boolean isEnabled() {
        return enabled;
    }

    public void parseJson(@NonNull JSONObject jsonObject) {
        String key = StringTable.get(308);
        if (jsonObject.has(key) && !jsonObject.isNull(key)) {
            try {
                enabled = jsonObject.getBoolean(key);
            } catch (JSONException e) {
                StringTable.logger().logError(e, "");
            }
        }

        key = StringTable.get(309);
        if (jsonObject.has(key) && !jsonObject.isNull(key)) {
            try {
                JSONArray items = jsonObject.getJSONArray(key);
                // The list exists before the loop, so a non-object element stops reading and keeps
                // the items added so far. If the key is missing, items stays null rather than an
                // empty list.
                this.items = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject ord = items.getJSONObject(i);
                    Item item = new Item();
                    item.fromJson(ord);
                    this.items.add(item);
                }
            } catch (JSONException e) {
                StringTable.logger().logError(e, "");
            }
        }
        setParsed(true);
    }

    public List<Item> getItems() {
        return items;
    }
}
