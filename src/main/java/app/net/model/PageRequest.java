/*
 * A request whose parse turns response text into a PageResponse; the given payload goes to
 * BaseRequest with the fixed arguments 53 and true.
 */
package app.net.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class PageRequest extends BaseRequest<PageResponse> {

    public PageRequest(JsonCallback payload) {
        super(53, payload, true);
    }

    @Override
    @NonNull
    public PageResponse parse(@NonNull String text) {
        PageResponse response = new PageResponse();
        // A JSON failure is logged and an empty PageResponse is returned, on which setParsed(true)
        // was never called.
        try {
            response.parseJson(new JSONObject(text));
        } catch (JSONException e) {
            StringTable.logger().logError(e, "");
        }
        return response;
    }
}
