/*
 * Request that parses the response text into a ListResponse; if the text is not a JSON object, the
 * error is logged and an empty ListResponse comes back instead of null, with fromJson never run.
 */
package app.model3;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class ListLoader extends BaseRequest<ListResponse> {

    public ListLoader(JsonCallback callback) {
        super(22, callback, true);
    }

    @NonNull
    @Override
    public ListResponse parse(@NonNull String json) {
        final ListResponse result = new ListResponse();

        try {
            result.fromJson(new JSONObject(json));
        } catch (JSONException e) {
            StringTable.getLogger().logException(e, "");
        }

        return result;
    }
}
