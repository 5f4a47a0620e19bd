package app.model;

import androidx.annotation.NonNull;

import app.network.StringTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsed into ComicDetail.policy. Missing or null keys leave name null and duration 0 on a fresh
 * instance. duration is read as a long.
 */
public class Expiry {
    public String name;
    public long duration;

    public void fromJson(@NonNull JSONObject o) {
        String s = StringTable.get(144);
        if (o.has(s) && !o.isNull(s)) {
            try {
                name = o.getString(s);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        s = StringTable.get(145);
        if (o.has(s) && !o.isNull(s)) {
            try {
                duration = o.getLong(s);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
    }

    public String getName() {
        return name;
    }

    public long getDuration() {
        return duration;
    }
}
