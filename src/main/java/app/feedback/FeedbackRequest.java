package app.feedback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import app.http.JsonCallback;
import app.network.StringTable;

public class FeedbackRequest implements JsonCallback {
    public int type;
    public String email;
    public String encodedDescription;
    public List<String> encodedImages;

    @Override
    public void onJsonObject(JSONObject json) {
        try {
            json.put(StringTable.get(1013), type);
            json.put(StringTable.get(256), email);
            json.put(StringTable.get(1014), encodedDescription);
            json.put(StringTable.get(1015), encodedImages == null ? new JSONArray() : new JSONArray(encodedImages));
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
