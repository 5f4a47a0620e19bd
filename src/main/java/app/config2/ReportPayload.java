package app.config2;

import app.http.JsonCallback;
import app.network.StringTable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportPayload implements JsonCallback {
    public String key;
    public int type;
    public String label;
    public int count;
    public int start;
    public int length;

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public void onJsonArray(JSONArray req) {
    }

    @Override
    public void onJsonObject(JSONObject req) {
        if (!isValid()) {
            StringTable.getLogger().logMessage(StringTable.get(112));
            return;
        }

        try {
            req.put(StringTable.get(25), this.key);
            req.put(StringTable.get(315), this.type);
            req.put(StringTable.get(239), this.label);
            req.put(StringTable.get(404), this.count);
            req.put(StringTable.get(75), this.start);
            req.put(StringTable.get(76), this.length);
        } catch (JSONException e) {
            StringTable.getLogger().logException(e, "");
        }
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(this.key) && this.start >= 0 && this.length > 0;
    }
}
