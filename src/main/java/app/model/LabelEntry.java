package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

/**
 * A level and name pair read from JSON; CategoryGroup builds one per element of its array.
 */
public class LabelEntry {

    public int level;
    public String name;

    public LabelEntry() {

    }

    /**
     * Absent or null keys leave level 0 and name null on a fresh entry. An unreadable value is
     * logged and skipped.
     */
    public void fromJson(@NonNull JSONObject json) {
        if (json.has(StringTable.get(197)) && !json.isNull(StringTable.get(197))) {
            try {
                level = json.getInt(StringTable.get(197));
            } catch (JSONException exception) {
                StringTable.logger().log(exception, "");
            }
        }
        if (json.has(StringTable.get(6)) && !json.isNull(StringTable.get(6))) {
            try {
                name = json.getString(StringTable.get(6));
            } catch (JSONException exception) {
                StringTable.logger().log(exception, "");
            }
        }
    }

    public int getLevel() {

        return level;

    }

    public String getName() {
        return name;
    }
}
