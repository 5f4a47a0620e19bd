package app.settings;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class RequestUserSettingsLoader extends BaseRequest<UserSettingsResponse> {
    public RequestUserSettingsLoader(JsonCallback payload) {
        super(2100, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public UserSettingsResponse parse(@NonNull String body) {
        UserSettingsResponse response = new UserSettingsResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
