package app.history;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class HistoryAddLoader extends BaseRequest<HistoryAddResponse> {
    public HistoryAddLoader(JsonCallback payload) {
        super(2002, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public HistoryAddResponse parse(@NonNull String body) {
        HistoryAddResponse response = new HistoryAddResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
