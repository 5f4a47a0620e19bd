package info;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class RequestRewardInfoLoader extends BaseRequest<InfoResult> {
    public RequestRewardInfoLoader(JsonCallback payload) {
        super(2081, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public InfoResult parse(@NonNull String body) {
        InfoResult response = new InfoResult();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
