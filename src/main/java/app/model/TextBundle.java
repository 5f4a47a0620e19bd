/*
 * Holds three strings read from JSON under indices 229, 230 and 231. Each is set only when its key
 * is present and not null.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class TextBundle {

    public String
            title,
            subtitle,
            link;

    /**
     * If getString throws for one key, the JSONException is logged and that field keeps its value,
     * while the other two keys are still read.
     */
    public void readFromJson(@NonNull JSONObject object) {
        if (object.has(StringTable.get(229)) && !object.isNull(StringTable.get(229)))
            try {
                this.title = object.getString(StringTable.get(229));
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }
        if (object.has(StringTable.get(230)) && !object.isNull(StringTable.get(230)))
            try {
                this.subtitle = object.getString(StringTable.get(230));
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }
        if (object.has(StringTable.get(231)) && !object.isNull(StringTable.get(231)))
            try {
                this.link = object.getString(StringTable.get(231));
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }
    }

    /**
     * Stays null until an input containing key 231 with a non-null value has been read.
     */
    public String getLink() {
        return link;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
