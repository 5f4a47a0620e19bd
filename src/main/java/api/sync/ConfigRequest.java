/*
 * Sends request code 1005 through BaseRequest, with the given JsonCallback and the flag true, and
 * turns the raw JSON reply into a ConfigResponse.
 */
package api.sync;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigRequest extends BaseRequest<ConfigResponse> {

    public ConfigRequest(JsonCallback body) {
        super(1005, body, true);
    }

    /**
     * Never returns null. If rawJson is not valid JSON, the error is logged and fromJson never
     * runs, so entries stays null and setParsed is not called.
     */
    @Override
    public ConfigResponse parse(@NonNull String rawJson) {
        ConfigResponse response = new ConfigResponse();
        try {
            response.fromJson(new JSONObject(rawJson));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
