package app.order;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.http.JsonCallback;
import app.network.StringTable;

public class CheckRequest implements JsonCallback {
    public String url;
    public int promptType;
    public boolean confirmed;

    @Override
    public void onJsonObject(JSONObject json) {
        try {
            json.put(StringTable.get(92), url);
            json.put(StringTable.get(903), promptType);
            json.put(StringTable.get(904), confirmed);
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
    }

    @Override
    public void onJsonArray(JSONArray array) {
    }

    @Override
    public boolean isCancelled() {
        return false;
    }
}
