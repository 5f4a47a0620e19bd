/*
 * A JsonCallback that writes its public fields into the JSONObject passed to onJsonObject: the
 * enabled flag, the width, the height, and an array built from each IdBatch's toJson. Array
 * callbacks are ignored.
 */
package api.sync;

import app.http.JsonCallback;
import app.model.IdBatch;
import app.network.StringTable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadPayload implements JsonCallback {

    public List<IdBatch> shapes;
    /**
     * Written under StringTable index 448, not index 98 that the responses read enabled from.
     */
    public boolean enabled;
    public int width;
    public int height;

    @Override
    public void onJsonObject(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                jsonObject.put(StringTable.get(448), enabled);
                jsonObject.put(StringTable.get(75), width);
                jsonObject.put(StringTable.get(76), height);
                JSONArray set = new JSONArray();
                // A null shapes list still writes an empty array under the key, so the key is
                // present whenever the earlier puts succeed.
                if (shapes != null) {
                    for (IdBatch shape : shapes) {
                        set.put(shape.toJson());
                    }
                }
                jsonObject.put(StringTable.get(449), set);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
    }

    @Override
    public void onJsonArray(JSONArray jsonArray) {
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

}
