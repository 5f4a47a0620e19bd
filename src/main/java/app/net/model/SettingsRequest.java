/*
 * A request whose parse turns response text into a ProfileResponse, the same model ProfileRequest
 * produces; the given payload goes to BaseRequest with the fixed arguments 47 and true.
 */
package app.net.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class SettingsRequest extends BaseRequest<ProfileResponse>{

    public SettingsRequest(JsonCallback payload) {
        super(47, payload, true);
    }

    @Override
    @NonNull
    public ProfileResponse parse(@NonNull String text) {
        ProfileResponse response = new ProfileResponse();
        // A JSON failure is logged and a default ProfileResponse is returned, so the result is
        // never null.
        try {
            response.parseJson(new JSONObject(text));
        } catch (JSONException e) {
            StringTable.logger().logError(e, "");
        }
        return response;
    }
}
