package task;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class GetUserTaskListLoader extends BaseRequest<ModelResult> {
    public GetUserTaskListLoader(JsonCallback payload) {
        super(2075, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public ModelResult parse(@NonNull String body) {
        ModelResult response = new ModelResult();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
