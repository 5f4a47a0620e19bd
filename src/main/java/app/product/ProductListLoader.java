package app.product;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class ProductListLoader extends BaseRequest<ProductListResponse> {
    public ProductListLoader(JsonCallback payload) {
        super(2005, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public ProductListResponse parse(@NonNull String body) {
        ProductListResponse response = new ProductListResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
