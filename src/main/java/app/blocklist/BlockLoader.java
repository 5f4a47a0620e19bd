package app.blocklist;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class BlockLoader extends BaseRequest<BlockResponse> {
    public BlockLoader(JsonCallback payload) {
        super(2025, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public BlockResponse parse(@NonNull String body) {
        BlockResponse response = new BlockResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
