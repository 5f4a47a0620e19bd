package app.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.http.JsonCallback;
import app.model.Snapshot;
import app.network.StringTable;

public class OrderRequest implements JsonCallback {
    public Snapshot snapshot;

    @Override
    public void onJsonObject(JSONObject json) {
        try {
            if (snapshot != null) {
                json.put(StringTable.get(964), snapshot.host);
                json.put(StringTable.get(965), snapshot.path);
                json.put(StringTable.get(966), snapshot.scheme);
                json.put(StringTable.get(967), snapshot.port);
                json.put(StringTable.get(968), snapshot.user);
                json.put(StringTable.get(969), snapshot.fragment);
            }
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
