package app.api;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class FlagParser extends BaseRequest<FlagResponse> {
    public FlagParser(JsonCallback payload) {
        super(2027, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public FlagResponse parse(@NonNull String body) {
        FlagResponse response = new FlagResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
