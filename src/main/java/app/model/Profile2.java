/*
 * Moves a profile between JSON and fields in both directions, reading keys through StringTable
 * indices and writing them back under the same indices. readFromJson leaves absent or null keys
 * untouched. toJson skips null strings and a null settings object but always writes level,
 * timestamp and status. The keys for title, settings, source, timestamp and status use the same
 * indices as FileEntry's title, details, origin, timestamp and state.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class Profile2 {

    public String
            nickname,
            title,
            source;

    public int level;
    public Geometry settings;

    public long timestamp;
    public int status;

    /**
     * Each key is checked with has and isNull before it is read, so a profile can be filled from
     * several partial objects in turn, with later values overwriting earlier ones key by key. A
     * value that makes its getter throw is logged and leaves that one field unchanged.
     */
    public void readFromJson(@NonNull JSONObject object) {
        if (object.has(StringTable.get(168)) && !object.isNull(StringTable.get(168)))
            try {
                this.nickname = object.getString(StringTable.get(168));
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }
        if (object.has(StringTable.get(169)) && !object.isNull(StringTable.get(169)))
            try {
                this.level = object.getInt(StringTable.get(169));
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }
        if (object.has(StringTable.get(92)) && !object.isNull(StringTable.get(92)))
            try {
                this.title = object.getString(StringTable.get(92));
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }
        if (object.has(StringTable.get(88)) && !object.isNull(StringTable.get(88)))
            try {
                JSONObject loc = object.getJSONObject(StringTable.get(88));
                Geometry geometry = new Geometry();
                // The settings field is set only after fromJson returns, so a failed nested parse
                // keeps the previous settings.
                geometry.fromJson(loc);
                this.settings = geometry;
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }
        if (object.has(StringTable.get(97)) && !object.isNull(StringTable.get(97)))
            try {
                this.source = object.getString(StringTable.get(97));
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }
        if (object.has(StringTable.get(198)) && !object.isNull(StringTable.get(198)))
            try {
                // Read with getLong so that timestamps beyond the int range are not cut short;
                // toJson writes the value back as a long.
                this.timestamp = object.getLong(StringTable.get(198));
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }
        if (object.has(StringTable.get(404)) && !object.isNull(StringTable.get(404)))
            try {
                this.status = object.getInt(StringTable.get(404));
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }
    }

    public int getStatus() {
        return status;
    }

    /**
     * For example, reading an object that has only the nickname key into a new profile and then
     * calling this returns the nickname plus level 0, timestamp 0 and status 0, because primitives
     * cannot be absent.
     */
    @NonNull
    public JSONObject toJson() {

        final JSONObject object = new JSONObject();

        final String key1 = StringTable.get(168);
        if (this.nickname != null)
            try {
                object.put(key1, this.nickname);
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }

        final String key2 = StringTable.get(169);
        try {
            object.put(key2, this.level);
        } catch (JSONException ex) {
            StringTable.logger().error(ex, "");
        }

        final String key3 = StringTable.get(92);
        if (this.title != null)
            try {
                object.put(key3, this.title);
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }

        final String key4 = StringTable.get(88);
        if (this.settings != null)
            try {
                object.put(key4, this.settings.toJson());
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }

        final String key5 = StringTable.get(97);
        if (this.source != null)
            try {
                object.put(key5, this.source);
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }

        final String key6 = StringTable.get(198);
        try {
            // Always written, even when no timestamp was ever read, in which case the value is 0.
            object.put(key6, this.timestamp);
        } catch (JSONException ex) {
            StringTable.logger().error(ex, "");
        }

        final String key7 = StringTable.get(404);
        try {
            object.put(key7, this.status);
        } catch (JSONException ex) {
            StringTable.logger().error(ex, "");
        }

        return object;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getLevel() {
        return level;
    }

    public Geometry getSettings() {
        return settings;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    @NonNull
    @Override
    public String toString() {
        // Rebuilds the JSON on every call through toJson.
        return toJson().toString();
    }
}
