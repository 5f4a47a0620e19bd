/*
 * Fills a config model from a JSON object: a flag, an account id, two int counts and a long value.
 * Each key comes from StringTable and is read only when present and not null, so otherwise the
 * field keeps its previous value (false, null or 0 on a fresh object).
 */
package app.model2;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.BaseModel;
import app.network.StringTable;

public class Config extends BaseModel {
	public boolean enabled;
	public String accountId;
	public int retryCount;
	public int pageSize;
	public long expiresAt;

	public void fromJson(@NonNull JSONObject object) {
		String _enabled = StringTable.get(310);
		if (object.has(_enabled) && !object.isNull(_enabled)) {
			try {
				enabled = object.getBoolean(_enabled);
			} catch (final JSONException e) {
				// A wrong-typed value is logged and skipped; the blocks are independent, so later
				// fields are still read.
				StringTable.logger().error(e, "");
			}
		}

		String _accountId = StringTable.get(25);
		if (object.has(_accountId) && !object.isNull(_accountId)) {
			try {
				accountId = object.getString(_accountId);
			} catch (final JSONException e) {
				StringTable.logger().error(e, "");
			}
		}

		String _retryCount = StringTable.get(28);
		if (object.has(_retryCount) && !object.isNull(_retryCount)) {
			try {
				retryCount = object.getInt(_retryCount);
			} catch (final JSONException e) {
				StringTable.logger().error(e, "");
			}
		}

		String _pageSize = StringTable.get(29);
		if (object.has(_pageSize) && !object.isNull(_pageSize)) {
			try {
				pageSize = object.getInt(_pageSize);
			} catch (final JSONException e) {
				StringTable.logger().error(e, "");
			}
		}

		String _expiresAt = StringTable.get(30);
		if (object.has(_expiresAt) && !object.isNull(_expiresAt)) {
			try {
				expiresAt = object.getLong(_expiresAt);
			} catch (final JSONException e) {
				StringTable.logger().error(e, "");
			}
		}
		// Set even when every key was missing or failed.
		setLoaded(true);
	}
}
