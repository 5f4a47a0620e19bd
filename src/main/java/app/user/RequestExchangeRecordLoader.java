package app.user;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class RequestExchangeRecordLoader extends BaseRequest<ExchangeRecordResponse> {
    public RequestExchangeRecordLoader(JsonCallback payload) {
        super(2088, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public ExchangeRecordResponse parse(@NonNull String body) {
        ExchangeRecordResponse response = new ExchangeRecordResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
