package app.remote;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class RequestComicsColumnListLoader extends BaseRequest<ComicsColumnResult> {
    public RequestComicsColumnListLoader(JsonCallback payload) {
        super(2085, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public ComicsColumnResult parse(@NonNull String body) {
        ComicsColumnResult response = new ComicsColumnResult();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
