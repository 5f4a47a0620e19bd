/*
 * Supplies a session id and token as fields of an outgoing JSON object through the JsonCallback
 * hooks, and writes both only when both are non-empty.
 */
package app.net.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.http.JsonCallback;
import app.network.StringTable;
import android.text.TextUtils;

public class CredentialPayload implements JsonCallback {

    public String sessionId;
    public String token;

    @Override
    public void onJsonObject(JSONObject o) {
        // If either field is null or "", nothing is put, o stays unchanged, and the message at
        // table index 112 is logged.
        if (!isValid()) {
            StringTable.logger().log(StringTable.get(112));
            return;
        }
        try {
            // The same key indexes, 25 and 247, are written by SessionPayload.
            o.put(StringTable.get(25), sessionId);
            o.put(StringTable.get(247), token);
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
        return !TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(token);
    }
}
