package feedback;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class CommitFeedbackReplyBrowsedLoader extends BaseRequest<FeedbackReplyResponse> {
    public CommitFeedbackReplyBrowsedLoader(JsonCallback payload) {
        super(2071, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public FeedbackReplyResponse parse(@NonNull String body) {
        FeedbackReplyResponse response = new FeedbackReplyResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
