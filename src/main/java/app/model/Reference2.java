/*
 * Reads a reference's kind, title and nested target Geometry from JSON. There is no writer, so
 * values leave only through the getters and the public fields.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class Reference2 {

    public String
            kind,
            title;

    public Geometry target;

    /**
     * Fetches each key string from StringTable once and reuses it for has, isNull and the getter.
     * An absent or null key leaves its field as it was.
     */
    public void readFromJson(@NonNull JSONObject object) {
        final String key1 = StringTable.get(91);
        if (object.has(key1) && !object.isNull(key1))
            try {
                this.kind = object.getString(key1);
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }
        final String key2 = StringTable.get(92);
        if (object.has(key2) && !object.isNull(key2))
            try {
                this.title = object.getString(key2);
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }

        final String key3 = StringTable.get(88);
        if (object.has(key3) && !object.isNull(key3))
            try {
                JSONObject jsonObject = object.getJSONObject(key3);
                // target is replaced only after fromJson returns, so an exception keeps the old
                // Geometry.
                Geometry geometry = new Geometry();
                geometry.fromJson(jsonObject);
                this.target = geometry;
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }
    }

    public String getKind() {
        return kind;
    }

    public Geometry getTarget() {
        return target;
    }

    public String getTitle() {
        return title;
    }
}
