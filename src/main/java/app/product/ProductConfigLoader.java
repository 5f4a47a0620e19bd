package app.product;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class ProductConfigLoader extends BaseRequest<ProductConfig> {
    public ProductConfigLoader(JsonCallback payload) {
        super(2003, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public ProductConfig parse(@NonNull String body) {
        ProductConfig response = new ProductConfig();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
