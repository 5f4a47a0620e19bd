package app.feature;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class FeatureLoader extends BaseRequest<FeatureResponse> {
    public FeatureLoader(JsonCallback payload) {
        super(2032, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public FeatureResponse parse(@NonNull String body) {
        FeatureResponse response = new FeatureResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
