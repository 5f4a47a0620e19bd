package app.net.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class CheckDailySignLoader extends BaseRequest<ToggleConfig> {
    public CheckDailySignLoader(JsonCallback payload) {
        super(2067, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public ToggleConfig parse(@NonNull String body) {
        ToggleConfig response = new ToggleConfig();
        try {
            response.parseJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
