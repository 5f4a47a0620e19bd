/*
 * Parses a page record of title, url, label and two int counters from a JSONObject, checking and
 * reading each key on its own. count and size start at 0 and title, url and label at null, and
 * those values remain whenever a key is missing, null or fails to parse.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class PageRecord {

    public String title;
    public int count = 0;
    public String url;
    public String label;
    public int size = 0;

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public String getUrl() {
        return url;
    }

    public String getLabel() {
        return label;
    }

    public int getSize() {
        return size;
    }

    /**
     * Repeated calls overlay only the keys present in the new object, so a record can be filled
     * from several partial objects in turn.
     */
    public void fromJson(@NonNull final JSONObject object) {

        if (object.has(StringTable.get(256))
                && !object.isNull(StringTable.get(256))) {

            try {

                title = object.getString(StringTable.get(256));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }

        if (object.has(StringTable.get(257))
                && !object.isNull(StringTable.get(257))) {

            try {

                // A JSONException here is logged and leaves count at its earlier value; the
                // remaining keys do not depend on it.
                count = object.getInt(StringTable.get(257));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }

        if (object.has(StringTable.get(249))
                && !object.isNull(StringTable.get(249))) {

            try {

                url = object.getString(StringTable.get(249));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }

        if (object.has(StringTable.get(250))
                && !object.isNull(StringTable.get(250))) {

            try {

                label = object.getString(StringTable.get(250));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }

        if (object.has(StringTable.get(258))
                && !object.isNull(StringTable.get(258))) {

            try {

                size = object.getInt(StringTable.get(258));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
    }

    /**
     * Delegates unchanged to fromJson, so both entry points give the same result.
     */
    public void readFromJson(@NonNull JSONObject json) {
        fromJson(json);
    }
}
