/*
 * Holds eight account fields read from a JSON object and writes them back out as JSON text.
 * fromJson copies each value whose key is present and non-null, and toString emits the same
 * StringTable keys, so text produced by toString can be passed back to fromJson. Every
 * JSONException is logged through StringTable.logger() instead of being thrown, so one bad value
 * does not stop the remaining fields from being read.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class AccountRecord {

    public String title;
    /**
     * Stays 0 when its key is missing or null. toString still writes it, so a record parsed from
     * JSON that lacked the key serialises it as 0.
     */
    public int kind;
    public String body;
    public long timestamp;
    public String link;
    /**
     * Defaults to false. Like kind and timestamp, it is written by toString even if fromJson never
     * set it.
     */
    public boolean active;
    public String owner;
    public String note;

    public AccountRecord() {
    }

    /**
     * Fields whose key is absent or null keep their current values, so calling this twice on one
     * instance merges the two objects. A second object lacking the note key leaves the note from
     * the first call in place. A value of the wrong type is logged, that field is skipped, and
     * later keys are still read.
     */
    public void fromJson(@NonNull JSONObject json) {
        if (json.has(StringTable.get(67)) && !json.isNull(StringTable.get(67))) {
            try {
                title = json.getString(StringTable.get(67));
            } catch (JSONException exception) {
                StringTable.logger().log(exception, "");
            }
        }
        if (json.has(StringTable.get(68)) && !json.isNull(StringTable.get(68))) {
            try {
                kind = json.getInt(StringTable.get(68));
            } catch (JSONException exception) {
                StringTable.logger().log(exception, "");
            }
        }
        if (json.has(StringTable.get(69)) && !json.isNull(StringTable.get(69))) {
            try {
                body = json.getString(StringTable.get(69));
            } catch (JSONException exception) {
                StringTable.logger().log(exception, "");
            }
        }
        if (json.has(StringTable.get(70)) && !json.isNull(StringTable.get(70))) {
            try {
                timestamp = json.getLong(StringTable.get(70));
            } catch (JSONException exception) {
                StringTable.logger().log(exception, "");
            }
        }
        if (json.has(StringTable.get(71)) && !json.isNull(StringTable.get(71))) {
            try {
                link = json.getString(StringTable.get(71));
            } catch (JSONException exception) {
                StringTable.logger().log(exception, "");
            }
        }
        if (json.has(StringTable.get(63)) && !json.isNull(StringTable.get(63))) {
            try {
                active = json.getBoolean(StringTable.get(63));
            } catch (JSONException exception) {
                StringTable.logger().log(exception, "");
            }
        }
        if (json.has(StringTable.get(26)) && !json.isNull(StringTable.get(26))) {
            try {
                owner = json.getString(StringTable.get(26));
            } catch (JSONException exception) {
                StringTable.logger().log(exception, "");
            }
        }
        if (json.has(StringTable.get(72)) && !json.isNull(StringTable.get(72))) {
            try {
                note = json.getString(StringTable.get(72));
            } catch (JSONException exception) {
                StringTable.logger().log(exception, "");
            }
        }
    }

    public boolean getActive() {
        return active;
    }

    public String getLink() {
        return link;
    }

    public String getOwner() {
        return owner;
    }

    public String getNote() {
        return note;
    }

    public int getKind() {

        return kind;

    }

    @NonNull
    @Override
    public String toString() {
        // String fields are written only when non-null, so a null field produces no key, and
        // reading the text back leaves that field untouched. The int, long and boolean fields are
        // always written. Example: a fresh record with only title set yields four keys: the title,
        // kind 0, timestamp 0 and active false.
        JSONObject jsonObject = new JSONObject();
        if (title != null) {
            try {
                jsonObject.put(StringTable.get(67), title);
            } catch (JSONException exception) {
                StringTable.logger().log(exception, "");
            }
        }
        try {
            jsonObject.put(StringTable.get(68), kind);
        } catch (JSONException exception) {
            StringTable.logger().log(exception, "");
        }
        if (body != null) {
            try {
                jsonObject.put(StringTable.get(69), body);
            } catch (JSONException exception) {
                StringTable.logger().log(exception, "");
            }
        }
        try {
            jsonObject.put(StringTable.get(70), timestamp);
        } catch (JSONException exception) {
            StringTable.logger().log(exception, "");
        }
        if (link != null) {
            try {
                jsonObject.put(StringTable.get(71), link);
            } catch (JSONException exception) {
                StringTable.logger().log(exception, "");
            }
        }
        try {
            jsonObject.put(StringTable.get(63), active);
        } catch (JSONException exception) {
            StringTable.logger().log(exception, "");
        }
        if (owner != null) {
            try {
                jsonObject.put(StringTable.get(26), owner);
            } catch (JSONException exception) {
                StringTable.logger().log(exception, "");
            }
        }
        if (note != null) {
            try {
                jsonObject.put(StringTable.get(72), note);
            } catch (JSONException exception) {
                StringTable.logger().log(exception, "");
            }
        }
        return jsonObject.toString();
    }
}
