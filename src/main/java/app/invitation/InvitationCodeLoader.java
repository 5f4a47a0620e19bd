package app.invitation;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class InvitationCodeLoader extends BaseRequest<InvitationCodeBean> {
    public InvitationCodeLoader(JsonCallback payload) {
        super(2033, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public InvitationCodeBean parse(@NonNull String body) {
        InvitationCodeBean response = new InvitationCodeBean();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
