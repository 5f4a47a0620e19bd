/*
 * Populates a settings record from JSON, including two nested objects, Geometry and
 * AccountCredentials, each built by its own fromJson. Each key is checked for presence and
 * non-null before reading. A JSONException on one field is logged through StringTable.logger()
 * without stopping the rest. Fields whose keys are absent keep their prior values; on a fresh
 * instance the ints default to 0, the boolean to false and the object and string fields to null.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class ContentSettings {
    public int level;
    public String language;
    public Geometry config;
    public String region;
    public int width;
    public int height;
    public boolean enabled;
    public int priority;
    public String label;
    public int index;
    public int limit;
    public AccountCredentials options;

    public void fromJson(@NonNull JSONObject json) {
        if (json.has(StringTable.get(240)) && !json.isNull(StringTable.get(240))) {
            try {
                // org.json's getInt accepts a JSON number or a numeric string and truncates
                // fractions, so 2.9 becomes 2. Any other type throws, is logged below, and leaves
                // level unchanged.
                level = json.getInt(StringTable.get(240));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(239)) && !json.isNull(StringTable.get(239))) {
            try {
                language = json.getString(StringTable.get(239));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(92)) && !json.isNull(StringTable.get(92))) {
            try {
                region = json.getString(StringTable.get(92));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        // The nested object needs its own try around the whole block because getJSONObject throws
        // when the value is present but is not an object, for example a plain string. config is
        // assigned only after obj.fromJson(value) returns.
        try {
            final String fieldName = StringTable.get(88);
            if (json.has(fieldName) && !json.isNull(fieldName)) {
                JSONObject value = json.getJSONObject(fieldName);
                Geometry obj = new Geometry();
                obj.fromJson(value);
                config = obj;
            }
        } catch (JSONException ex) {
            StringTable.logger().d(ex, "");
        }

        if (json.has(StringTable.get(93)) && !json.isNull(StringTable.get(93))) {
            try {
                width = json.getInt(StringTable.get(93));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        // Like width above, height is read as an int and stays at its previous value when the key
        // is missing, null or not numeric.
        if (json.has(StringTable.get(94)) && !json.isNull(StringTable.get(94))) {
            try {
                height = json.getInt(StringTable.get(94));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(95)) && !json.isNull(StringTable.get(95))) {
            // getBoolean accepts true or false, or the strings "true" and "false" in any case. Any
            // other value throws, and enabled keeps its old value.
            try {
                enabled = json.getBoolean(StringTable.get(95));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(96)) && !json.isNull(StringTable.get(96))) {
            try {
                priority = json.getInt(StringTable.get(96));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(97)) && !json.isNull(StringTable.get(97))) {
            try {
                label = json.getString(StringTable.get(97));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(404)) && !json.isNull(StringTable.get(404))) {
            try {
                index = json.getInt(StringTable.get(404));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(158)) && !json.isNull(StringTable.get(158))) {
            try {
                limit = json.getInt(StringTable.get(158));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        // options follows the same pattern as config. A fresh AccountCredentials is filled and
        // then assigned, replacing any earlier instance rather than merging into it.
        try {
            final String fieldName = StringTable.get(159);
            if (json.has(fieldName) && !json.isNull(fieldName)) {
                JSONObject value = json.getJSONObject(fieldName);
                AccountCredentials obj = new AccountCredentials();
                obj.fromJson(value);
                options = obj;
            }
        } catch (JSONException ex) {
            StringTable.logger().d(ex, "");
        }
    }

    public int getIndex() {
        return index;
    }

    public String getLanguage() {
        return language;
    }

    public int getLevel() {
        return level;
    }

    public int getLimit() {
        return limit;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Geometry getConfig() {
        return config;
    }

    public String getRegion() {
        return region;
    }

    public String getLabel() {
        return label;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
