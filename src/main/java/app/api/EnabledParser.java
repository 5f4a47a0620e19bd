package app.api;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class EnabledParser extends BaseRequest<EnabledResponse> {
    public EnabledParser(JsonCallback payload) {
        super(2039, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public EnabledResponse parse(@NonNull String body) {
        EnabledResponse response = new EnabledResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
