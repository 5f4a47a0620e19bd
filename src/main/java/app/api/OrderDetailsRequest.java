package app.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.http.JsonCallback;
import app.network.StringTable;

public class OrderDetailsRequest implements JsonCallback {
    public ReportPayload.AppInfo facebook;
    public ReportPayload.DeviceInfo google;

    @Override
    public void onJsonObject(JSONObject json) {
        try {
            json.put(StringTable.get(902), facebook == null ? null : facebook.toJson());
            json.put(StringTable.get(901), google == null ? null : google.toJson());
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
