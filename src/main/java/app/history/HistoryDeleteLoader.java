package app.history;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class HistoryDeleteLoader extends BaseRequest<HistoryDeleteResponse> {
    public HistoryDeleteLoader(JsonCallback payload) {
        super(2053, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public HistoryDeleteResponse parse(@NonNull String body) {
        HistoryDeleteResponse response = new HistoryDeleteResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
