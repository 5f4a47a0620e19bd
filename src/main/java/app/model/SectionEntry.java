package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;


import app.network.StringTable;

public class SectionEntry {
    public String name;
    public String label;

    /** A missing, null or mistyped value is logged and leaves its field as it was. */
    public void fromJson(@NonNull JSONObject json) {
        if (json.has(StringTable.get(157)) && !json.isNull(StringTable.get(157))) {
            try {
                name = json.getString(StringTable.get(157));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (json.has(StringTable.get(250)) && !json.isNull(StringTable.get(250))) {
            try {
                label = json.getString(StringTable.get(250));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
    }

    public void readFromJson(@NonNull JSONObject json) {
        fromJson(json);
    }

    public void parseFrom(@NonNull JSONObject json) {
        fromJson(json);
    }

    public void parseJson(@NonNull JSONObject json) {
        fromJson(json);
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

}
