package app.api;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class CartParser extends BaseRequest<CartResponse> {
    public CartParser(JsonCallback payload) {
        super(2057, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public CartResponse parse(@NonNull String body) {
        CartResponse response = new CartResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
