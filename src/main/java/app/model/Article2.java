/*
 * Holds one article record filled from an org.json JSONObject by fromJson, whose keys come from
 * StringTable.get by index rather than from literals. fromJson reads each field under its own
 * has/isNull guard and its own try, so a missing, null or mistyped entry leaves only that field
 * untouched while the others still load. Nothing is reset first, so calling fromJson again on the
 * same instance merges: only keys present in the new JSON overwrite earlier values, and extras is
 * cleared whenever its key is present. The getters return the stored fields as they are.
 */
package app.model;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;
import android.text.TextUtils;

public class Article2 {

    /**
     * Numeric fields keep their Java defaults (0 or 0.0) until their key is read, so a stored 0
     * cannot be told apart from a value that never arrived.
     */
    public long expiresAt;

    public String subtitle;

    public String title;

    public String summary;

    public String slug;

    public String author;

    public String category;

    public int priority;

    public int views;

    public int readTime;

    public int wordCount;

    public long published;

    public long createdAt;

    public long updatedAt;

    public double rating;

    /**
     * Stays null until a non-null object under its key has been parsed; a later call without that
     * key keeps the earlier Geometry.
     */
    public Geometry thumbnail;

    public String body;

    /**
     * Null until its key is first seen; after that the same map instance is reused and cleared on
     * each call that carries the key.
     */
    public HashMap<String, String> extras;

    /**
     * json must be non-null. A JSONException never escapes: each one goes to
     * StringTable.logger().d and parsing moves on to the next key, so a partly bad object still
     * fills every readable field.
     */
    public void fromJson(@NonNull final JSONObject json) {

        if (json.has(StringTable.get(26)) && !json.isNull(StringTable.get(26))) {

            try {

                title = json.getString(StringTable.get(26));
            } catch (final JSONException e) {

                StringTable.logger().d(e, "");
            }
        }

        if (json.has(StringTable.get(25)) && !json.isNull(StringTable.get(25))) {

            try {

                subtitle = json.getString(StringTable.get(25));
            } catch (final JSONException e) {

                StringTable.logger().d(e, "");
            }
        }

        if (json.has(StringTable.get(204)) && !json.isNull(StringTable.get(204))) {

            try {

                author = json.getString(StringTable.get(204));
            } catch (final JSONException e) {

                StringTable.logger().d(e, "");
            }
        }

        if (json.has(StringTable.get(205)) && !json.isNull(StringTable.get(205))) {

            try {

                summary = json.getString(StringTable.get(205));
            } catch (final JSONException e) {

                StringTable.logger().d(e, "");
            }
        }

        // StringTable.get(340) is the same key Summary2 reads into level, so one JSON value can
        // feed both classes.
        if (json.has(StringTable.get(340)) && !json.isNull(StringTable.get(340))) {

            try {

                priority = json.getInt(StringTable.get(340));
            } catch (final JSONException e) {

                StringTable.logger().d(e, "");
            }
        }

        if (json.has(StringTable.get(353)) && !json.isNull(StringTable.get(353))) {

            try {

                published = json.getLong(StringTable.get(353));
            } catch (final JSONException e) {

                StringTable.logger().d(e, "");
            }
        }

        // The new Geometry is assigned only after getJSONObject and its fromJson return, so if the
        // value is not an object the JSONException is logged and the previous thumbnail stays in
        // place.
        if (json.has(StringTable.get(341)) && !json.isNull(StringTable.get(341))) {

            try {

                final JSONObject jsonGeometry = json.getJSONObject(StringTable.get(341));

                final Geometry obj = new Geometry();

                obj.fromJson(jsonGeometry);

                thumbnail = obj;
            } catch (final JSONException e) {

                StringTable.logger().d(e, "");
            }
        }

        if (json.has(StringTable.get(206)) && !json.isNull(StringTable.get(206))) {

            try {

                views = json.getInt(StringTable.get(206));
            } catch (final JSONException e) {

                StringTable.logger().d(e, "");
            }
        }

        if (json.has(StringTable.get(207)) && !json.isNull(StringTable.get(207))) {

            try {

                rating = json.getDouble(StringTable.get(207));
            } catch (final JSONException e) {

                StringTable.logger().d(e, "");
            }
        }

        if (json.has(StringTable.get(208)) && !json.isNull(StringTable.get(208))) {

            try {

                slug = json.getString(StringTable.get(208));
            } catch (final JSONException e) {

                StringTable.logger().d(e, "");
            }
        }

        if (json.has(StringTable.get(209)) && !json.isNull(StringTable.get(209))) {

            try {

                createdAt = json.getLong(StringTable.get(209));
            } catch (final JSONException e) {

                StringTable.logger().d(e, "");
            }
        }

        if (json.has(StringTable.get(210)) && !json.isNull(StringTable.get(210))) {

            try {

                updatedAt = json.getLong(StringTable.get(210));
            } catch (final JSONException e) {

                StringTable.logger().d(e, "");
            }
        }

        if (json.has(StringTable.get(211)) && !json.isNull(StringTable.get(211))) {

            try {

                wordCount = json.getInt(StringTable.get(211));
            } catch (final JSONException e) {

                StringTable.logger().d(e, "");
            }
        }

        if (json.has(StringTable.get(212)) && !json.isNull(StringTable.get(212))) {

            try {

                readTime = json.getInt(StringTable.get(212));
            } catch (final JSONException e) {

                StringTable.logger().d(e, "");
            }
        }

        if (json.has(StringTable.get(213)) && !json.isNull(StringTable.get(213))) {

            try {

                expiresAt = json.getLong(StringTable.get(213));
            } catch (final JSONException e) {

                StringTable.logger().d(e, "");
            }
        }

        // Reads the same StringTable entry that Summary2 stores in label.
        if (json.has(StringTable.get(185)) && !json.isNull(StringTable.get(185))) {

            try {

                body = json.getString(StringTable.get(185));
            } catch (final JSONException e) {

                StringTable.logger().d(e, "");
            }
        }

        if (json.has(StringTable.get(214)) && !json.isNull(StringTable.get(214))) {

            try {

                category = json.getString(StringTable.get(214));
            } catch (final JSONException e) {

                StringTable.logger().d(e, "");
            }
        }

        // The map is emptied before the nested object is read, so if getJSONObject throws, extras
        // ends up empty rather than keeping its old entries.
        if (json.has(StringTable.get(215)) && !json.isNull(StringTable.get(215))) {

            if (extras == null)
                extras = new HashMap<>();
            else extras.clear();

            try {

                final JSONObject object = json.getJSONObject(StringTable.get(215));

                final Iterator<String> iterator = object.keys();

                // A JSONException on any value ends the loop, and entries put before it remain.
                // For example, {"a":"x","b":"y"} replaces whatever extras held with {a=x, b=y}.
                while (iterator.hasNext()) {

                    final String key = iterator.next();

                    final String value = object.getString(key);

                    // Keys for which TextUtils.isEmpty is true are dropped, so extras never
                    // holds such a key.
                    if (TextUtils.isEmpty(key))
                        continue;

                    extras.put(key, value);
                }
            } catch (final JSONException e) {

                StringTable.logger().d(e, "");
            }
        }
    }

    /**
     * String getters return null for any key never received, and numeric getters return 0.
     */
    public double getRating() {
        return rating;
    }

    public String getSlug() {
        return slug;
    }

    public String getSummary() {
        return summary;
    }

    public int getReadTime() {
        return readTime;
    }

    public int getWordCount() {
        return wordCount;
    }

    public String getCategory() {
        return category;
    }
}
