/*
 * Parses a content item and its nested ContentMeta from JSON and compares instances by value.
 * ContentBundle.fromJson reads its own scalar fields and a string list, then hands the nested
 * object to ContentMeta.fromJson and stores the result in meta. In both classes, equals and
 * hashCode use the same set of fields, so an instance can act as a hash key or set element as long
 * as it is not changed. Only ContentMeta has a toString, and it writes its fields back as JSON
 * under the keys it reads.
 */
package app.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class ContentBundle {

    public String headline;
    public String subtitle;
    public String author;
    public String body;
    /**
     * Null until an object containing the key is parsed. After that, the same list instance is
     * reused across fromJson calls.
     */
    public List<String> tags;
    public long updatedAt;
    public boolean pinned;
    public ContentMeta meta;

    public ContentBundle() {

    }

    /**
     * Absent or null keys leave fields as they were, so a second call merges into the first. Key
     * 26, read here into body, is the index AccountRecord uses for owner and ContentMeta uses for
     * caption.
     */
    public void fromJson(@NonNull JSONObject json) {
        if (json.has(StringTable.get(179)) && !json.isNull(StringTable.get(179))) {
            try {
                headline = json.getString(StringTable.get(179));
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
        if (json.has(StringTable.get(25)) && !json.isNull(StringTable.get(25))) {
            try {
                subtitle = json.getString(StringTable.get(25));
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
        if (json.has(StringTable.get(64)) && !json.isNull(StringTable.get(64))) {
            try {
                author = json.getString(StringTable.get(64));
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
        if (json.has(StringTable.get(26)) && !json.isNull(StringTable.get(26))) {
            try {
                body = json.getString(StringTable.get(26));
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
        if (json.has(StringTable.get(180)) && !json.isNull(StringTable.get(180))) {
            // The existing list is cleared rather than replaced, so a reference obtained earlier
            // from getTags sees the new contents. The try wraps the loop: if reading element 2
            // throws, the list keeps the first two strings and the rest are skipped.
            if (tags == null) {
                tags = new ArrayList<>();
            } else {
                tags.clear();
            }
            try {
                JSONArray array = json.getJSONArray(StringTable.get(180));
                for (int i = 0; i < array.length(); i++) {
                    tags.add(array.getString(i));
                }
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
        if (json.has(StringTable.get(181)) && !json.isNull(StringTable.get(181))) {
            try {
                updatedAt = json.getLong(StringTable.get(181));
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
        if (json.has(StringTable.get(182)) && !json.isNull(StringTable.get(182))) {
            try {
                pinned = json.getBoolean(StringTable.get(182));
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
        // A new ContentMeta is filled from the nested object and assigned only after getJSONObject
        // succeeds. When the value is not an object, meta keeps its earlier value, which may be
        // null.
        if (json.has(StringTable.get(183)) && !json.isNull(StringTable.get(183))) {
            try {
                JSONObject jsonObject = json.getJSONObject(StringTable.get(183));
                ContentMeta m = new ContentMeta();
                m.fromJson(jsonObject);
                meta = m;
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
    }

    public String getAuthor() {
        return author;
    }

    public String getBody() {

        return body;

    }

    public List<String> getTags() {

        return tags;

    }

    public ContentMeta getMeta() {
        return meta;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ContentBundle that = (ContentBundle) o;
        // Compares all eight fields. tags and meta go through List.equals and ContentMeta.equals,
        // so two bundles with distinct but equal lists and metas count as equal.
        return updatedAt == that.updatedAt && pinned == that.pinned && Objects.equals(headline, that.headline) && Objects.equals(subtitle, that.subtitle) && Objects.equals(author, that.author) && Objects.equals(body, that.body) && Objects.equals(tags, that.tags) && Objects.equals(meta, that.meta);
    }

    public boolean getPinned() {
        return pinned;
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, so equal bundles share a hash.
        // Changing any field after storing a bundle in a hash-based collection changes its hash.
        return Objects.hash(headline, subtitle, author, body, tags, updatedAt, pinned, meta);
    }

    /**
     * Nested value read from the bundle's meta object. Its keywords list follows the same
     * clear-and-reuse rule as the bundle's tags.
     */
    public static class ContentMeta {

        public String kind;
        public long size;
        public String path;
        public String caption;
        public List<String> keywords;
        public boolean hidden;

        public ContentMeta() {

        }

        /**
         * Follows the outer fromJson rule: only present, non-null keys overwrite fields, and each
         * failing key is logged and skipped while the others are still read.
         */
        public void fromJson(@NonNull JSONObject json) {
            if (json.has(StringTable.get(175)) && !json.isNull(StringTable.get(175))) {
                try {
                    kind = json.getString(StringTable.get(175));
                } catch (JSONException ex) {
                    StringTable.logger().log(ex, "");
                }
            }
            if (json.has(StringTable.get(176)) && !json.isNull(StringTable.get(176))) {
                try {
                    size = json.getLong(StringTable.get(176));
                } catch (JSONException ex) {
                    StringTable.logger().log(ex, "");
                }
            }
            if (json.has(StringTable.get(177)) && !json.isNull(StringTable.get(177))) {
                try {
                    path = json.getString(StringTable.get(177));
                } catch (JSONException ex) {
                    StringTable.logger().log(ex, "");
                }
            }
            if (json.has(StringTable.get(237)) && !json.isNull(StringTable.get(237))) {
                try {
                    hidden = json.getBoolean(StringTable.get(237));
                } catch (JSONException ex) {
                    StringTable.logger().log(ex, "");
                }
            }
            if (json.has(StringTable.get(26)) && !json.isNull(StringTable.get(26))) {
                try {
                    caption = json.getString(StringTable.get(26));
                } catch (JSONException ex) {
                    StringTable.logger().log(ex, "");
                }
            }
            if (json.has(StringTable.get(178)) && !json.isNull(StringTable.get(178))) {
                if (keywords == null) {
                    keywords = new ArrayList<>();
                } else {
                    keywords.clear();
                }
                try {
                    JSONArray array = json.getJSONArray(StringTable.get(178));
                    for (int i = 0; i < array.length(); i++) {
                        keywords.add(array.getString(i));
                    }
                } catch (JSONException ex) {
                    StringTable.logger().log(ex, "");
                }
            }
        }

        public String getPath() {
            return path;
        }

        /** The reply's id, read under the first key of the meta. */
        public String getReplyId() {
            return kind;
        }

        /**
         * Returns the same field as getReplyId.
         */
        public String getKind() {

            return kind;

        }

        public List<String> getKeywords() {
            return keywords;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ContentMeta that = (ContentMeta) o;
            // Compares size, kind, path, caption and keywords by value. hashCode below hashes
            // exactly these five fields, which keeps the two consistent.
            return size == that.size && Objects.equals(kind, that.kind) && Objects.equals(path, that.path) && Objects.equals(caption, that.caption) && Objects.equals(keywords, that.keywords);
        }

        @Override
        public int hashCode() {
            return Objects.hash(kind, size, path, caption, keywords);
        }

        @NonNull
        @Override
        public String toString() {
            // Uses the same keys as ContentMeta.fromJson. Null strings and a null keywords list
            // are omitted, while size and hidden are always written. An empty keywords list still
            // produces an empty array.
            JSONObject jsonObject = new JSONObject();
            if (kind != null) {
                try {
                    jsonObject.put(StringTable.get(175), kind);
                } catch (JSONException exception) {
                    StringTable.logger().log(exception, "");
                }
            }
            try {
                jsonObject.put(StringTable.get(176), size);
            } catch (JSONException exception) {
                StringTable.logger().log(exception, "");
            }
            if (path != null) {
                try {
                    jsonObject.put(StringTable.get(177), path);
                } catch (JSONException exception) {
                    StringTable.logger().log(exception, "");
                }
            }
            try {
                jsonObject.put(StringTable.get(237), hidden);
            } catch (JSONException exception) {
                StringTable.logger().log(exception, "");
            }
            if (caption != null) {
                try {
                    jsonObject.put(StringTable.get(26), caption);
                } catch (JSONException exception) {
                    StringTable.logger().log(exception, "");
                }
            }
            // Null elements are dropped, so a list of "a", null, "b" is written as a two-element
            // array, and reading it back yields a shorter list.
            if (keywords != null) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < keywords.size(); i++) {
                    String s = keywords.get(i);
                    if (s != null) {
                        jsonArray.put(s);
                    }
                }
                try {
                    jsonObject.put(StringTable.get(178), jsonArray);
                } catch (JSONException exception) {
                    StringTable.logger().log(exception, "");
                }
            }
            return jsonObject.toString();
        }
    }
}
