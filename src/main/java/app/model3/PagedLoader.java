/*
 * Request that parses the response text into a PagedResponse; unparseable text is logged and
 * yields an empty PagedResponse whose fromJson never ran.
 */
package app.model3;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class PagedLoader extends BaseRequest<PagedResponse> {

    public PagedLoader(JsonCallback callback) {
        super(23, callback, true);
    }

    @Override
    public PagedResponse parse(@NonNull String json) {
        final PagedResponse result = new PagedResponse();

        try {
            result.fromJson(new JSONObject(json));
        } catch (JSONException e) {
            StringTable.getLogger().logException(e, "");
        }

        return result;
    }
}
