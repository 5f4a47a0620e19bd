package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;


import app.network.StringTable;

public class VideoPlayRecord {
    public String episodeId;
    public long position;
    public long duration;

    /** A missing, null or mistyped value is logged and leaves its field as it was. */
    public void fromJson(@NonNull JSONObject json) {
        if (json.has(StringTable.get(925)) && !json.isNull(StringTable.get(925))) {
            try {
                episodeId = json.getString(StringTable.get(925));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (json.has(StringTable.get(443)) && !json.isNull(StringTable.get(443))) {
            try {
                position = json.getLong(StringTable.get(443));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (json.has(StringTable.get(404)) && !json.isNull(StringTable.get(404))) {
            try {
                duration = json.getLong(StringTable.get(404));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
    }

    public void readFromJson(@NonNull JSONObject json) {
        fromJson(json);
    }

    public void parseFrom(@NonNull JSONObject json) {
        fromJson(json);
    }

    public void parseJson(@NonNull JSONObject json) {
        fromJson(json);
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public long getPosition() {
        return position;
    }

    public long getDuration() {
        return duration;
    }

    public long getLastReadTime() {
        return duration;
    }

    public long getWatchTime() {
        return position;
    }

}
