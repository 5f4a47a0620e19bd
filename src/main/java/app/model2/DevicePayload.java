package app.model2;

import app.http.JsonCallback;
import app.network.StringTable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON callback that writes account id, secret, device model and app version into the object it is
 * handed, provided all four are non-empty. Array callbacks do nothing and isCancelled always
 * returns false.
 */
public class DevicePayload implements JsonCallback {
  public String accountId;
  public String secret;
  public String deviceModel;
  public String appVersion;

  @Override
  public void onJsonArray(JSONArray arr) {}

  @Override
  public boolean isCancelled() {
    return false;
  }

  @Override
  public void onJsonObject(JSONObject root) {
    // One empty field is enough to skip all four writes and log a warning instead.
    if (!hasRequiredFields()) {
      StringTable.logger().warn(StringTable.get(112));
      return;
    }
    // If a put throws, keys put before it stay in root.
    try {
      root.put(StringTable.get(25), accountId);
      root.put(StringTable.get(293), secret);
      root.put(StringTable.get(91), deviceModel);
      root.put(StringTable.get(144), appVersion);
    } catch (JSONException e) {
      StringTable.logger().error(e, "");
    }
  }

  public boolean hasRequiredFields() {
    return !TextUtils.isEmpty(accountId)
        && !TextUtils.isEmpty(secret)
        && !TextUtils.isEmpty(deviceModel)
        && !TextUtils.isEmpty(appVersion);
  }
}
