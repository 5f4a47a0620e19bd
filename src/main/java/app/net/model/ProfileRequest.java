/*
 * A request whose parse turns response text into a ProfileResponse; the given payload goes to
 * BaseRequest with the fixed arguments 46 and true.
 */
package app.net.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class ProfileRequest extends BaseRequest<ProfileResponse> {

    public ProfileRequest(JsonCallback payload) {
        super(46, payload, true);
    }

    @Override
    @NonNull
    public ProfileResponse parse(@NonNull String text) {
        ProfileResponse response = new ProfileResponse();
        // A JSON failure is logged and a default ProfileResponse is returned, never null.
        try {
            response.parseJson(new JSONObject(text));
        } catch (JSONException e) {
            StringTable.logger().logError(e, "");
        }
        return response;
    }
}
