package app.remote;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.http.JsonCallback;
import app.network.StringTable;

public class ComicPurchasedRequest implements JsonCallback {
    public int page;

    @Override
    public void onJsonObject(JSONObject json) {
        try {
            json.put(StringTable.get(75), page);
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
