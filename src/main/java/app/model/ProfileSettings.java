/*
 * Holds a set of profile values read from a JSONObject: counts, strings, two doubles and a flag,
 * each under a key from StringTable.get. readJson reads every field independently, and
 * readFromJson forwards to it. Nothing here writes the values back to JSON.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class ProfileSettings {
    public int count;
    public String title;
    public String code;
    public String url;
    public int total;
    public double rate;
    public double score;
    public String label;
    public boolean enabled;

    /**
     * Here the key lookup sits inside each try, but the effect matches the other models. A missing
     * or null key leaves the field as it was, and a mistyped value is logged while the remaining
     * fields are still read. No field is reset first, so reusing an instance keeps old values for
     * absent keys.
     */
    public void readJson(@NonNull JSONObject obj) {
        // count
        try {
            // Key index 184 is the same table entry that PagedResult2 reads as total.
            String parameter = StringTable.get(184);
            // getInt truncates a fractional number, so 3.7 is stored as 3.
            if (obj.has(parameter) && !obj.isNull(parameter))
                count = obj.getInt(parameter);
        } catch (JSONException e) {
            StringTable.getLogger().logError(e, "");
        }

        // title
        try {
            String parameter = StringTable.get(222);
            if (obj.has(parameter) && !obj.isNull(parameter))
                title = obj.getString(parameter);
        } catch (JSONException e) {
            StringTable.getLogger().logError(e, "");
        }

        // code
        try {
            String parameter = StringTable.get(185);
            if (obj.has(parameter) && !obj.isNull(parameter))
                code = obj.getString(parameter);
        } catch (JSONException e) {
            StringTable.getLogger().logError(e, "");
        }

        // url
        try {
            String parameter = StringTable.get(186);
            if (obj.has(parameter) && !obj.isNull(parameter))
                url = obj.getString(parameter);
        } catch (JSONException e) {
            StringTable.getLogger().logError(e, "");
        }

        // total
        try {
            String parameter = StringTable.get(187);
            if (obj.has(parameter) && !obj.isNull(parameter))
                total = obj.getInt(parameter);
        } catch (JSONException e) {
            StringTable.getLogger().logError(e, "");
        }

        // rate
        try {
            String parameter = StringTable.get(188);
            // rate and score are read with getDouble, so an integer value such as 5 is stored as
            // 5.0.
            if (obj.has(parameter) && !obj.isNull(parameter))
                rate = obj.getDouble(parameter);
        } catch (JSONException e) {
            StringTable.getLogger().logError(e, "");
        }

        // score
        try {
            String parameter = StringTable.get(189);
            if (obj.has(parameter) && !obj.isNull(parameter))
                score = obj.getDouble(parameter);
        } catch (JSONException e) {
            StringTable.getLogger().logError(e, "");
        }

        // label
        try {
            String parameter = StringTable.get(190);
            if (obj.has(parameter) && !obj.isNull(parameter))
                label = obj.getString(parameter);
        } catch (JSONException e) {
            StringTable.getLogger().logError(e, "");
        }

        // enabled
        try {
            String parameter = StringTable.get(221);
            // enabled stays false on a fresh instance unless the key is present with a boolean
            // value.
            if (obj.has(parameter) && !obj.isNull(parameter))
                enabled = obj.getBoolean(parameter);
        } catch (JSONException e) {
            StringTable.getLogger().logError(e, "");
        }
    }

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public double getRate() {
        return rate;
    }

    public double getScore() {
        return score;
    }

    public int getTotal() {
        return total;
    }

    public String getUrl() {
        return url;
    }

    public int getCount() {
        return count;
    }

    /**
     * Does nothing beyond calling readJson, so both names parse identically.
     */
    public void readFromJson(@NonNull JSONObject obj) {
        readJson(obj);
    }
}
