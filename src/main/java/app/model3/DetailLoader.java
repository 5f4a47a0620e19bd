/*
 * Request whose parse turns the response text into a DetailResponse; text that is not a JSON
 * object is logged and an empty DetailResponse is returned, without the setLoaded(true) call that
 * fromJson makes.
 */
package app.model3;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailLoader extends BaseRequest<DetailResponse> {

    public DetailLoader(JsonCallback callback) {
        super(24, callback, true);
    }

    @NonNull
    @Override
    public DetailResponse parse(@NonNull String json) {
        final DetailResponse result = new DetailResponse();

        try {
            result.fromJson(new JSONObject(json));
        } catch (JSONException e) {
            StringTable.getLogger().logException(e, "");
        }

        return result;
    }
}
