package search;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class RequestSearchContentLoader extends BaseRequest<SearchContentResponse> {
    public RequestSearchContentLoader(JsonCallback payload) {
        super(2094, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public SearchContentResponse parse(@NonNull String body) {
        SearchContentResponse response = new SearchContentResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
