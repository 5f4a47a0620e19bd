/*
 * Holds a summary record read from a JSONObject by fromJson, with one key per field fetched from
 * StringTable.get by index. Each field sits in its own try: the key is resolved once into jsonKey,
 * and the value is read only when present and non-null. A missing, null or mistyped entry is
 * therefore logged and leaves that field at its prior value. Four of its keys are the StringTable
 * entries Article2 reads into priority, published, thumbnail and body.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class Summary2 {

    public int rank;

    public int level;

    public Geometry thumbnail;

    public double ratio;

    /**
     * False until a non-null value under its key is read, so false also means absent.
     */
    public boolean enabled;

    public long timestamp;

    public String title;

    public String label;

    public String note;

    /**
     * json must be non-null. Because each try also wraps the has/isNull check, a failure in one
     * field never skips the fields after it.
     */
    public void fromJson(@NonNull final JSONObject json) {

        try {

            final String jsonKey = StringTable.get(184);

            if (json.has(jsonKey) && !json.isNull(jsonKey))
                rank = json.getInt(jsonKey);
        } catch (final JSONException e) {

            StringTable.logger().d(e, "");
        }

        try {

            final String jsonKey = StringTable.get(354);

            if (json.has(jsonKey) && !json.isNull(jsonKey))
                title = json.getString(jsonKey);
        } catch (final JSONException e) {

            StringTable.logger().d(e, "");
        }

        try {

            final String jsonKey = StringTable.get(340);

            if (json.has(jsonKey) && !json.isNull(jsonKey))
                level = json.getInt(jsonKey);
        } catch (final JSONException e) {

            StringTable.logger().d(e, "");
        }

        try {

            final String jsonKey = StringTable.get(353);

            if (json.has(jsonKey) && !json.isNull(jsonKey))
                timestamp = json.getLong(jsonKey);
        } catch (final JSONException e) {

            StringTable.logger().d(e, "");
        }

        // The Geometry is assigned only after getJSONObject and fromJson return, so a non-object
        // value keeps the previous thumbnail.
        try {

            final String jsonKey = StringTable.get(341);

            if (json.has(jsonKey) && !json.isNull(jsonKey)) {

                final Geometry geometry = new Geometry();

                geometry.fromJson(json.getJSONObject(jsonKey));

                thumbnail = geometry;
            }
        } catch (final JSONException e) {

            StringTable.logger().d(e, "");
        }

        try {

            final String jsonKey = StringTable.get(185);

            if (json.has(jsonKey) && !json.isNull(jsonKey))
                label = json.getString(jsonKey);
        } catch (final JSONException e) {

            StringTable.logger().d(e, "");
        }

        try {

            final String jsonKey = StringTable.get(189);

            if (json.has(jsonKey) && !json.isNull(jsonKey))
                ratio = json.getDouble(jsonKey);
        } catch (final JSONException e) {

            StringTable.logger().d(e, "");
        }

        try {

            final String jsonKey = StringTable.get(190);

            if (json.has(jsonKey) && !json.isNull(jsonKey))
                note = json.getString(jsonKey);
        } catch (final JSONException e) {

            StringTable.logger().d(e, "");
        }

        try {

            final String jsonKey = StringTable.get(221);

            if (json.has(jsonKey) && !json.isNull(jsonKey))
                enabled = json.getBoolean(jsonKey);
        } catch (final JSONException e) {

            StringTable.logger().d(e, "");
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Geometry getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public int getLevel() {
        return level;
    }

    public String getNote() {
        return note;
    }

    public int getRank() {
        return rank;
    }

    public double getRatio() {
        return ratio;
    }

    public String getLabel() {
        return label;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
