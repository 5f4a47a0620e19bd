/*
 * Carries a file entry's metadata between a JSON object and Java fields. readFromJson copies each
 * present, non-null key into its field, and toJson writes the fields back under the same
 * StringTable indices. The nested details object is handed to Geometry both for parsing and for
 * writing. Indices 92, 88 and 404 are the ones ActionRecord reads into its label, detail and
 * status, so this entry's title, details and state share those keys.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class FileEntry {

    public String
            mimeType,
            origin,
            title,
            checksum;

    public long timestamp;
    public int state;
    public int revision;

    public Geometry details;

    /**
     * The keys are read in a fixed order, but each has its own try block, so a malformed value is
     * logged and the rest still load. A key that is absent or null leaves the earlier value
     * untouched instead of clearing it.
     */
    public void readFromJson(@NonNull JSONObject object) {
        if (object.has(StringTable.get(91)) && !object.isNull(StringTable.get(91)))
            try {
                this.mimeType = object.getString(StringTable.get(91));
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }
        if (object.has(StringTable.get(93)) && !object.isNull(StringTable.get(93)))
            try {
                // If getInt throws for this value, revision keeps its previous value, which is 0
                // on a new entry.
                this.revision = object.getInt(StringTable.get(93));
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }
        if (object.has(StringTable.get(144)) && !object.isNull(StringTable.get(144)))
            try {
                this.checksum = object.getString(StringTable.get(144));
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
                // The field is assigned only after the nested object has been fetched and parsed,
                // so a failure in either step leaves any earlier details unchanged.
                Geometry geometry = new Geometry();
                geometry.fromJson(loc);
                this.details = geometry;
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }
        if (object.has(StringTable.get(97)) && !object.isNull(StringTable.get(97)))
            try {
                this.origin = object.getString(StringTable.get(97));
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }
        // Read as a long, so values above the int range are kept.
        if (object.has(StringTable.get(198)) && !object.isNull(StringTable.get(198)))
            try {
                this.timestamp = object.getLong(StringTable.get(198));
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }
        if (object.has(StringTable.get(404)) && !object.isNull(StringTable.get(404)))
            try {
                this.state = object.getInt(StringTable.get(404));
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }
    }

    /** The comic's id, read under the first key of the entry. */
    public String getComicId() {
        return mimeType;
    }

    /**
     * Returns the same field as getComicId.
     */
    public String getMimeType() {
        return mimeType;
    }

    public int getState() {
        return state;
    }

    public int getRevision() {
        return revision;
    }

    /**
     * Strings and details are omitted when null. revision, timestamp and state are primitives and
     * are always written, so an input that lacked them comes back out with 0 instead of staying
     * absent.
     */
    @NonNull
    public JSONObject toJson() {

        final JSONObject object = new JSONObject();

        final String key1 = StringTable.get(91);
        if (this.mimeType != null)
            try {
                object.put(key1, this.mimeType);
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }

        final String key2 = StringTable.get(93);
        try {
            object.put(key2, this.revision);
        } catch (JSONException ex) {
            StringTable.logger().error(ex, "");
        }

        final String key3 = StringTable.get(144);
        if (this.checksum != null)
            try {
                object.put(key3, this.checksum);
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }

        final String key4 = StringTable.get(92);
        if (this.title != null)
            try {
                object.put(key4, this.title);
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }

        final String key5 = StringTable.get(88);
        if (this.details != null)
            try {
                object.put(key5, this.details.toJson());
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }

        final String key6 = StringTable.get(97);
        if (this.origin != null)
            try {
                object.put(key6, this.origin);
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }

        final String key7 = StringTable.get(198);
        try {
            // Put as a long, matching the getLong read, so a value beyond the int range keeps all
            // its digits through a read followed by a write.
            object.put(key7, this.timestamp);
        } catch (JSONException ex) {
            StringTable.logger().error(ex, "");
        }

        final String key8 = StringTable.get(404);
        try {
            object.put(key8, this.state);
        } catch (JSONException ex) {
            StringTable.logger().error(ex, "");
        }

        return object;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Geometry getDetails() {
        return details;
    }

    public String getTitle() {
        return title;
    }

    public String getOrigin() {
        return origin;
    }

    @NonNull
    @Override
    public String toString() {
        // Serializes through toJson on every call, so the zero defaults for revision, timestamp
        // and state appear here too.
        return toJson().toString();
    }
}
