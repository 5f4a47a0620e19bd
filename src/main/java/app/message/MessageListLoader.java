package app.message;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class MessageListLoader extends BaseRequest<MessageListResponse> {
    public MessageListLoader(JsonCallback payload) {
        super(2051, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public MessageListResponse parse(@NonNull String body) {
        MessageListResponse response = new MessageListResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
