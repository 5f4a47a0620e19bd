package app.net.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class GetSignMonthlyListLoader extends BaseRequest<SignMonthlyResponse> {
    public GetSignMonthlyListLoader(JsonCallback payload) {
        super(2074, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public SignMonthlyResponse parse(@NonNull String body) {
        SignMonthlyResponse response = new SignMonthlyResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
