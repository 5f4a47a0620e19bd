/*
 * Adds a client id and a tag to outgoing request JSON, each only when non-empty, so an unset field
 * leaves no key at all.
 */
package app.api;

import app.http.JsonCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static app.network.StringTable.getLogger;
import static app.network.StringTable.getString;
import static android.text.TextUtils.isEmpty;

public class UserPayload implements JsonCallback
{
  public String clientId;
  public String tag;

  @Override
  public void onJsonObject(JSONObject json)
  {
    if (!isEmpty(clientId)) {
      try {
        // The client id uses the same key that the token payloads use for their token.
        json.put(getString(25), clientId);
      }
      catch (JSONException e) {
        getLogger().logError(e, "");
      }
    }

    // Independent of the client id: a tag on its own is still written.
    if (!isEmpty(tag)) {
      try {
        json.put(getString(403), tag);
      }
      catch (JSONException e) {
        getLogger().logError(e, "");
      }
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
}
