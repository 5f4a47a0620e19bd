package app.model2;

import app.http.JsonCallback;
import app.network.StringTable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON callback that writes an account id and a secret into the object it is handed. Array
 * callbacks do nothing and isCancelled always returns false.
 */
public class CredentialsPayload implements JsonCallback {
	public String accountId;
	public String secret;

	@Override
	public void onJsonArray(JSONArray arr) {}

	@Override
	public boolean isCancelled() {
		return false;
	}

	@Override
	public void onJsonObject(JSONObject root) {
		if (!hasRequiredFields()) {
			StringTable.logger().warn(StringTable.get(112));
			return;
		}
		try {
			root.put(StringTable.get(25), accountId);
			root.put(StringTable.get(293), secret);
		} catch (JSONException e) {
			StringTable.logger().error(e, "");
		}
	}

	/**
	 * TextUtils.isEmpty treats null and "" alike, so either one blocks the write in onJsonObject.
	 */
	public boolean hasRequiredFields() {
		return !TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(secret);
	}
}
