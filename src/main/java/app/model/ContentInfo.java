/*
 * Parses a flat JSON object into public fields: strings, ints, a double, longs and a
 * string-to-string map, each looked up under a StringTable key chosen by index. There is a reader
 * but no writer. readFromJson can run again on the same instance, and any field whose key is
 * absent or JSON null keeps its current value. The getters cover only some fields; the rest are
 * read directly.
 */
package app.model;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class ContentInfo {

    public String getCode() {
        return code;
    }

    public int getRank() {
        return rank;
    }

    public int getLevel() {
        return level;
    }

    public double getScore() {
        return score;
    }

    public String getLabel() {
        return label;
    }

    public String getSummary() {
        return summary;
    }

    public String name;

    public String label;

    public String code;

    public String summary;

    public int rank;

    public double score;

    /**
     * -1 marks that no value has been read yet, while the other numeric fields start at 0.
     * readFromJson replaces it only when key 213 is present and not null.
     */
    public long lastUpdated=-1;

    public long startTime;

    public long endTime;

    /**
     * Stays null until a payload carries key 215. After that the same map instance is reused and
     * cleared on each such read.
     */
    public Map<String, String> extras;

    public String type;

    public int count;

    public String message;

    public int level;

    /**
     * Each key is read on its own. A failure on one key, such as a non-numeric string where an int
     * is expected, is caught and logged. That field is left unchanged and the next key is still
     * read.
     */
    public void readFromJson(@NonNull JSONObject json) {
        if (json.has(StringTable.getString(25)) && !json.isNull(StringTable.getString(25))) {
            try {
                name = json.getString(StringTable.getString(25));
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
        if (json.has(StringTable.getString(204)) && !json.isNull(StringTable.getString(204))) {
            try {
                type = json.getString(StringTable.getString(204));
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
        if (json.has(StringTable.getString(205)) && !json.isNull(StringTable.getString(205))) {
            try {
                code = json.getString(StringTable.getString(205));
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
        if (json.has(StringTable.getString(206)) && !json.isNull(StringTable.getString(206))) {
            try {
                count = json.getInt(StringTable.getString(206));
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
        if (json.has(StringTable.getString(207)) && !json.isNull(StringTable.getString(207))) {
            try {
                // getDouble also accepts integer JSON numbers and numeric strings, so 3 is stored
                // as 3.0.
                score = json.getDouble(StringTable.getString(207));
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
        if (json.has(StringTable.getString(208)) && !json.isNull(StringTable.getString(208))) {
            try {
                label = json.getString(StringTable.getString(208));
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
        if (json.has(StringTable.getString(209)) && !json.isNull(StringTable.getString(209))) {
            try {
                // getLong truncates a fractional number, so 1700.9 becomes 1700.
                startTime = json.getLong(StringTable.getString(209));
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
        if (json.has(StringTable.getString(210)) && !json.isNull(StringTable.getString(210))) {
            try {
                endTime = json.getLong(StringTable.getString(210));
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
        if (json.has(StringTable.getString(211)) && !json.isNull(StringTable.getString(211))) {
            try {
                level = json.getInt(StringTable.getString(211));
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
        if (json.has(StringTable.getString(212)) && !json.isNull(StringTable.getString(212))) {
            try {
                rank = json.getInt(StringTable.getString(212));
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
        
        if (json.has(StringTable.getString(213)) && !json.isNull(StringTable.getString(213))) {
            try {
                lastUpdated = json.getLong(StringTable.getString(213));
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
        if (json.has(StringTable.getString(185)) && !json.isNull(StringTable.getString(185))) {
            try {
                message = json.getString(StringTable.getString(185));
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
        if (json.has(StringTable.getString(214)) && !json.isNull(StringTable.getString(214))) {
            try {
                summary = json.getString(StringTable.getString(214));
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
        if (json.has(StringTable.getString(215)) && !json.isNull(StringTable.getString(215))) {
            // The map is emptied before it is refilled, so entries from an earlier payload do not
            // survive. If key 215 is absent, the old map is left untouched.
            if (extras == null) {
                extras = new HashMap<>();
            } else {
                extras.clear();
            }
            try {
                // If the value under key 215 is not an object, the map stays empty because it was
                // already cleared. If one member fails, the exception ends the loop and only the
                // entries put before it remain. For example, with three members and a bad second
                // one, the map holds one entry.
                JSONObject grp = json.getJSONObject(StringTable.getString(215));
                Iterator<String> itr = grp.keys();
                while (itr.hasNext()) {
                    String key = itr.next();
                    // getString converts non-string members to text, so a nested number 5 is
                    // stored as "5".
                    String value = grp.getString(key);
                    extras.put(key, value);
                }
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
    }

}
