package app.config2;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigRequest extends BaseRequest<ConfigResponse> {

    public ConfigRequest(JsonCallback cb) {
        super(57, cb, true);
    }

    @Override
    public ConfigResponse parse(@NonNull String responseBody) {
        ConfigResponse p = new ConfigResponse();

        try {
            p.parseFrom(new JSONObject(responseBody));
        } catch (JSONException e) {
            StringTable.getLogger().logException(e, "");
        }

        return p;
    }
}
