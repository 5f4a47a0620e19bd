/*
 * Adds a token to outgoing request JSON only when one is set; a null or empty token leaves the
 * object untouched and logs nothing.
 */
package app.api;

import app.http.JsonCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static app.network.StringTable.getLogger;
import static app.network.StringTable.getString;
import static android.text.TextUtils.isEmpty;

public class OptionalValuePayload implements JsonCallback
{
  public String token;

  @Override
  public void onJsonObject(JSONObject json)
  {
    if (!hasToken()) {
      return;
    }

    try {
      json.put(getString(25), token);
    }
    catch (JSONException e) {
      getLogger().logError(e, "");
    }
  }

  @Override
  public void onJsonArray(JSONArray array)
  {
  }

  @Override
  public boolean isCancelled()
  {
    return false;
  }

  /**
   * TextUtils.isEmpty treats null and "" alike, so both count as having no token.
   */
  public boolean hasToken()
  {
    return !isEmpty(token);
  }
}
