/*
 * Extends ItemInfo with an author string and a long expiry.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class TimedItemInfo extends ItemInfo {
    public long expiry;
    public String author;

    @Override
    public void fromJson(@NonNull JSONObject json)
    {
        // The base fields are read first from the same object, then author and expiry, and a
        // failure in any one key is logged and skipped.
        super.fromJson(json);


        if(json.has(StringTable.getString(157)) && !json.isNull(StringTable.getString(157))) {
            try {
                this.author = json.getString(StringTable.getString(157));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        if(json.has(StringTable.getString(158)) && !json.isNull(StringTable.getString(158))) {
            try {
                // expiry uses getLong, so values past the int range are kept whole, and with no
                // key it stays 0 on a new object.
                this.expiry = json.getLong(StringTable.getString(158));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

    }
    public long getExpiry()
    {
        return this.expiry;
    }
    public String getAuthor()
    {
        return this.author;
    }
}
