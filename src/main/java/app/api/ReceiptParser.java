package app.api;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class ReceiptParser extends BaseRequest<ReceiptResponse> {
    public ReceiptParser(JsonCallback payload) {
        super(2023, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public ReceiptResponse parse(@NonNull String body) {
        ReceiptResponse response = new ReceiptResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
