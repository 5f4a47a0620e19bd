/*
 * JSON callback that writes an account id and an auth code into the object it is handed. Array
 * callbacks do nothing and isCancelled always returns false.
 */
package app.model2;

import app.http.JsonCallback;
import app.network.StringTable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TokenPayload implements JsonCallback {
  public String accountId;
  public String authCode;

  @Override
  public void onJsonArray(JSONArray arr) {}

  @Override
  public boolean isCancelled() {
    return false;
  }

  @Override
  public void onJsonObject(JSONObject root) {
    // If either value is null or empty, neither is written and a warning is logged.
    if (!hasRequiredFields()) {
      StringTable.logger().warn(StringTable.get(112));
      return;
    }
    try {
      root.put(StringTable.get(25), accountId);
      root.put(StringTable.get(247), authCode);
    } catch (JSONException e) {
      StringTable.logger().error(e, "");
    }
  }

  public boolean hasRequiredFields() {
    return !TextUtils.isEmpty(accountId)
        && !TextUtils.isEmpty(authCode);
  }
}
