package app.member;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class MemberLevelLoader extends BaseRequest<MemberLevelResponse> {
    public MemberLevelLoader(JsonCallback payload) {
        super(2045, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public MemberLevelResponse parse(@NonNull String body) {
        MemberLevelResponse response = new MemberLevelResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
