package app.feedback;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class UserFeedbackLoader extends BaseRequest<UserFeedbackResponse> {
    public UserFeedbackLoader(JsonCallback payload) {
        super(2059, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public UserFeedbackResponse parse(@NonNull String body) {
        UserFeedbackResponse response = new UserFeedbackResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
