package app.member;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class MemberRightsLoader extends BaseRequest<MemberRightsResponse> {
    public MemberRightsLoader(JsonCallback payload) {
        super(2017, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public MemberRightsResponse parse(@NonNull String body) {
        MemberRightsResponse response = new MemberRightsResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
