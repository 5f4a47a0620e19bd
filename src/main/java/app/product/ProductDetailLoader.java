package app.product;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class ProductDetailLoader extends BaseRequest<ProductDetailResponse> {
    public ProductDetailLoader(JsonCallback payload) {
        super(2009, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public ProductDetailResponse parse(@NonNull String body) {
        ProductDetailResponse response = new ProductDetailResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
