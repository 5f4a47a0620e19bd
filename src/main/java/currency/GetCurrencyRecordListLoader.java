package currency;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class GetCurrencyRecordListLoader extends BaseRequest<CurrencyRecordList> {
    public GetCurrencyRecordListLoader(JsonCallback payload) {
        super(2073, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public CurrencyRecordList parse(@NonNull String body) {
        CurrencyRecordList response = new CurrencyRecordList();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
