package app.net.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class MakeUserSignLoader extends BaseRequest<UserSignResponse> {
    public MakeUserSignLoader(JsonCallback payload) {
        super(2076, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public UserSignResponse parse(@NonNull String body) {
        UserSignResponse response = new UserSignResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
