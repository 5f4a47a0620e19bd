/*
 * Holds one page of promo entries read from a JSON object: fromJson copies each present, non-null
 * key into its field, fills items with one PromoEntry per array element, and marks the model
 * loaded. Each key is parsed in its own try block, so a bad value is logged and the remaining keys
 * still load.
 */
package app.model3;

import app.model.PromoEntry;
import app.network.BaseModel;
import app.network.StringTable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PagedResponse extends BaseModel {

    public boolean flag;
    public int count;
    public int limit;
    public String title;
    public List<PromoEntry> items;

    public void fromJson(@NonNull JSONObject json) {
        if (json.has(StringTable.getString(98)) && !json.isNull(StringTable.getString(98))) {
            try {
                flag = json.getBoolean(StringTable.getString(98));
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }
        }

        // count comes from the key that ListResponse reads offset from.
        if (json.has(StringTable.getString(75)) && !json.isNull(StringTable.getString(75))) {
            try {
                count = json.getInt(StringTable.getString(75));
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }
        }

        if (json.has(StringTable.getString(76)) && !json.isNull(StringTable.getString(76))) {
            try {
                limit = json.getInt(StringTable.getString(76));
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }
        }

        if (json.has(StringTable.getString(26)) && !json.isNull(StringTable.getString(26))) {
            try {
                title = json.getString(StringTable.getString(26));
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }
        }

        // items is cleared in place and refilled in array order without sorting; if an element
        // fails, those before it remain and the rest are skipped. The key is the one ListResponse
        // uses for its tags list.
        if (json.has(StringTable.getString(160)) && !json.isNull(StringTable.getString(160))) {
            if (items == null)
                items = new ArrayList<>();
            else
                items.clear();

            try {
                final JSONArray array = json.getJSONArray(StringTable.getString(160));

                for (int i = 0; i < array.length(); i++) {
                    final JSONObject object = array.getJSONObject(i);

                    final PromoEntry instance = new PromoEntry();
                    instance.fromJson(object);

                    items.add(instance);
                }
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }
        }

        // Runs even when every key failed or was absent.
        setLoaded(true);
    }

    /**
     * getHost and getTitle both return title.
     */
    public String getHost() {
        return title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Null until a list key has been parsed, and afterwards the same list instance on every call.
     */
    public List<PromoEntry> getItems() {
        return items;
    }

    public boolean isFlag() {
        return flag;
    }
}
