package app.net.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class OrderRequest extends BaseRequest<app.model.FlagSettings> {
    public OrderRequest(JsonCallback payload) {
        super(2044, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public app.model.FlagSettings parse(@NonNull String body) {
        app.model.FlagSettings response = new app.model.FlagSettings();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
