/*
 * Adds identity and client details to an outgoing request's JSON object when the request body is
 * built through the JsonCallback hook. Session, version, language and country go in at the top
 * level. The bundle and build ids go into a nested object that is stored under its own key. Each
 * put has its own try block, so a key that fails is logged and the remaining keys are still
 * written.
 */
package app.api;

import app.http.JsonCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static app.network.StringTable.getLogger;
import static app.network.StringTable.getString;

public class AppInfoPayload implements JsonCallback
{
  public String bundleId;
  public String buildId;
  public String clientVersion;
  public String country;
  public String language;
  public String sessionId;
  public String token;
  public String userId;

  @Override
  public void onJsonObject(JSONObject json)
  {
    // Token and user id are checked only for null, so an empty string is still written, unlike the
    // isEmpty checks in the other payloads.
    if (token != null) {
      try {
        json.put(getString(25), token);
      }
      catch (JSONException e) {
        getLogger().logError(e, "");
      }
    }

    if (userId != null) {
      try {
        json.put(getString(24), userId);
      }
      catch (JSONException e) {
        getLogger().logError(e, "");
      }
    }

    // There is no null check from here on: with org.json, putting a null value removes the key
    // instead of storing null, so an unset field is simply absent.
    try {
      json.put(getString(374), sessionId);
    }
    catch (JSONException e) {
      getLogger().logError(e, "");
    }

    try {
      json.put(getString(421), clientVersion);
    }
    catch (JSONException e) {
      getLogger().logError(e, "");
    }

    try {
      json.put(getString(437), language);
    }
    catch (JSONException e) {
      getLogger().logError(e, "");
    }

    try {
      json.put(getString(438), country);
    }
    catch (JSONException e) {
      getLogger().logError(e, "");
    }

    // The nested object is attached even when both of its puts are skipped or fail, so the body
    // can carry an empty object under this key.
    JSONObject jApp = new JSONObject();

    try {
      jApp.put(getString(440), bundleId);
    }
    catch (JSONException e) {
      getLogger().logError(e, "");
    }

    try {
      jApp.put(getString(441), buildId);
    }
    catch (JSONException e) {
      getLogger().logError(e, "");
    }

    try {
      json.put(getString(439), jApp);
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
}
