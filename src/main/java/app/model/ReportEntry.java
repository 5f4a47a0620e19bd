/*
 * Holds a report entry that is read from and written to JSON with one matching key per field, so
 * toJson output round-trips through fromJson. Five fields are references and three are primitives.
 * fromJson skips absent or null keys. toJson omits null references but always writes count,
 * timestamp and rank. Several key indices here (88, 92, 97, 144, 198, 404) are the same ones
 * MediaItem uses, so the two classes read overlapping JSON, with each shared key landing in a
 * differently named field.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class ReportEntry {
    public String label;
    public int count;
    public String title;
    public String subtitle;
    public Geometry detail;
    public String source;
    public long timestamp;
    public int rank;

    /**
     * Keeps the instance's current value for any key missing from the input, so reading two
     * objects into one entry merges them field by field.
     */
    public void fromJson(@NonNull JSONObject json) {
        if (json.has(StringTable.get(199)) && !json.isNull(StringTable.get(199))) {
            try {
                label = json.getString(StringTable.get(199));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(93)) && !json.isNull(StringTable.get(93))) {
            try {
                // getInt truncates a fractional count such as 7.9 to 7. A non-numeric value is
                // logged and leaves count as it was.
                count = json.getInt(StringTable.get(93));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(144)) && !json.isNull(StringTable.get(144))) {
            try {
                title = json.getString(StringTable.get(144));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(92)) && !json.isNull(StringTable.get(92))) {
            try {
                subtitle = json.getString(StringTable.get(92));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(88)) && !json.isNull(StringTable.get(88))) {
            try {
                JSONObject detailJson = json.getJSONObject(StringTable.get(88));
                Geometry obj = new Geometry();
                obj.fromJson(detailJson);
                detail = obj;
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(97)) && !json.isNull(StringTable.get(97))) {
            try {
                source = json.getString(StringTable.get(97));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(198)) && !json.isNull(StringTable.get(198))) {
            try {
                // timestamp is a long, so values beyond int range, such as 3000000000, are read
                // without loss.
                timestamp = json.getLong(StringTable.get(198));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(404)) && !json.isNull(StringTable.get(404))) {
            try {
                rank = json.getInt(StringTable.get(404));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }
    }

    @NonNull
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        if (label != null) {
            try {
                json.put(StringTable.get(199), label);
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }
        // count is written even when it is zero, so the output always contains this key, while a
        // null label is left out.
        try {
            json.put(StringTable.get(93), count);
        } catch (JSONException ex) {
            StringTable.logger().d(ex, "");
        }
        if (title != null) {
            try {
                json.put(StringTable.get(144), title);
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (subtitle != null) {
            try {
                json.put(StringTable.get(92), subtitle);
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (detail != null) {
            try {
                // detail is nested through Geometry.toJson, matching the getJSONObject read in
                // fromJson.
                json.put(StringTable.get(88), detail.toJson());
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (source != null) {
            try {
                json.put(StringTable.get(97), source);
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }
        // timestamp and rank are always written, so a fresh entry serializes them as 0 rather than
        // leaving them absent.
        try {
            json.put(StringTable.get(198), timestamp);
        } catch (JSONException ex) {
            StringTable.logger().d(ex, "");
        }
        try {
            json.put(StringTable.get(404), rank);
        } catch (JSONException ex) {
            StringTable.logger().d(ex, "");
        }
        return json;
    }

    @Override
    @NonNull
    public String toString() {
        // Serializes on demand through toJson, so logging an entry shows its current fields as
        // compact JSON.
        return toJson().toString();
    }
}
