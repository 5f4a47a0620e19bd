package records;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class RequestRecentBrowseHistoryLoader extends BaseRequest<RecentBrowseResponse> {
    public RequestRecentBrowseHistoryLoader(JsonCallback payload) {
        super(2093, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public RecentBrowseResponse parse(@NonNull String body) {
        RecentBrowseResponse response = new RecentBrowseResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
