/*
 * JsonCallback that writes a token, a search keyword and paging values into a JSON request body,
 * using the same token and paging keys as ListRequest.
 */
package app.model3;

import app.http.JsonCallback;
import app.network.StringTable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PagedRequest implements JsonCallback {

    public String token;
    public String keyword;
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
            json.put(StringTable.getString(78), keyword);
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

    public boolean isValid() {
        // Both strings must be non-empty, so a null keyword fails the same way an empty one does.
        return !(TextUtils.isEmpty(token)) && !TextUtils.isEmpty(keyword) && page > 0 && pageSize > 0;
    }
}
