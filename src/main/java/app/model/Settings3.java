/*
 * Holds a display record of thirteen scalar fields plus priority, tag and an Options flag, filled
 * by fromJson from a JSONObject or copied from another instance. fromJson checks each key on its
 * own, routes values through the setters, and on a JSONException logs it and moves on, except for
 * the timestamp, whose failures are dropped. Priority and tag come from one nested object and the
 * enabled flag from another, so those keys are read one level down. ExtendedSettings builds on
 * this parse by calling it first.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import reporting.CrashReporter;
import app.http.Logger;
import app.network.StringTable;

public class Settings3 {

    public static final Logger LOG = CrashReporter.getPLog(
            Settings3.class.getCanonicalName());

    public String title;
    public String subtitle;
    public String key;
    public String url;
    public int count = 0;
    public String icon;
    public String color;
    public int width = 0;
    public int height = 0;
    public long timestamp = 0L;
    public String label;
    public String summary;
    public String body;

    /**
     * -1 and the empty string are what remain when the nested object read in fromJson is missing
     * or lacks these keys.
     */
    public int priority = -1;
    public String tag = "";

    /**
     * Stays null until fromJson meets a non-null value under its key; the copy constructor shares
     * this reference rather than duplicating it.
     */
    public Options options = null;

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(final String subtitle) {
        this.subtitle = subtitle;
    }

    public String getKey() {
        return key;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public int getCount() {
        return count;
    }

    public void setCount(final int count) {
        this.count = count;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(final String icon) {
        this.icon = icon;
    }

    public String getColor() {
        return color;
    }

    public void setColor(final String color) {
        this.color = color;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(final int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(final int height) {
        this.height = height;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(final String summary) {
        this.summary = summary;
    }

    public String getBody() {
        return body;
    }

    public void setBody(final String body) {
        this.body = body;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(final String tag) {
        this.tag = tag;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(final int priority) {
        this.priority = priority;
    }

    public Options getOptions() {
        return options;
    }

    /**
     * Every value passes through its setter, so a subclass overriding a setter sees each parsed
     * value. A key that is absent or null keeps the current field value, which lets fromJson
     * update an already populated object with just the keys present.
     */
    public void fromJson(@NonNull final JSONObject object) {

        try {

            // Here the try encloses the key check as well, unlike the blocks below; the outcome is
            // the same, since has and isNull do not throw.
            if (object.has(StringTable.get(25))
                    && !object.isNull(StringTable.get(25))) {

                final String data = object.getString(StringTable.get(25));
                setTitle(data);
            }
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }

        if (object.has(StringTable.get(16))
                && !object.isNull(StringTable.get(16))) {

            try {

                final String data = object.getString(StringTable.get(16));
                setSubtitle(data);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }

        if (object.has(StringTable.get(26))
                && !object.isNull(StringTable.get(26))) {

            try {

                final String data = object.getString(StringTable.get(26));
                setKey(data);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }

        if (object.has(StringTable.get(27))
                && !object.isNull(StringTable.get(27))) {

            try {

                final String data = object.getString(StringTable.get(27));
                setUrl(data);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }

        if (object.has(StringTable.get(19))
                && !object.isNull(StringTable.get(19))) {

            try {

                // On failure count keeps its prior value, 0 on a new object.
                final int data = object.getInt(StringTable.get(19));
                setCount(data);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }

        if (object.has(StringTable.get(17))
                && !object.isNull(StringTable.get(17))) {

            try {

                final String data = object.getString(StringTable.get(17));
                setIcon(data);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }

        // The same table index supplies name in Catalog and Section2; here its value becomes
        // color.
        if (object.has(StringTable.get(18))
                && !object.isNull(StringTable.get(18))) {

            try {

                final String data = object.getString(StringTable.get(18));
                setColor(data);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }

        if (object.has(StringTable.get(28))
                && !object.isNull(StringTable.get(28))) {

            try {

                // A value getInt cannot read as an int throws, and width keeps its previous value,
                // 0 on a new object.
                final int data = object.getInt(StringTable.get(28));
                setWidth(data);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }

        if (object.has(StringTable.get(29))
                && !object.isNull(StringTable.get(29))) {

            try {

                final int data = object.getInt(StringTable.get(29));
                setHeight(data);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }

        if (object.has(StringTable.get(30))
                && !object.isNull(StringTable.get(30))) {

            try {

                // getLong keeps values beyond int range; 0L stays when the key is missing or null.
                final long data = object.getLong(StringTable.get(30));
                setTimestamp(data);
            } catch (JSONException e) {
                // a malformed timestamp is ignored without logging
            }
        }

        if (object.has(StringTable.get(31))
                && !object.isNull(StringTable.get(31))) {

            try {

                final String data = object.getString(StringTable.get(31));
                setLabel(data);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }

        if (object.has(StringTable.get(32))
                && !object.isNull(StringTable.get(32))) {

            try {

                final String data = object.getString(StringTable.get(32));
                setSummary(data);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }

        if (object.has(StringTable.get(378))
                && !object.isNull(StringTable.get(378))) {

            try {

                final String data = object.getString(StringTable.get(378));
                setBody(data);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }

        if (object.has(StringTable.get(442))
                && !object.isNull(StringTable.get(442))) {

            try {

                // A non-object value under this key throws here, so neither priority nor tag
                // changes.
                final JSONObject childObject = object.getJSONObject(
                        StringTable.get(442));

                if (childObject.has(StringTable.get(196))
                        && !childObject.isNull(StringTable.get(196))) {
                    // Priority and tag share one try block: a failure reading priority skips the
                    // tag read too, while a failure on tag keeps the priority already set.
                    final int data = childObject.getInt(
                            StringTable.get(196));
                    setPriority(data);
                }

                if (childObject.has(StringTable.get(239))
                        && !childObject.isNull(StringTable.get(239))) {
                    final String data = childObject.getString(
                            StringTable.get(239));
                    setTag(data);
                }

            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }


        if (object.has(StringTable.get(474))
                && !object.isNull(StringTable.get(474))) {

            try {

                // Options is created before the nested object is fetched, so a non-object value
                // still replaces any earlier options with a new instance whose enabled is false.
                options = new Options();

                final JSONObject childObject = object.getJSONObject(
                        StringTable.get(474));

                // Reads the same table index as Options.fromJson but sets the flag here instead of
                // delegating to that method.
                if (childObject.has(StringTable.get(473))
                        && !childObject.isNull(StringTable.get(473))) {

                    options.setEnabled(childObject.getBoolean(
                            StringTable.get(473)));
                }

            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
    }

    /**
     * Leaves fields at their declared defaults: 0 for the counters and timestamp, -1 for priority,
     * an empty tag and null options.
     */
    public Settings3() {
    }

    // copies every field
    public Settings3(final Settings3 item) {
        // A null item yields an object with the same defaults as the no-argument constructor.
        if (item != null) {
            this.title = item.getTitle();
            this.subtitle = item.getSubtitle();
            this.key = item.getKey();
            this.url = item.getUrl();
            this.count = item.getCount();
            this.icon = item.getIcon();
            this.color = item.getColor();
            this.width = item.getWidth();
            this.height = item.getHeight();
            this.timestamp = item.getTimestamp();
            this.label = item.getLabel();
            this.summary = item.getSummary();
            this.body = item.getBody();
            this.tag = item.getTag();
            // Only the reference is copied, so both objects see any later setEnabled call on this
            // Options.
            this.options = item.getOptions();
            this.priority = item.getPriority();
        }
    }
}
