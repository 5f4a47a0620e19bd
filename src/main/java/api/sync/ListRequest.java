/*
 * Sends request code 1004 and turns its raw JSON reply into a ListResponse.
 */
package api.sync;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class ListRequest extends BaseRequest<ListResponse> {
    public ListRequest(JsonCallback body) {
        super(1004, body, true);
    }

    /**
     * If rawJson cannot be parsed, the error is logged and a ListResponse is returned with all
     * four lists still null.
     */
    @Override
    public ListResponse parse(@NonNull String rawJson) {
        ListResponse response = new ListResponse();
        try {
            response.fromJson(new JSONObject(rawJson));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
