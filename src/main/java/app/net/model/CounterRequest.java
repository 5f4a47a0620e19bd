/*
 * A request whose parse turns response text into a CounterResponse; the given payload goes to
 * BaseRequest with the fixed arguments 52 and true.
 */
package app.net.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class CounterRequest extends BaseRequest<CounterResponse> {

    public CounterRequest(JsonCallback payload) {
        super(52, payload, true);
    }

    @Override
    @NonNull
    public CounterResponse parse(@NonNull String text) {
        CounterResponse response = new CounterResponse();
        // Unparseable text is logged, and a default response with flagged false and count 0 is
        // returned instead of null.
        try {
            response.parseJson(new JSONObject(text));
        } catch (JSONException e) {
            StringTable.logger().logError(e, "");
        }
        return response;
    }
}
