/*
 * Request whose parse builds a Shop from a response string; invalid JSON is logged and a fresh
 * Shop is returned without fromJson having run.
 */
package app.model2;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class ShopParser extends BaseRequest<Shop> {
	public ShopParser(JsonCallback callback) {
		super(72, callback, true);
	}
	@Override
	public Shop parse(@NonNull String response) {
		Shop result = new Shop();
		try {
			result.fromJson(new JSONObject(response));
		} catch (final JSONException e) {
			StringTable.logger().error(e, "");
		}
		return result;
	}
}
