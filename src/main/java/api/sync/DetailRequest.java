/*
 * Sends request code 1006 and parses its raw JSON reply into a DetailResponse. Unlike the other
 * requests in this package, it also calls setArrayResponse(false) on itself.
 */
package api.sync;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailRequest extends BaseRequest<DetailResponse> {
    public DetailRequest(JsonCallback body) {
        super(1006, body, true);
        setArrayResponse(false);
    }

    /**
     * Returns a response even for malformed JSON. In that case fromJson is skipped and items stays
     * null.
     */
    @Override
    public DetailResponse parse(@NonNull String rawJson) {
        DetailResponse response = new DetailResponse();
        try {
            response.fromJson(new JSONObject(rawJson));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
