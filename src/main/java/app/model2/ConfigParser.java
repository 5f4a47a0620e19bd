/*
 * Request whose parse builds a Config from a response string; invalid JSON is logged and a fresh
 * Config is returned, on which fromJson and setLoaded never ran.
 */
package app.model2;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class ConfigParser extends BaseRequest<Config> {
	public ConfigParser(JsonCallback callback) {
		super(55, callback, true);
	}
	@Override
	public Config parse(@NonNull String response) {
		Config result = new Config();
		try {
			result.fromJson(new JSONObject(response));
		} catch (final JSONException e) {
			StringTable.logger().error(e, "");
		}
		return result;
	}
}
