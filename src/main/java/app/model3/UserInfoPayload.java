/*
 * JsonCallback that writes a token together with name and address into a JSON request body, but
 * only when the token and at least one of the other two are present.
 */
package app.model3;

import app.http.JsonCallback;
import app.network.StringTable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoPayload implements JsonCallback {

    public String token;
    public String name;
    public String address;

    @Override
    public void onJsonObject(JSONObject json) {
        if (!isValid()) {
            StringTable.getLogger().log(StringTable.getString(112));
            return;
        }

        try {
            if (token != null)
                json.put(StringTable.getString(25), token);

            if (json != null) {
                // Both keys are written even if only one value was given; JSONObject.put with a
                // null value removes the key, while an empty string is stored as it is.
                json.put(StringTable.getString(157), name);
                json.put(StringTable.getString(144), address);
            }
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
        return !(TextUtils.isEmpty(token)) && (!TextUtils.isEmpty(name) || !TextUtils.isEmpty(address));
    }
}
