package app.report;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.http.JsonCallback;
import app.network.StringTable;

public class ReportParams implements JsonCallback {
    public String contentId;
    public int contentType;
    public int reportType;
    public String reportContent;

    @Override
    public void onJsonObject(JSONObject json) {
        try {
            json.put(StringTable.get(901), contentId);
            json.put(StringTable.get(905), contentType);
            json.put(StringTable.get(906), reportType);
            json.put(StringTable.get(907), reportContent);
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
