package app.history;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class HistoryCountLoader extends BaseRequest<HistoryCountResponse> {
    public HistoryCountLoader(JsonCallback payload) {
        super(2058, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public HistoryCountResponse parse(@NonNull String body) {
        HistoryCountResponse response = new HistoryCountResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
