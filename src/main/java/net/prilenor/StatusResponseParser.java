package net.prilenor;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class StatusResponseParser extends BaseRequest<StatusResponse> {
    public StatusResponseParser(JsonCallback payload) {
        super(2065, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public StatusResponse parse(@NonNull String body) {
        StatusResponse response = new StatusResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
