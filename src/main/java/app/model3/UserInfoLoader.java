/*
 * Request that turns the response text into a UserInfoResponse; when the text is not a JSON
 * object, the error is logged and a blank response is returned without the setLoaded(true) call
 * that fromJson makes.
 */
package app.model3;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoLoader extends BaseRequest<UserInfoResponse> {

    public UserInfoLoader(JsonCallback callback) {
        super(76, callback, true);
    }

    @Override
    public UserInfoResponse parse(@NonNull String json) {
        final UserInfoResponse result = new UserInfoResponse();

        try {
            result.fromJson(new JSONObject(json));
        } catch (JSONException e) {
            StringTable.getLogger().logException(e, "");
        }

        return result;
    }
}
