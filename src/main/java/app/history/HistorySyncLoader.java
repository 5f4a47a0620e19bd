package app.history;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class HistorySyncLoader extends BaseRequest<HistorySyncResponse> {
    public HistorySyncLoader(JsonCallback payload) {
        super(2043, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public HistorySyncResponse parse(@NonNull String body) {
        HistorySyncResponse response = new HistorySyncResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
