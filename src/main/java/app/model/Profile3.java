/*
 * Holds a profile record loaded from a JSONObject by fromJson, with keys looked up through
 * StringTable.get by index. fromJson parses each field in its own try, so one missing or mistyped
 * entry is logged and skipped. Nested objects become Geometry, AccountCredentials and
 * EpisodeCdnRecord instances through their own fromJson, and tags maps each key to one
 * AccountCredentials. Fields absent from the JSON keep their previous values, so repeated calls
 * merge. equals and hashCode use the same twelve fields, which keeps equal profiles at equal hash
 * codes; verified and settings take part in neither.
 */
package app.model;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class Profile3 {

    public String name;

    public String email;

    public String bio;

    public Geometry thumb;

    public AccountCredentials media;

    public AccountCredentials banner;

    public EpisodeCdnRecord settings;

    public long created;

    public long updated;

    public int score;

    public int visits;

    public int count;

    /**
     * Stays false unless a non-null value under its key is read successfully as a boolean.
     */
    public boolean verified = false;

    /**
     * Null until its key is first present; later calls reuse and clear the same map.
     */
    public Map<String, AccountCredentials> tags;

    /**
     * json must be non-null. Every JSONException is logged through StringTable.logger().d and
     * swallowed, so the method never fails as a whole.
     */
    public void fromJson(@NonNull final JSONObject json) {

        if (json.has(StringTable.get(144)) && !json.isNull(StringTable.get(144))) {

            try {

                name = json.getString(StringTable.get(144));
            } catch (final JSONException e) {

                StringTable.logger().d(e, "");
            }
        }

        if (json.has(StringTable.get(92)) && !json.isNull(StringTable.get(92))) {

            try {

                email = json.getString(StringTable.get(92));
            } catch (final JSONException e) {

                StringTable.logger().d(e, "");
            }
        }

        if (json.has(StringTable.get(97)) && !json.isNull(StringTable.get(97))) {

            try {

                bio = json.getString(StringTable.get(97));
            } catch (final JSONException e) {

                StringTable.logger().d(e, "");
            }
        }

        // thumb, media, banner and settings are each replaced only after the nested getJSONObject
        // and fromJson return; if the value under the key is not an object, the old reference
        // stays.
        if (json.has(StringTable.get(88)) && !json.isNull(StringTable.get(88))) {

            try {

                final JSONObject jsonGeometry = json.getJSONObject(StringTable.get(88));

                final Geometry obj = new Geometry();

                obj.fromJson(jsonGeometry);

                thumb = obj;
            } catch (final JSONException e) {

                StringTable.logger().d(e, "");
            }
        }

        if (json.has(StringTable.get(159)) && !json.isNull(StringTable.get(159))) {

            try {

                final JSONObject object = json.getJSONObject(StringTable.get(159));

                final AccountCredentials obj = new AccountCredentials();

                obj.fromJson(object);

                media = obj;
            } catch (final JSONException e) {

                StringTable.logger().d(e, "");
            }
        }

        if (json.has(StringTable.get(158)) && !json.isNull(StringTable.get(158))) {

            try {

                created = json.getLong(StringTable.get(158));
            } catch (final JSONException e) {

                StringTable.logger().d(e, "");
            }
        }

        if (json.has(StringTable.get(161)) && !json.isNull(StringTable.get(161))) {

            try {

                score = json.getInt(StringTable.get(161));
            } catch (final JSONException e) {

                StringTable.logger().d(e, "");
            }
        }

        // tags is cleared before parsing. Every value must itself be an object: if
        // getJSONObject(key) throws, the loop stops, entries parsed before the failing one stay,
        // and the rest are missing.
        if (json.has(StringTable.get(162)) && !json.isNull(StringTable.get(162))) {

            if (tags == null)
                tags = new HashMap<>();
            else tags.clear();

            try {

                final JSONObject object = json.getJSONObject(StringTable.get(162));

                final Iterator<String> iterator = object.keys();

                while (iterator.hasNext()) {

                    final String key = iterator.next();

                    final JSONObject serialized = object.getJSONObject(key);

                    final AccountCredentials obj = new AccountCredentials();

                    obj.fromJson(serialized);

                    tags.put(key, obj);
                }
            } catch (final JSONException e) {

                StringTable.logger().d(e, "");
            }
        }

        // Unlike most keys, updated, visits and count are guarded only by has. A JSON null under
        // the key makes getLong or getInt throw, and that exception is logged, leaving the field
        // unchanged.
        if (json.has(StringTable.get(163))) {

            try {

                updated = json.getLong(StringTable.get(163));
            } catch (final JSONException e) {

                StringTable.logger().d(e, "");
            }
        }

        if (json.has(StringTable.get(164))) {

            try {

                visits = json.getInt(StringTable.get(164));
            } catch (final JSONException e) {

                StringTable.logger().d(e, "");
            }
        }

        if (json.has(StringTable.get(141)) && !json.isNull(StringTable.get(141))) {

            try {

                final JSONObject object = json.getJSONObject(StringTable.get(141));

                final AccountCredentials obj = new AccountCredentials();

                obj.fromJson(object);

                banner = obj;
            } catch (final JSONException e) {

                StringTable.logger().d(e, "");
            }
        }

        // With no braces, the if governs the whole try-catch, so count is only attempted when the
        // key exists.
        if (json.has(StringTable.get(147)))
            try {

                count = json.getInt(StringTable.get(147));
            } catch (final JSONException e) {

                StringTable.logger().d(e, "");
            }

        if (json.has(StringTable.get(356)) && !json.isNull(StringTable.get(356))) {

            try {

                verified = json.getBoolean(StringTable.get(356));
            } catch (final JSONException e) {

                StringTable.logger().d(e, "");
            }
        }

        if (json.has(StringTable.get(345)) && !json.isNull(StringTable.get(345))) {

            try {

                final JSONObject object = json.getJSONObject(StringTable.get(345));

                final EpisodeCdnRecord obj = new EpisodeCdnRecord();

                obj.fromJson(object);

                settings = obj;
            } catch (final JSONException e) {

                StringTable.logger().d(e, "");
            }
        }
    }

    public long getCreated() {
        return created;
    }

    public String getName() {
        return name;
    }

    public long getUpdated() {
        return updated;
    }

    public int getScore() {
        return score;
    }

    /**
     * Requires the exact same runtime class, so a subclass instance never equals a Profile3. The
     * nested fields compare through their own equals.
     */
    @Override
    public boolean equals(final Object o) {

        if (this == o)
            return true;

        else if (o == null || getClass() != o.getClass())
            return false;

        final Profile3 profile = (Profile3) o;

        return created == profile.created && score == profile.score && updated == profile.updated &&
                visits == profile.visits && count == profile.count && Objects.equals(name, profile.name) &&
                Objects.equals(email, profile.email) && Objects.equals(bio, profile.bio) &&
                Objects.equals(thumb, profile.thumb) && Objects.equals(media, profile.media) &&
                Objects.equals(tags, profile.tags) && Objects.equals(banner, profile.banner);
    }

    public AccountCredentials getMedia() {
        return media;
    }

    public EpisodeCdnRecord getSettings() {
        return settings;
    }

    public AccountCredentials getBanner() {
        return banner;
    }

    /**
     * Hashes exactly the fields equals compares, so changing one method's field list without the
     * other breaks HashMap and HashSet lookups.
     */
    @Override
    public int hashCode() {
        return Objects.hash(name, email, bio, thumb, media, created, score, tags, updated, visits, banner, count);
    }

    public int getVisits() {
        return visits;
    }

    public Geometry getThumb() {
        return thumb;
    }

    public String getEmail() {
        return email;
    }

    public String getBio() {
        return bio;
    }

    /**
     * getEpisodeId, getTitle and getTotalBrowse return name, email and bio, the same values that
     * getName, getEmail and getBio return.
     */
    public String getEpisodeId() {
        return name;
    }

    public String getTitle() {
        return email;
    }

    public String getTotalBrowse() {
        return bio;
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns the live map, so caller changes alter this profile and are wiped by the next
     * fromJson that carries the tags key.
     */
    public Map<String, AccountCredentials> getTags() {
        return tags;
    }

    public boolean isVerified() {
        return verified;
    }
}
