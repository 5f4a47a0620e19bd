package app.history;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class HistoryClearLoader extends BaseRequest<HistoryClearResponse> {
    public HistoryClearLoader(JsonCallback payload) {
        super(2054, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public HistoryClearResponse parse(@NonNull String body) {
        HistoryClearResponse response = new HistoryClearResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
