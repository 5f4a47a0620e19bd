/*
 * Reads a record with a long id, a name, an int count and a list of ItemDetails from JSON. Each
 * key is optional and guarded by has() and isNull(), and type errors are logged while the field
 * keeps its value.
 */
package app.model;

import androidx.annotation.NonNull;

import app.network.StringTable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Record {
    public long id;
    public String name;
    public int count;
    public List<ItemDetails> items;

    public void fromJson(@NonNull JSONObject o) {
        String s = StringTable.get(3);
        if (o.has(s) && !o.isNull(s)) {
            try {
                // getLong keeps ids beyond the int range whole.
                id = o.getLong(s);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        s = StringTable.get(6);
        if (o.has(s) && !o.isNull(s)) {
            try {
                name = o.getString(s);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        s = StringTable.get(492);
        if (o.has(s) && !o.isNull(s)) {
            try {
                count = o.getInt(s);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        s = StringTable.get(64);
        if (o.has(s) && !o.isNull(s)) {
            // items is replaced before the array is read, so a present key always drops the
            // earlier items. If the value is not an array, items stays empty; if an element is not
            // an object, items keeps the elements parsed before it.
            items = new ArrayList<>();
            try {
                JSONArray array = o.getJSONArray(s);
                int cc = array.length();
                for (int i = 0; i < cc; i++) {
                    JSONObject o1 = array.getJSONObject(i);
                    ItemDetails item = new ItemDetails();
                    item.fromJson(o1);
                    items.add(item);
                }
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
    }

    public List<ItemDetails> getItems() {
        return items;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
