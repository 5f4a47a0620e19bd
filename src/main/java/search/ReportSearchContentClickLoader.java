package search;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class ReportSearchContentClickLoader extends BaseRequest<SearchContentClickResponse> {
    public ReportSearchContentClickLoader(JsonCallback payload) {
        super(2078, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public SearchContentClickResponse parse(@NonNull String body) {
        SearchContentClickResponse response = new SearchContentClickResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
