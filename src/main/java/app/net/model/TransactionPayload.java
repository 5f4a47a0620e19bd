package app.net.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.http.JsonCallback;
import app.network.StringTable;

public class TransactionPayload implements JsonCallback {
    public int payType;
    public String orderNo;

    @Override
    public void onJsonObject(JSONObject json) {
        try {
            json.put(StringTable.get(1010), payType);
            json.put(StringTable.get(1009), orderNo);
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
