/*
 * Holds a token and, as a JsonCallback, writes it into each JSON object it is handed, under a key
 * taken from StringTable. Without a token it only logs a warning; arrays are ignored and it never
 * reports cancellation.
 */
package net.prilenor;

import app.http.JsonCallback;
import app.network.StringTable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.text.TextUtils;

public class SessionPayload implements JsonCallback {
    public String token;

    @Override // app.http.JsonCallback
    public boolean isCancelled() {
        return false;
    }

    @Override // app.http.JsonCallback
    public void onJsonArray(JSONArray array) {
    }

    public boolean isTokenValid() {
        // Null and zero-length tokens both count as missing.
        return !TextUtils.isEmpty(this.token);
    }

    @Override // app.http.JsonCallback
    public void onJsonObject(JSONObject json) {
        if (!isTokenValid()) {
            StringTable.getLogger().warn(StringTable.getString(112));
            return;
        }
        try {
            // A JSONException from put is logged and leaves the object as it was.
            json.put(StringTable.getString(25), this.token);
        } catch (JSONException e) {
            StringTable.getLogger().error(e, "");
        }
    }
}
