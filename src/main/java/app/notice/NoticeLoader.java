package app.notice;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class NoticeLoader extends BaseRequest<NoticeResponse> {
    public NoticeLoader(JsonCallback payload) {
        super(2036, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public NoticeResponse parse(@NonNull String body) {
        NoticeResponse response = new NoticeResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
