/*
 * Sends request code 1007 and parses its raw JSON reply into an UpdateResponse, using the same
 * steps as ConfigRequest.
 */
package api.sync;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateRequest extends BaseRequest<UpdateResponse> {
    public UpdateRequest(JsonCallback body) {
        super(1007, body, true);
    }

    /**
     * Malformed JSON is logged and yields a response on which fromJson never ran, so entries is
     * still null.
     */
    @Override
    public UpdateResponse parse(@NonNull String rawJson) {
        UpdateResponse response = new UpdateResponse();
        try {
            response.fromJson(new JSONObject(rawJson));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
