/*
 * Reads a section from JSON: name, label, width, height and a list of SettingsRecord built by
 * passing each array element to a fresh instance. A missing or null key leaves its field
 * unchanged, and type mismatches are logged and skipped.
 */
package app.model;

import androidx.annotation.NonNull;

import app.network.StringTable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Section {
    public String name;
    public String label;
    public int width;
    public int height;
    public List<SettingsRecord> items;

    public void fromJson(@NonNull JSONObject o) {
        String s = StringTable.get(305);
        if (o.has(s) && !o.isNull(s)) {
            try {
                name = o.getString(s);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        s = StringTable.get(306);
        if (o.has(s) && !o.isNull(s)) {
            try {
                label = o.getString(s);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        // Width comes from key 272 and height from key 273. Option reads key 273 into its width.
        s = StringTable.get(272);
        if (o.has(s) && !o.isNull(s)) {
            try {
                width = o.getInt(s);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        s = StringTable.get(273);
        if (o.has(s) && !o.isNull(s)) {
            try {
                height = o.getInt(s);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        s = StringTable.get(274);
        if (o.has(s) && !o.isNull(s)) {
            try {
                JSONArray va = o.getJSONArray(s);
                // The new list is created only after getJSONArray succeeds, so a value that is not
                // an array keeps the old items. Record, by contrast, empties its list first.
                items = new ArrayList<>();
                for (int i = 0; i < va.length(); i++) {
                    JSONObject vo = va.getJSONObject(i);
                    SettingsRecord sr = new SettingsRecord();
                    sr.fromJson(vo);
                    items.add(sr);
                }
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
    }

    public int getHeight() {
        return height;
    }

    public List<SettingsRecord> getItems() {
        return items;
    }
}
