package app.feature;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class FeatureStateLoader extends BaseRequest<FeatureStateResponse> {
    public FeatureStateLoader(JsonCallback payload) {
        super(2034, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public FeatureStateResponse parse(@NonNull String body) {
        FeatureStateResponse response = new FeatureStateResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
