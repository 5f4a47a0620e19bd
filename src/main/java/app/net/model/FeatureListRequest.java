/*
 * A request whose parse turns response text into an ItemListResponse; the given payload goes to
 * BaseRequest with the fixed arguments 56 and true.
 */
package app.net.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class FeatureListRequest extends BaseRequest<ItemListResponse> {

    public FeatureListRequest(JsonCallback payload) {
        super(56, payload, true);
    }

    @Override
    @NonNull
    public ItemListResponse parse(@NonNull String text) {
        ItemListResponse response = new ItemListResponse();
        // Text that is not a JSON object is logged, and the caller gets an ItemListResponse with
        // enabled false and items null.
        try {
            response.parseJson(new JSONObject(text));
        } catch (JSONException e) {
            StringTable.logger().logError(e, "");
        }
        return response;
    }
}
