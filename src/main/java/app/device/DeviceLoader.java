package app.device;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class DeviceLoader extends BaseRequest<DeviceResponse> {
    public DeviceLoader(JsonCallback payload) {
        super(2063, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public DeviceResponse parse(@NonNull String body) {
        DeviceResponse response = new DeviceResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
