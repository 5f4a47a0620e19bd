package app.blocklist;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class BlockListLoader extends BaseRequest<BlockListResponse> {
    public BlockListLoader(JsonCallback payload) {
        super(2001, payload, true);
    }

    /** Bad JSON is logged; the response then comes back empty and not marked parsed. */
    @Override
    @NonNull
    public BlockListResponse parse(@NonNull String body) {
        BlockListResponse response = new BlockListResponse();
        try {
            response.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return response;
    }
}
