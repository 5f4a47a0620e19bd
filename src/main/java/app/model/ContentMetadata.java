/*
 * Fills a metadata holder with two strings and two ints from a JSON object, reading each one under
 * a key fetched from StringTable by index. Every key is optional. A missing or null key leaves the
 * field untouched, and a value of the wrong type is logged and skipped, so the other fields still
 * load.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class ContentMetadata {
    public String code;
    public String text;
    public int width;
    public int height;

    public void fromJson(@NonNull JSONObject json) {
        if (json.has(StringTable.get(249)) && !json.isNull(StringTable.get(249))) {
            try {
                code = json.getString(StringTable.get(249));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(250)) && !json.isNull(StringTable.get(250))) {
            try {
                text = json.getString(StringTable.get(250));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(251)) && !json.isNull(StringTable.get(251))) {
            try {
                width = json.getInt(StringTable.get(251));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(337)) && !json.isNull(StringTable.get(337))) {
            try {
                height = json.getInt(StringTable.get(337));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }
    }

    public int getWidth() {
        return width;
    }

    public String getText() {
        return text;
    }

    public String getCode() {
        return code;
    }

    public int getHeight() {
        return height;
    }
}
