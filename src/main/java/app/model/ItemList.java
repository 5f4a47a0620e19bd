/*
 * Parses a titled list with a timestamp, a position and a list of ItemDetails, each item built by
 * its own fromJson in array order. Optional keys follow the usual pattern: missing or null keys
 * leave fields as they were, and type errors are logged per field.
 */
package app.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class ItemList {
    public long timestamp;
    public String title;
    public List<ItemDetails> items;
    /**
     * Starts at -1 and keeps that value when the position key is absent, null or unreadable,
     * whereas a supplied 0 sets it to 0.
     */
    public int position = -1;

    public void fromJson(@NonNull JSONObject json) {
        if (json.has(StringTable.get(197)) && !json.isNull(StringTable.get(197))) {
            try {
                timestamp = json.getLong(StringTable.get(197));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(6)) && !json.isNull(StringTable.get(6))) {
            try {
                title = json.getString(StringTable.get(6));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(443)) && !json.isNull(StringTable.get(443))) {
            try {
                position = json.getInt(StringTable.get(443));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(64)) && !json.isNull(StringTable.get(64))) {
            // A new list replaces any earlier one each time the key is present, unlike EntryGroup,
            // which clears its list in place. If an element fails, items holds only the entries
            // parsed before it. When the key is absent, items stays null on a fresh instance.
            items = new ArrayList<>();
            try {
                JSONArray jsonArray = json.getJSONArray(StringTable.get(64));
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    ItemDetails item = new ItemDetails();
                    item.fromJson(jsonArray.getJSONObject(i));
                    items.add(item);
                }
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }
    }

    public int getPosition() {
        return position;
    }

    public List<ItemDetails> getItems() {
        return items;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }
}
