/*
 * Reads five profile fields from the keys StringTable returns for indexes 281 to 285. There is no
 * writer. An absent, null or unconvertible value leaves its field unchanged, which is null or 0 on
 * a new instance.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class Profile {

    public String name;

    public int rank;

    public String label;

    public String link;

    public int weight;

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * Leaves every field at its default until readFromJson is called.
     */
    public Profile() {
    }

    /**
     * attr holds the current key, so each key is looked up once per field. A JSONException on one
     * field is logged, and the next key is still read.
     */
    public void readFromJson(@NonNull JSONObject json) {
        String attr = null;
        attr = StringTable.getString(281);
        if (json.has(attr) && !json.isNull(attr)) {
            try {
                name = json.getString(attr);
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
        attr = StringTable.getString(282);
        if (json.has(attr) && !json.isNull(attr)) {
            try {
                // getInt converts numeric strings and truncates fractions, so "7" and 7.9 both
                // give 7. A non-numeric value throws, and rank keeps its previous value.
                rank = json.getInt(attr);
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
        attr = StringTable.getString(283);
        if (json.has(attr) && !json.isNull(attr)) {
            try {
                label = json.getString(attr);
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
        attr = StringTable.getString(284);
        if (json.has(attr) && !json.isNull(attr)) {
            try {
                link = json.getString(attr);
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
            attr = StringTable.getString(285);
        if (json.has(attr) && !json.isNull(attr)) {
            try {
                // Same conversion as rank: a number with a fraction such as 3.5 is stored as 3.
                weight = json.getInt(attr);
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }

    }
}
