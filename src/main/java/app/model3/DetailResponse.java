/*
 * Holds the detail data for one item read from a JSON object: fromJson walks a fixed series of
 * keys, each looked up through StringTable, and copies any key that is present and non-null into
 * its field. Nested objects and list elements are built by their own model classes' fromJson or
 * readFromJson. Each key is handled in its own try block, so a bad value is logged and skipped
 * while the remaining keys still load, and setLoaded(true) runs at the end whatever failed. Absent
 * or null keys leave a field as it was, so reusing an instance keeps earlier values.
 */
package app.model3;

import app.model.AccountCredentials;
import app.model.Geometry;
import app.model.Profile3;
import app.model.TextBundle;
import app.model.Threshold;
import app.model.VideoPlayRecord;
import app.network.BaseModel;
import app.network.StringTable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailResponse extends BaseModel {

    /**
     * Private fields such as videoId are set only by fromJson and read through getters.
     */
    private String videoId;
    private String videoTitle;
    public String subtitle;
    public int level;
    public List<String> tags;
    /**
     * Holds Threshold objects, one per element of its JSON array.
     */
    public List<Threshold> entries;
    public List<String> keywords;
    public long updatedAt;
    public boolean active;
    private int region;
    private String config;
    private Geometry cover;
    private String viewCount;
    public AccountCredentials previewVideo;
    private List<Profile3> episodes;
    public boolean favorite;
    private VideoPlayRecord history;
    public TextBundle stats;
    public long timestamp;
    private int version;

    /**
     * No field is reset first, so parsing a second object into the same instance mixes values: a
     * key missing from the second object keeps its value from the first. A scalar keeps its
     * previous value when its getter throws, because the assignment happens only after a
     * successful read.
     */
    public void fromJson(@NonNull JSONObject json) {
        if (json.has(StringTable.getString(157)) && !json.isNull(StringTable.getString(157))) {
            try {
                videoId = json.getString(StringTable.getString(157));
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }
        }

        if (json.has(StringTable.getString(92)) && !json.isNull(StringTable.getString(92))) {
            try {
                videoTitle = json.getString(StringTable.getString(92));
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }
        }

        if (json.has(StringTable.getString(132)) && !json.isNull(StringTable.getString(132))) {
            try {
                subtitle = json.getString(StringTable.getString(132));
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }
        }

        // level keeps its previous value when the stored value cannot be read as an int.
        if (json.has(StringTable.getString(93)) && !json.isNull(StringTable.getString(93))) {
            try {
                level = json.getInt(StringTable.getString(93));
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }
        }

        // An existing tags list is cleared and refilled rather than replaced, so a reference a
        // caller already holds sees the new contents. If an element fails, the items before it
        // stay in the list and the rest are dropped; an empty JSON array leaves an empty list.
        if (json.has(StringTable.getString(133)) && !json.isNull(StringTable.getString(133))) {
            if (tags == null)
                tags = new ArrayList<>();
            else
                tags.clear();

            try {
                final JSONArray array = json.getJSONArray(StringTable.getString(133));

                for (int i = 0; i < array.length(); i++) {
                    final String object = array.getString(i);

                    tags.add(object);
                }
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }
        }

        // Each element must be a JSON object; it becomes a new Threshold and is appended, with the
        // same clear-and-partial-fill behavior as tags.
        if (json.has(StringTable.getString(318)) && !json.isNull(StringTable.getString(318))) {
            if (entries == null)
                entries = new ArrayList<>();
            else
                entries.clear();

            try {
                final JSONArray array = json.getJSONArray(StringTable.getString(318));

                for (int i = 0; i < array.length(); i++) {
                    final JSONObject object = array.getJSONObject(i);

                    final Threshold instance = new Threshold();
                    instance.fromJson(object);

                    entries.add(instance);
                }
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }
        }

        // keywords follows the same pattern as tags and holds plain strings.
        if (json.has(StringTable.getString(166)) && !json.isNull(StringTable.getString(166))) {
            if (keywords == null)
                keywords = new ArrayList<>();
            else
                keywords.clear();

            try {
                final JSONArray array = json.getJSONArray(StringTable.getString(166));

                for (int i = 0; i < array.length(); i++) {
                    final String object = array.getString(i);

                    keywords.add(object);
                }
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }
        }

        // updatedAt is read as a long and stays 0 on a new instance when the key is never present.
        if (json.has(StringTable.getString(158)) && !json.isNull(StringTable.getString(158))) {
            try {
                updatedAt = json.getLong(StringTable.getString(158));
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }
        }

        if (json.has(StringTable.getString(95)) && !json.isNull(StringTable.getString(95))) {
            try {
                active = json.getBoolean(StringTable.getString(95));
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }
        }

        if (json.has(StringTable.getString(94)) && !json.isNull(StringTable.getString(94))) {
            try {
                region = json.getInt(StringTable.getString(94));
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }
        }

        // config is read as a string and is exposed through both getDescription and getHost.
        if (json.has(StringTable.getString(26)) && !json.isNull(StringTable.getString(26))) {
            try {
                config = json.getString(StringTable.getString(26));
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }
        }

        // The object is assigned only after fromJson returns, so a JSONException keeps the earlier
        // cover.
        if (json.has(StringTable.getString(88)) && !json.isNull(StringTable.getString(88))) {
            try {
                final JSONObject object = json.getJSONObject(StringTable.getString(88));

                final Geometry instance = new Geometry();
                instance.fromJson(object);

                cover = instance;
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }
        }

        // viewCount is kept as a string, not parsed into a number.
        if (json.has(StringTable.getString(97)) && !json.isNull(StringTable.getString(97))) {
            try {
                viewCount = json.getString(StringTable.getString(97));
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }
        }

        // Like cover, previewVideo keeps its earlier value when the nested lookup fails.
        if (json.has(StringTable.getString(159)) && !json.isNull(StringTable.getString(159))) {
            try {
                final JSONObject object = json.getJSONObject(StringTable.getString(159));

                final AccountCredentials instance = new AccountCredentials();
                instance.fromJson(object);

                previewVideo = instance;
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }
        }

        // episodes is cleared and refilled with one Profile3 per element; a failing element ends
        // the loop and keeps the episodes built before it.
        if (json.has(StringTable.getString(167)) && !json.isNull(StringTable.getString(167))) {
            if (episodes == null)
                episodes = new ArrayList<>();
            else
                episodes.clear();

            try {
                final JSONArray array = json.getJSONArray(StringTable.getString(167));

                for (int i = 0; i < array.length(); i++) {
                    final JSONObject object = array.getJSONObject(i);

                    final Profile3 instance = new Profile3();
                    instance.fromJson(object);

                    episodes.add(instance);
                }
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }
        }

        // favorite, like active, is a public boolean that defaults to false.
        if (json.has(StringTable.getString(142)) && !json.isNull(StringTable.getString(142))) {
            try {
                favorite = json.getBoolean(StringTable.getString(142));
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }
        }

        // history and stats below follow the cover pattern; stats is filled through
        // TextBundle.readFromJson rather than fromJson.
        if (json.has(StringTable.getString(143)) && !json.isNull(StringTable.getString(143))) {
            try {
                final JSONObject object = json.getJSONObject(StringTable.getString(143));

                final VideoPlayRecord instance = new VideoPlayRecord();
                instance.fromJson(object);

                history = instance;
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }
        }

        if (json.has(StringTable.getString(232)) && !json.isNull(StringTable.getString(232))) {
            try {
                final JSONObject object = json.getJSONObject(StringTable.getString(232));

                final TextBundle instance = new TextBundle();
                instance.readFromJson(object);

                stats = instance;
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }
        }

        // timestamp is a separate long from updatedAt and is read under its own key.
        if (json.has(StringTable.getString(233)) && !json.isNull(StringTable.getString(233))) {
            try {
                timestamp = json.getLong(StringTable.getString(233));
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }
        }

        if (json.has(StringTable.getString(404)) && !json.isNull(StringTable.getString(404))) {
            try {
                version = json.getInt(StringTable.getString(404));
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }
        }

        // Runs even if every key failed, so loaded means fromJson finished, not that any field was
        // filled.
        setLoaded(true);
    }

    public TextBundle getStats() {
        return stats;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Returns the live list, or null when no episodes key has been parsed; a change made by the
     * caller alters this model.
     */
    public List<Profile3> getEpisodes() {
        return episodes;
    }

    public VideoPlayRecord getHistory() {
        return history;
    }

    /**
     * Returns config, the same field that getHost returns.
     */
    public String getDescription() {
        return config;
    }

    public AccountCredentials getPreviewVideo() {
        return previewVideo;
    }

    /**
     * Returns 0 until a region value has been parsed.
     */
    public int getRegion() {
        return region;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    /**
     * Returns null until an entries array has been parsed, and afterwards the same list instance
     * on every call.
     */
    public List<Threshold> getEntries() {
        return entries;
    }

    /**
     * Null until a cover object has been parsed.
     */
    public Geometry getCover() {
        return cover;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getViewCount() {
        return viewCount;
    }

    /**
     * Null until fromJson reads a non-null value for this key.
     */
    public String getVideoId() {
        return videoId;
    }

    public String getHost() {
        return config;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isActive() {
        return active;
    }
}
