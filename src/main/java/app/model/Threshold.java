/*
 * Converts one threshold entry between JSON and fields. fromJson reads an int index, a name and an
 * int value under three StringTable keys, and toJson writes them back under the same keys.
 * toString prints the output of toJson, and parseFrom is a second entry point to fromJson.
 */
package app.model;

import androidx.annotation.NonNull;

import app.network.StringTable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One element of ComicDetail.rules. fromJson leaves any field whose key is missing or null at its
 * previous value.
 */
public class Threshold {
    public int index;
    public String name;
    public int value;

    public void fromJson(@NonNull JSONObject o) {
        String s = StringTable.get(315);
        if (o.has(s) && !o.isNull(s)) {
            try {
                index = o.getInt(s);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        s = StringTable.get(316);
        if (o.has(s) && !o.isNull(s)) {
            try {
                name = o.getString(s);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        s = StringTable.get(317);
        if (o.has(s) && !o.isNull(s)) {
            try {
                value = o.getInt(s);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
    }

    /**
     * index and value are always written, as 0 when never read. name is written only when it is
     * neither null nor empty, so a round trip turns an empty name into a missing key, which
     * fromJson then skips.
     */
    @NonNull
    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put(StringTable.get(315), index);
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        if (!TextUtils.isEmpty(name)) {
            try {
                o.put(StringTable.get(316), name);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        try {
            o.put(StringTable.get(317), value);
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return o;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Returns the same field as getName.
     */
    public String getTagName() {
        return name;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Builds a new JSONObject on every call, so the text follows the current field values.
        return toJson().toString();
    }

    public void parseFrom(@NonNull JSONObject json) {
        fromJson(json);
    }
}
