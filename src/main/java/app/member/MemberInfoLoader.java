package app.member;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class MemberInfoLoader extends BaseRequest<MemberInfoResponse> {
    public MemberInfoLoader(JsonCallback payload) {
        super(2016, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public MemberInfoResponse parse(@NonNull String body) {
        MemberInfoResponse response = new MemberInfoResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
