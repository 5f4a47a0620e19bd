package language;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class RequestLanguagePackLoader extends BaseRequest<LanguagePackResponse> {
    public RequestLanguagePackLoader(JsonCallback payload) {
        super(2091, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public LanguagePackResponse parse(@NonNull String body) {
        LanguagePackResponse response = new LanguagePackResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
