package app.remote;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class BookDataRequest extends BaseRequest<BookResponseData> {
    public BookDataRequest(JsonCallback payload) {
        super(2020, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public BookResponseData parse(@NonNull String body) {
        BookResponseData response = new BookResponseData();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
