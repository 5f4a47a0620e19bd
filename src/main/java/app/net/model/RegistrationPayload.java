/*
 * Supplies a user id, name and email as fields of an outgoing JSON object through the JsonCallback
 * hooks, and writes them only when all three are non-empty.
 */
package app.net.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.http.JsonCallback;
import app.network.StringTable;
import android.text.TextUtils;

public class RegistrationPayload implements JsonCallback {

    public String userId;
    public String name;
    public String email;

    @Override
    public void onJsonObject(JSONObject o) {
        // A null or "" value in any field logs the message at table index 112 and returns with o
        // unchanged.
        if (!isValid()){
            StringTable.logger().log(StringTable.get(112));
            return;
        }
        try {
            // A failing put keeps the keys already written in o; the email goes under key index
            // 256.
            o.put(StringTable.get(25), userId);
            o.put(StringTable.get(247), name);
            o.put(StringTable.get(256), email);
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

    public boolean isValid(){
        return
                !TextUtils.isEmpty(userId)
                && !TextUtils.isEmpty(name)
                && !TextUtils.isEmpty(email);
    }
}
