/*
 * Holds the reply to request code 1007 and reads it just as ConfigResponse does: an enabled flag,
 * a width, a height, a label and a list of ItemDetails, all under the same StringTable indices.
 * Each field is guarded and caught on its own, so one bad field is logged without blocking the
 * others.
 */
package api.sync;

import app.model.ItemDetails;
import app.network.BaseModel;
import app.network.StringTable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateResponse extends BaseModel {

    /**
     * Not null once fromJson has run. It is empty when the entries key is absent or null.
     */
    public List<ItemDetails> entries;
    public String label;
    public boolean enabled;
    public int width;
    public int height;

    public void fromJson(@NonNull JSONObject jsonObject) {
        // Only the list is reset. The scalar fields keep their previous values when their keys are
        // missing, and start as false, 0, 0 and null on a new instance.
        entries = new ArrayList<>();
        String enabledKey = StringTable.get(98);
        if (jsonObject.has(enabledKey) && !jsonObject.isNull(enabledKey)) {
            try {
                enabled = jsonObject.getBoolean(enabledKey);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }

        String widthKey = StringTable.get(75);
        if (jsonObject.has(widthKey) && !jsonObject.isNull(widthKey)) {
            try {
                // getInt throws a JSONException for a value that cannot be read as an int. The
                // error is logged and width keeps its old value.
                width = jsonObject.getInt(widthKey);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        String heightKey = StringTable.get(76);
        if (jsonObject.has(heightKey) && !jsonObject.isNull(heightKey)) {
            try {
                height = jsonObject.getInt(heightKey);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }

        String labelKey = StringTable.get(26);
        if (jsonObject.has(labelKey) && !jsonObject.isNull(labelKey)) {
            try {
                label = jsonObject.getString(labelKey);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }

        String entriesKey = StringTable.get(452);
        if (jsonObject.has(entriesKey) && !jsonObject.isNull(entriesKey)) {
            try {
                JSONArray list = jsonObject.getJSONArray(entriesKey);
                int count = list.length();
                // The single outer try means the first non-object element ends the loop. Items
                // already added stay, so [obj, "x", obj] yields one entry.
                for (int i = 0; i < count; i++) {
                    JSONObject r = list.getJSONObject(i);
                    ItemDetails item = new ItemDetails();
                    item.fromJson(r);
                    entries.add(item);
                }
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        // Set even if some fields failed, so it only marks that fromJson ran.
        setParsed(true);
    }

    public String getLabel() {
        return label;
    }

    public List<ItemDetails> getEntries() {
        return entries;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
