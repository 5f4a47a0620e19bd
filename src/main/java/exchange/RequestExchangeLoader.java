package exchange;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class RequestExchangeLoader extends BaseRequest<ExchangeResult> {
    public RequestExchangeLoader(JsonCallback payload) {
        super(2087, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public ExchangeResult parse(@NonNull String body) {
        ExchangeResult response = new ExchangeResult();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
