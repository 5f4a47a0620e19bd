package app.remote;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class CatalogRequest extends BaseRequest<CatalogResponse> {
    public CatalogRequest(JsonCallback payload) {
        super(2026, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public CatalogResponse parse(@NonNull String body) {
        CatalogResponse response = new CatalogResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
