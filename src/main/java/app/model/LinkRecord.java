/*
 * Builds a link record from JSON. It holds two strings, an int size, two flags, an expiry long,
 * two Geometry objects read under different keys and a nested EpisodeCdnRecord. Each field is
 * optional: a missing or null key leaves the field unchanged, and a JSONException is logged
 * without stopping later fields. Nested objects are created fresh and assigned only after their
 * own fromJson returns.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class LinkRecord {
    public String name;
    public String url;
    public Geometry meta;
    public int size;
    public Geometry extra;
    public boolean hidden;
    public EpisodeCdnRecord info;
    /**
     * These defaults stand when the input omits them. isActive stays false, and expiresAt stays -1
     * when its key is absent, null or not readable as a long.
     */
    public boolean isActive = false;
    public long expiresAt = -1;

    public void fromJson(@NonNull JSONObject json) {
        if (json.has(StringTable.get(144)) && !json.isNull(StringTable.get(144))) {
            try {
                name = json.getString(StringTable.get(144));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(92)) && !json.isNull(StringTable.get(92))) {
            try {
                url = json.getString(StringTable.get(92));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        // Key index 88 also holds a Geometry in ContentSettings (config) and in MediaItem
        // (thumbnail), so all three classes read the same nested shape under it.
        if (json.has(StringTable.get(88)) && !json.isNull(StringTable.get(88))) {
            try {
                JSONObject infoJson = json.getJSONObject(StringTable.get(88));
                Geometry obj = new Geometry();
                obj.fromJson(infoJson);
                meta = obj;
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(147)) && !json.isNull(StringTable.get(147))) {
            try {
                size = json.getInt(StringTable.get(147));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(358)) && !json.isNull(StringTable.get(358))) {
            try {
                isActive = json.getBoolean(StringTable.get(358));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(359)) && !json.isNull(StringTable.get(359))) {
            try {
                // getLong takes a JSON number or a numeric string and truncates fractions. Any
                // other type is logged and leaves expiresAt at its previous value.
                expiresAt = json.getLong(StringTable.get(359));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        // extra reads a second Geometry from its own key, independent of meta, so either one can
        // be set without the other.
        if (json.has(StringTable.get(371)) && !json.isNull(StringTable.get(371))) {
            try {
                Geometry obj = new Geometry();
                obj.fromJson(json.getJSONObject(StringTable.get(371)));
                extra = obj;
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(356)) && !json.isNull(StringTable.get(356))) {
            try {
                hidden = json.getBoolean(StringTable.get(356));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(345)) && !json.isNull(StringTable.get(345))) {
            try {
                JSONObject infoJson = json.getJSONObject(StringTable.get(345));
                // A fresh EpisodeCdnRecord replaces any earlier info only once its fromJson has
                // returned; a non-object value throws from getJSONObject and leaves info as it
                // was.
                EpisodeCdnRecord obj = new EpisodeCdnRecord();
                obj.fromJson(infoJson);
                info = obj;
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }
    }

    /**
     * Returns name, the same value getName returns.
     */
    public String getEpisodeId() {
        return name;
    }

    public String getName() {
        return name;
    }

    public EpisodeCdnRecord getInfo() {
        return info;
    }

    public Geometry getMeta() {
        return meta;
    }

    public String getUrl() {
        return url;
    }

    public int getSize() {
        return size;
    }

    public long getExpires() {
        return expiresAt;
    }

    public Geometry getExtra() {
        return extra;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isActive() {
        return isActive;
    }
}
