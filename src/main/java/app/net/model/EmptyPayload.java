/*
 * A JsonCallback that adds nothing to object or array bodies and never reports cancellation,
 * usable where a request needs a payload but sends no fields.
 */
package app.net.model;

import org.json.JSONArray;
import org.json.JSONObject;

import app.http.JsonCallback;

public class EmptyPayload implements JsonCallback {

    @Override
    public void onJsonObject(JSONObject o) {

    }

    @Override
    public void onJsonArray(JSONArray o) {

    }

    @Override
    public boolean isCancelled() {
        return false;
    }

}
