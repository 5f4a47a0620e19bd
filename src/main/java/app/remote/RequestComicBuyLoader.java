package app.remote;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class RequestComicBuyLoader extends BaseRequest<ComicBuyResponse> {
    public RequestComicBuyLoader(JsonCallback payload) {
        super(2083, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public ComicBuyResponse parse(@NonNull String body) {
        ComicBuyResponse response = new ComicBuyResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
