package app.model3;

import app.http.JsonCallback;
import app.network.StringTable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body carries token and videoId under the same keys UserInfoPayload uses.
 */
public class SimpleRequest implements JsonCallback {

    public String token;
    public String videoId;

    @Override
    public void onJsonObject(JSONObject json) {
        // Without both a non-empty token and a videoId nothing is written; the failure shows only as
        // a log entry.
        if (!isValid()) {
            StringTable.getLogger().log(StringTable.getString(112));
            return;
        }

        try {
            json.put(StringTable.getString(25), token);
            json.put(StringTable.getString(157), videoId);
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
        return !(TextUtils.isEmpty(token)) && !TextUtils.isEmpty(videoId);
    }
}
