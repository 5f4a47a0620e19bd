/*
 * Request type whose parse turns a response body into a ListResponse; the constructor passes 1003,
 * the given callback and true to BaseRequest.
 */
package net.prilenor;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class ListResponseParser extends BaseRequest<ListResponse> {
    public ListResponseParser(JsonCallback jsonCallback) {
        super(1003, jsonCallback, true);
    }

    @Override // app.http.BaseRequest
    public ListResponse parse(@NonNull String body) {
        ListResponse listResponse = new ListResponse();
        try {
            // A body that is not a JSON object is logged, and the new model is returned with null
            // fields and setParsed never called.
            listResponse.parseJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.getLogger().error(e, "");
        }
        return listResponse;
    }
}
