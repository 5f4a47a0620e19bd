/*
 * Sends the caller's payload through the base request and turns the reply text into a
 * SettingsResponse.
 */
package app.api;

import app.http.BaseRequest;
import app.http.JsonCallback;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import static app.network.StringTable.getLogger;

public class SettingsRequest2 extends BaseRequest<SettingsResponse>
{
  public SettingsRequest2(JsonCallback payload)
  {
    super(33, payload, true);
  }

  @Override
  public SettingsResponse parse(@NonNull String body)
  {
    SettingsResponse response = new SettingsResponse();

    // If the body is not valid JSON, the error is logged and a response is returned whose settings
    // field is still null, because parseJson never ran.
    try {
      response.parseJson(new JSONObject(body));
    }
    catch (JSONException e) {
      getLogger().logError(e, "");
    }

    return response;
  }
}
