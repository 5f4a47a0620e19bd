/*
 * Receiver for a parsed JSON object or JSON array, with a query for whether it has been cancelled.
 */
package app.http;

import org.json.JSONArray;
import org.json.JSONObject;

public interface JsonCallback {
    void onJsonObject(JSONObject json);
    void onJsonArray(JSONArray json);
    boolean isCancelled();
}
