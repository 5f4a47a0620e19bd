/*
 * Reads ten settings values from one JSON object, each under its own StringTable key, and exposes
 * them through getters. Nothing is written back, so the class only parses and holds values.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class SettingsRecord {

    public String title;
    public int priority;
    public String code;
    public int limit;
    public String url;
    public String label;
    public String summary;
    public int retries;
    public int timeout;
    public int version;

    public SettingsRecord() {

    }

    /**
     * Each key is fetched from StringTable once into a local, then reused for has, isNull and the
     * getter. Fields whose key is absent or null keep their previous values. On a fresh record,
     * ints stay 0 and strings stay null, so getTimeout returns 0 when the timeout key is missing.
     * A JSONException on one key is logged, and reading continues with the next key.
     */
    public void fromJson(@NonNull JSONObject json) {
        String tagTitle = StringTable.get(264);
        if (json.has(tagTitle) && !json.isNull(tagTitle)) {
            try {
                title = json.getString(tagTitle);
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
        String tagPriority = StringTable.get(265);
        if (json.has(tagPriority) && !json.isNull(tagPriority)) {
            try {
                // If the value cannot be read as an int, the logged JSONException leaves priority
                // at its prior value. The same holds for limit, retries, timeout and version
                // below.
                priority = json.getInt(tagPriority);
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
        String tagCode = StringTable.get(266);
        if (json.has(tagCode) && !json.isNull(tagCode)) {
            try {
                code = json.getString(tagCode);
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
        String tagLimit = StringTable.get(267);
        if (json.has(tagLimit) && !json.isNull(tagLimit)) {
            try {
                limit = json.getInt(tagLimit);
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
        String tagUrl = StringTable.get(268);
        if (json.has(tagUrl) && !json.isNull(tagUrl)) {
            try {
                url = json.getString(tagUrl);
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
        String tagLabel = StringTable.get(269);
        if (json.has(tagLabel) && !json.isNull(tagLabel)) {
            try {
                label = json.getString(tagLabel);
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
        // summary uses key 311, outside the 264 to 271 run used by most other fields here.
        // Changing the order of these blocks has no effect, because each one sets a separate
        // field.
        String tagSummary = StringTable.get(311);
        if (json.has(tagSummary) && !json.isNull(tagSummary)) {
            try {
                summary = json.getString(tagSummary);
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
        String tagRetries = StringTable.get(270);
        if (json.has(tagRetries) && !json.isNull(tagRetries)) {
            try {
                retries = json.getInt(tagRetries);
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
        String tagTimeout = StringTable.get(271);
        if (json.has(tagTimeout) && !json.isNull(tagTimeout)) {
            try {
                timeout = json.getInt(tagTimeout);
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
        String tagVersion = StringTable.get(258);
        if (json.has(tagVersion) && !json.isNull(tagVersion)) {
            try {
                version = json.getInt(tagVersion);
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
    }

    /**
     * The getters return the parsed values directly. With no setters, values change only through
     * the public fields or another fromJson call.
     */
    public int getVersion() {
        return version;
    }

    public int getRetries() {

        return retries;

    }

    public String getUrl() {

        return url;

    }

    public String getTitle() {
        return title;
    }

    public int getPriority() {
        return priority;
    }

    public String getCode() {
        return code;
    }

    public int getTimeout() {

        return timeout;

    }

    public String getSummary() {

        return summary;

    }

    public String getLabel() {

        return label;

    }

    public int getLimit() {

        return limit;

    }
}
