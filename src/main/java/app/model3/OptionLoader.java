package app.model3;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class OptionLoader extends BaseRequest<OptionResponse> {
    public OptionLoader(JsonCallback payload) {
        super(2066, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public OptionResponse parse(@NonNull String body) {
        OptionResponse response = new OptionResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
