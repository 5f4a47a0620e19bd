package search;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class RequestSearchTopContentLoader extends BaseRequest<SearchTopContentResponse> {
    public RequestSearchTopContentLoader(JsonCallback payload) {
        super(2095, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public SearchTopContentResponse parse(@NonNull String body) {
        SearchTopContentResponse response = new SearchTopContentResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
