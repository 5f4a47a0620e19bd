package app.feedback;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class FeedbackLoader extends BaseRequest<FeedbackResponse> {
    public FeedbackLoader(JsonCallback payload) {
        super(2048, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public FeedbackResponse parse(@NonNull String body) {
        FeedbackResponse response = new FeedbackResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
