/*
 * A request whose parse turns response text into a TimestampFlagResponse; the given payload goes
 * to BaseRequest with the fixed arguments 1023 and true.
 */
package app.net.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class FlagsRequest extends BaseRequest<TimestampFlagResponse> {

    public FlagsRequest(JsonCallback payload) {
        super(1023, payload, true);
    }

    @Override
    public TimestampFlagResponse parse(@NonNull String text) {
        TimestampFlagResponse response = new TimestampFlagResponse();
        // parse carries no @NonNull here, yet it still never returns null, because a JSON failure
        // returns the default response.
        try {
            response.parseJson(new JSONObject(text));
        } catch (JSONException e) {
            StringTable.logger().logError(e, "");
        }
        return response;
    }
}
