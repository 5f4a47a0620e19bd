/*
 * JsonCallback that writes a token and paging values into a JSON request body; page starts at 1
 * and pageSize at 20.
 */
package app.model3;

import app.http.JsonCallback;
import app.network.StringTable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListRequest implements JsonCallback {

    public String token;
    public int page = 1;
    public int pageSize = 20;

    @Override
    public void onJsonObject(JSONObject json) {
        if (!isValid()) {
            StringTable.getLogger().log(StringTable.getString(112));
            return;
        }

        try {
            json.put(StringTable.getString(25), token);
            json.put(StringTable.getString(75), page);
            json.put(StringTable.getString(76), pageSize);
        } catch (JSONException e) {
            StringTable.getLogger().logException(e, "");
        }
    }

    @Override
    public void onJsonArray(JSONArray array) {

    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    /**
     * Both paging values must be at least 1, so page 0 fails.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(token) && page > 0 && pageSize > 0;
    }
}
