package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class ReportGameOpenLoader extends BaseRequest<FlagSettings> {
    public ReportGameOpenLoader(JsonCallback payload) {
        super(2077, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public FlagSettings parse(@NonNull String body) {
        FlagSettings response = new FlagSettings();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
