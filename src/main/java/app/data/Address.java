package app.data;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;


import app.network.StringTable;

public class Address {
    public String code;
    public String text;
    public int width;
    public int height;

    /** A missing, null or mistyped value is logged and leaves its field as it was. */
    public void fromJson(@NonNull JSONObject json) {
        if (json.has(StringTable.get(67)) && !json.isNull(StringTable.get(67))) {
            try {
                code = json.getString(StringTable.get(67));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (json.has(StringTable.get(6)) && !json.isNull(StringTable.get(6))) {
            try {
                text = json.getString(StringTable.get(6));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (json.has(StringTable.get(93)) && !json.isNull(StringTable.get(93))) {
            try {
                width = json.getInt(StringTable.get(93));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (json.has(StringTable.get(94)) && !json.isNull(StringTable.get(94))) {
            try {
                height = json.getInt(StringTable.get(94));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
    }

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

}
