/*
 * Holds the reply to request code 1005. fromJson reads an enabled flag, a width, a height, a label
 * and a list of ItemDetails, each under a key fetched from StringTable by index. Each field has
 * its own has/isNull guard and its own try, so a missing or mistyped field is logged and skipped
 * while the rest are still read.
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

public class ConfigResponse extends BaseModel {

    /**
     * Not null once fromJson has run. It is empty when the entries key is absent or null.
     */
    public List<ItemDetails> entries;
    public String label;
    public boolean enabled;
    public int width;
    public int height;

    public void fromJson(@NonNull JSONObject jsonObject) {
        // Only the list is reset here. enabled, width, height and label keep their earlier values
        // when their keys are absent, and start as false, 0, 0 and null on a new instance.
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
                // A non-object element makes getJSONObject throw, which ends the loop. Items
                // already added stay, so [obj, 7, obj] yields one entry.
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
        // Set even when some fields failed. It marks that fromJson ran, not that every field was
        // read.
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
