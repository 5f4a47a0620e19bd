/*
 * A request whose parse turns response text into an ArticleListResponse; the given payload goes to
 * BaseRequest along with the fixed arguments 51 and true.
 */
package app.net.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class ArticleListRequest extends BaseRequest<ArticleListResponse> {

    public ArticleListRequest(JsonCallback payload) {
        super(51, payload, true);
    }

    @Override
    @NonNull
    public ArticleListResponse parse(@NonNull String text) {
        ArticleListResponse response = new ArticleListResponse();
        // Text that is not a JSON object throws before parseJson runs, so the caller still gets a
        // non-null response with default fields and setParsed(true) never called.
        try {
            response.parseJson(new JSONObject(text));
        } catch (JSONException e) {
            StringTable.logger().logError(e, "");
        }
        return response;
    }
}
