package app.history;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class BrowseHistoryLoader extends BaseRequest<BrowseHistoryResponse> {
    public BrowseHistoryLoader(JsonCallback payload) {
        super(2018, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public BrowseHistoryResponse parse(@NonNull String body) {
        BrowseHistoryResponse response = new BrowseHistoryResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
