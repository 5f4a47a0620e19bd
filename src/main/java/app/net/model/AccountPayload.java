/*
 * Supplies an account's id, name and code as fields of an outgoing JSON object through the
 * JsonCallback hooks, and writes them only when all three are non-empty.
 */
package app.net.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.http.JsonCallback;
import app.network.StringTable;
import android.text.TextUtils;

public class AccountPayload implements JsonCallback {

    public String accountId;
    public String name;
    public String code;

    @Override
    public void onJsonObject(JSONObject o) {
        // TextUtils.isEmpty treats null and "" alike, so any unset field skips every put, logs the
        // message at table index 112, and leaves o as it was given.
        if (!isValid()) {
            StringTable.logger().log(StringTable.get(112));
            return;
        }
        try {
            // If a put throws, the keys written before it stay in o and the remaining ones are not
            // written.
            o.put(StringTable.get(25), accountId);
            o.put(StringTable.get(247), name);
            o.put(StringTable.get(281), code);
        } catch (JSONException e) {
            StringTable.logger().logError(e, "");
        }
    }

    @Override
    public void onJsonArray(JSONArray o) {

    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(accountId)
                && !TextUtils.isEmpty(name)
                && !TextUtils.isEmpty(code);
    }
}
