/*
 * Supplies a contact's id, name and phone number as fields of an outgoing JSON object through the
 * JsonCallback hooks, and writes them only when all three are non-empty.
 */
package app.net.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.http.JsonCallback;
import app.network.StringTable;
import android.text.TextUtils;

public class ContactPayload implements JsonCallback {

    public String contactId;
    public String contactName;
    public String phone;

    @Override
    public void onJsonObject(JSONObject o) {
        // A null or "" value in any field skips every put, logs the message at table index 112,
        // and leaves o unchanged.
        if (!isValid()){
            StringTable.logger().log(StringTable.get(112));
            return;
        }
        try {
            // The id and name use the same key indexes, 25 and 247, as the other payloads here. A
            // failing put keeps the earlier keys in o.
            o.put(StringTable.get(25), contactId);
            o.put(StringTable.get(247), contactName);
            o.put(StringTable.get(264), phone);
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
                !TextUtils.isEmpty(contactId)
                && !TextUtils.isEmpty(contactName)
                && !TextUtils.isEmpty(phone);
    }
}
