package app.net.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class RequestUserOperationReportingLoader extends BaseRequest<UserOperationResponse> {
    public RequestUserOperationReportingLoader(JsonCallback payload) {
        super(2099, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public UserOperationResponse parse(@NonNull String body) {
        UserOperationResponse response = new UserOperationResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
