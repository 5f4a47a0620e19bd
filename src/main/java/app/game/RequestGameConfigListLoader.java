package app.game;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class RequestGameConfigListLoader extends BaseRequest<GameConfigList> {
    public RequestGameConfigListLoader(JsonCallback payload) {
        super(2089, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public GameConfigList parse(@NonNull String body) {
        GameConfigList response = new GameConfigList();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
