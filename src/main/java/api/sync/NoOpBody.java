/*
 * Implements JsonCallback with empty onJsonObject and onJsonArray, leaving any JSON passed in
 * unchanged, and isCancelled always returns false.
 */
package api.sync;

import app.http.JsonCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoOpBody implements JsonCallback {

    @Override
    public void onJsonObject(JSONObject jsonObject) {
    }

    @Override
    public void onJsonArray(JSONArray jsonArray) {
    }

    @Override
    public boolean isCancelled() {
        return false;
    }
}
