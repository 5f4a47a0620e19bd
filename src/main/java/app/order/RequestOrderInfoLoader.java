package app.order;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class RequestOrderInfoLoader extends BaseRequest<CheckResult> {
    public RequestOrderInfoLoader(JsonCallback payload) {
        super(2092, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public CheckResult parse(@NonNull String body) {
        CheckResult response = new CheckResult();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
