/*
 * Holds a priority number and two strings, read from and written to a JSON object under the keys
 * StringTable returns for indexes 196, 423 and 424. readFromJson overwrites a field only when its
 * key is present and not JSON null, so keys missing from a payload keep their earlier values.
 * toJson writes the same three keys back into a new object.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class Attachment {

    public int priority;

    public String title;

    public String body;

    public String getTitle() {
        return title;
    }

    /**
     * Each key is checked with has and isNull before reading, because the getters throw on a
     * missing or null value. A value that cannot be converted still throws JSONException. That
     * exception is caught and handed to the logger, so the remaining keys are still read.
     */
    public void readFromJson(@NonNull JSONObject json) {
        if (json.has(StringTable.getString(196)) && !json.isNull(StringTable.getString(196))) {
            try {
                priority = json.getInt(StringTable.getString(196));
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
        if (json.has(StringTable.getString(423)) && !json.isNull(StringTable.getString(423))) {
            try {
                title = json.getString(StringTable.getString(423));
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
        if (json.has(StringTable.getString(424)) && !json.isNull(StringTable.getString(424))) {
            try {
                body = json.getString(StringTable.getString(424));
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
    }

    /**
     * A new object is built on each call. org.json's put removes a key whose value is null, so a
     * null title or body leaves that key out of the result.
     */
    @NonNull
    public JSONObject toJson() {
        JSONObject rv = new JSONObject();

        try {
                rv.put(StringTable.getString(196), priority);
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        try {
                rv.put(StringTable.getString(423), title);
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }

        try {
                rv.put(StringTable.getString(424), body);
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        return rv;
    }
}
