/*
 * Adds integer width and height to the fields AccountCredentials handles, extending its JSON
 * reading, its JSON writing and its equality. Each override calls the superclass first and then
 * adds keys 83 and 84 on top.
 */
package app.model;

import androidx.annotation.NonNull;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class Geometry extends AccountCredentials {

    public int width;

    public int height;

    /**
     * A missing or null width or height key leaves the current value, which is 0 on a new
     * instance.
     */
    @Override
    public void fromJson(@NonNull JSONObject json) {
        super.fromJson(json);

        if (json.has(StringTable.getString(83)) && !json.isNull(StringTable.getString(83))) {
            try {
                width = json.getInt(StringTable.getString(83));
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
        if (json.has(StringTable.getString(84)) && !json.isNull(StringTable.getString(84))) {
            try {
                height = json.getInt(StringTable.getString(84));
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
    }

    @NonNull
    @Override
    public JSONObject toJson() {
        // Starting from the parent's object means the two dimension keys are added alongside its
        // entries instead of replacing them.
        JSONObject rv = super.toJson();

        try {
                rv.put(StringTable.getString(83), width);
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }

        try {
                rv.put(StringTable.getString(84), height);
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        return rv;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass instead of instanceof means a Geometry never equals an instance of a
        // different class, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        Geometry that = (Geometry) o;
        return width == that.width && height == that.height;
    }

    @Override
    public int hashCode() {
        // Folds the parent hash in with both dimensions, so objects that are equal under equals
        // hash alike.
        return Objects.hash(super.hashCode(), width, height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
