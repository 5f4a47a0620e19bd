/*
 * Extends Settings3 with two more strings, extra and host, which fromJson reads after the base
 * fields.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.JsonFields;
import app.network.StringTable;

public class ExtendedSettings extends Settings3 {

    public String extra;

    public String host;

    public String getExtra() {
        return extra;
    }

    public void setExtra(final String extra) {
        this.extra = extra;
    }

    @Override
    public void fromJson(@NonNull final JSONObject object) {

        // The base parse runs first, so every Settings3 field is set before extra and host are
        // read.
        super.fromJson(object);

        if (object.has(StringTable.get(24))
                && !object.isNull(StringTable.get(24))) {

            try {

                final String data = object.getString(StringTable.get(24));
                setExtra(data);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        host = JsonFields.string(object, 933, host);
    }

    public ExtendedSettings() {
        super();
    }

    /**
     * Copies only the Settings3 fields; extra and host start as null even when item is itself an
     * ExtendedSettings.
     */
    public ExtendedSettings(final Settings3 item) {
        super(item);
    }

    /** The account's user id, the first key of the settings. */
    public String getUserId() {
        // Returns the title field that Settings3.fromJson fills; getToken returns that same field.
        return getTitle();
    }

    /** The session token the server hands out sits under the key read into title. */
    public String getToken() {
        return getTitle();
    }
}
