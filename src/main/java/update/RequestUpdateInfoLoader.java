package update;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class RequestUpdateInfoLoader extends BaseRequest<UpdateInfoResponse> {
    public RequestUpdateInfoLoader(JsonCallback payload) {
        super(2097, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public UpdateInfoResponse parse(@NonNull String body) {
        UpdateInfoResponse response = new UpdateInfoResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
