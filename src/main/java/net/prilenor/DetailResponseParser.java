/*
 * Request type whose parse turns a response body into a DetailResponse; the constructor passes
 * 1002, the given callback and true to BaseRequest.
 */
package net.prilenor;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailResponseParser extends BaseRequest<DetailResponse> {
    public DetailResponseParser(JsonCallback jsonCallback) {
        super(1002, jsonCallback, true);
    }

    @Override // app.http.BaseRequest
    public DetailResponse parse(@NonNull String body) {
        DetailResponse detailResponse = new DetailResponse();
        try {
            // A body that is not a JSON object is logged, and the new model is returned with null
            // fields and setParsed never called.
            detailResponse.parseJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.getLogger().error(e, "");
        }
        return detailResponse;
    }
}
