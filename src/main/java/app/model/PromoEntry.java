package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;


import app.network.StringTable;

public class PromoEntry {
    public String contentId;
    public String name;
    public Geometry geometry;
    public String chapter;
    public int viewCount;
    public long timeSeconds;
    public boolean only4Vip;

    /** A missing, null or mistyped value is logged and leaves its field as it was. */
    public void fromJson(@NonNull JSONObject json) {
        if (json.has(StringTable.get(901)) && !json.isNull(StringTable.get(901))) {
            try {
                contentId = json.getString(StringTable.get(901));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (json.has(StringTable.get(157)) && !json.isNull(StringTable.get(157))) {
            try {
                name = json.getString(StringTable.get(157));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (json.has(StringTable.get(88)) && !json.isNull(StringTable.get(88))) {
            try {
                Geometry value = new Geometry();
                value.fromJson(json.getJSONObject(StringTable.get(88)));
                geometry = value;
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (json.has(StringTable.get(902)) && !json.isNull(StringTable.get(902))) {
            try {
                chapter = json.getString(StringTable.get(902));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (json.has(StringTable.get(903)) && !json.isNull(StringTable.get(903))) {
            try {
                viewCount = json.getInt(StringTable.get(903));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (json.has(StringTable.get(904)) && !json.isNull(StringTable.get(904))) {
            try {
                timeSeconds = json.getLong(StringTable.get(904));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (json.has(StringTable.get(905)) && !json.isNull(StringTable.get(905))) {
            try {
                only4Vip = json.getBoolean(StringTable.get(905));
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

    public String getContentId() {
        return contentId;
    }

    public String getName() {
        return name;
    }

    public Geometry getDetail() {
        return geometry;
    }

    public Geometry getInfo() {
        return geometry;
    }

    public Geometry getAccountCredentials() {
        return geometry;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public String getChapter() {
        return chapter;
    }

    public int getViewCount() {
        return viewCount;
    }

    public long getTimeSeconds() {
        return timeSeconds;
    }

    public boolean isOnly4Vip() {
        return only4Vip;
    }

}
