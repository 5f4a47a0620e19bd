package app.remote;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class ChapterRequest extends BaseRequest<ChapterResponse> {
    public ChapterRequest(JsonCallback payload) {
        super(2019, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public ChapterResponse parse(@NonNull String body) {
        ChapterResponse response = new ChapterResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
