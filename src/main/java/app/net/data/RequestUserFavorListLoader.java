package app.net.data;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class RequestUserFavorListLoader extends BaseRequest<FavorListResponse> {
    public RequestUserFavorListLoader(JsonCallback payload) {
        super(2098, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public FavorListResponse parse(@NonNull String body) {
        FavorListResponse response = new FavorListResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
