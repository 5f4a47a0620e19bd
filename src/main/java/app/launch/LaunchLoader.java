package app.launch;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class LaunchLoader extends BaseRequest<LaunchResponse> {
    public LaunchLoader(JsonCallback payload) {
        super(2030, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public LaunchResponse parse(@NonNull String body) {
        LaunchResponse response = new LaunchResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
