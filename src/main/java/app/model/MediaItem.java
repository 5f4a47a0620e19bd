/*
 * Converts a media item between JSON and fields in both directions, using the same StringTable key
 * for each field in fromJson and toJson. As a result, toJson output fed back into fromJson
 * restores the same strings and numbers. Reading skips absent or null keys and logs type errors
 * per field. Writing puts the five reference fields only when they are non-null, but always writes
 * the four numeric fields, so zeros appear in the output even if they were never read.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class MediaItem {
    public String name;
    public String url;
    public String description;
    public Geometry thumbnail;
    public String mimeType;
    public long sizeBytes;
    public long startTime;
    public long endTime;
    /**
     * duration is the int behind both getDuration and getId.
     */
    public int duration;

    public void fromJson(@NonNull JSONObject json) {
        if (json.has(StringTable.get(157)) && !json.isNull(StringTable.get(157))) {
            try {
                name = json.getString(StringTable.get(157));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(144)) && !json.isNull(StringTable.get(144))) {
            try {
                url = json.getString(StringTable.get(144));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(92)) && !json.isNull(StringTable.get(92))) {
            try {
                description = json.getString(StringTable.get(92));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(88)) && !json.isNull(StringTable.get(88))) {
            try {
                JSONObject captureJson = json.getJSONObject(StringTable.get(88));
                Geometry obj = new Geometry();
                obj.fromJson(captureJson);
                thumbnail = obj;
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(97)) && !json.isNull(StringTable.get(97))) {
            try {
                mimeType = json.getString(StringTable.get(97));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(158)) && !json.isNull(StringTable.get(158))) {
            try {
                // Read as a long, so a size above Integer.MAX_VALUE, such as 3000000000, is kept
                // intact.
                sizeBytes = json.getLong(StringTable.get(158));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(165)) && !json.isNull(StringTable.get(165))) {
            try {
                startTime = json.getLong(StringTable.get(165));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(198)) && !json.isNull(StringTable.get(198))) {
            try {
                endTime = json.getLong(StringTable.get(198));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(404)) && !json.isNull(StringTable.get(404))) {
            try {
                duration = json.getInt(StringTable.get(404));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }
    }

    /** The video's id, read under the first key of the item. */
    public String getVideoId() {
        return name;
    }

    /**
     * Returns duration, the same value getDuration returns.
     */
    public int getId() {
        return duration;
    }

    public int getDuration() {
        return duration;
    }

    @NonNull
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // A null field is left out entirely, so running fromJson on this output leaves the
        // matching field untouched rather than clearing it.
        if (name != null) {
            try {
                json.put(StringTable.get(157), name);
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }
        if (url != null) {
            try {
                json.put(StringTable.get(144), url);
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (description != null) {
            try {
                json.put(StringTable.get(92), description);
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (thumbnail != null) {
            try {
                // The nested Geometry is serialized by its own toJson and embedded as an object,
                // matching the getJSONObject read in fromJson.
                json.put(StringTable.get(88), thumbnail.toJson());
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (mimeType != null) {
            try {
                json.put(StringTable.get(97), mimeType);
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }
        // Numeric fields are written unconditionally, so a never-set sizeBytes appears as 0, and
        // fromJson later reads it back as 0.
        try {
            json.put(StringTable.get(158), sizeBytes);
        } catch (JSONException ex) {
            StringTable.logger().d(ex, "");
        }
        try {
            json.put(StringTable.get(165), startTime);
        } catch (JSONException ex) {
            StringTable.logger().d(ex, "");
        }
        try {
            json.put(StringTable.get(198), endTime);
        } catch (JSONException ex) {
            StringTable.logger().d(ex, "");
        }
        // duration is written last under key index 404, the same key fromJson reads it from.
        try {
            json.put(StringTable.get(404), duration);
        } catch (JSONException ex) {
            StringTable.logger().d(ex, "");
        }
        return json;
    }

    public long getEndTime() {
        return endTime;
    }

    public Geometry getThumbnail() {
        return thumbnail;
    }

    public String getDescription() {
        return description;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getName() {
        return name;
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    @NonNull
    public String toString() {
        // Builds a fresh JSONObject on every call, so the text reflects the current field values
        // in org.json's compact form with no indentation.
        return toJson().toString();
    }
}
