package app.feedback;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class FeedbackListLoader extends BaseRequest<FeedbackListResponse> {
    public FeedbackListLoader(JsonCallback payload) {
        super(2050, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public FeedbackListResponse parse(@NonNull String body) {
        FeedbackListResponse response = new FeedbackListResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
