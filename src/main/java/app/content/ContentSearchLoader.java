package app.content;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class ContentSearchLoader extends BaseRequest<ContentItemsResponse> {
    public ContentSearchLoader(JsonCallback payload) {
        super(2062, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public ContentItemsResponse parse(@NonNull String body) {
        ContentItemsResponse response = new ContentItemsResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
