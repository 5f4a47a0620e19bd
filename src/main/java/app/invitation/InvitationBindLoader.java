package app.invitation;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class InvitationBindLoader extends BaseRequest<app.api.SessionResponse> {
    public InvitationBindLoader(JsonCallback payload) {
        super(2010, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public app.api.SessionResponse parse(@NonNull String body) {
        app.api.SessionResponse response = new app.api.SessionResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
