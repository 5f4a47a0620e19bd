package info;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class RequestAccountInfoLoader extends BaseRequest<InfoResult> {
    public RequestAccountInfoLoader(JsonCallback payload) {
        super(2080, payload, true);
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
