package app.remote;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class RequestComicPurchasedListLoader extends BaseRequest<ComicRecordPage> {
    public RequestComicPurchasedListLoader(JsonCallback payload) {
        super(2084, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public ComicRecordPage parse(@NonNull String body) {
        ComicRecordPage response = new ComicRecordPage();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
