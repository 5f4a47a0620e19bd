package app.member;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class MemberOrderLoader extends BaseRequest<MemberOrderResponse> {
    public MemberOrderLoader(JsonCallback payload) {
        super(2047, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public MemberOrderResponse parse(@NonNull String body) {
        MemberOrderResponse response = new MemberOrderResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
