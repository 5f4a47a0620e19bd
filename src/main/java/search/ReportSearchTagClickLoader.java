package search;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class ReportSearchTagClickLoader extends BaseRequest<SearchTagClickResponse> {
    public ReportSearchTagClickLoader(JsonCallback payload) {
        super(2079, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public SearchTagClickResponse parse(@NonNull String body) {
        SearchTagClickResponse response = new SearchTagClickResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
