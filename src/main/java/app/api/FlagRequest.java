/*
 * Sends the caller's payload through the base request and turns the reply text into a
 * FlagResponse2.
 */
package app.api;

import app.http.BaseRequest;
import app.http.JsonCallback;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import static app.network.StringTable.getLogger;

public class FlagRequest extends BaseRequest<FlagResponse2>
{
  public FlagRequest(JsonCallback payload)
  {
    super(70, payload, true);
  }

  @Override
  public FlagResponse2 parse(@NonNull String body)
  {
    FlagResponse2 response = new FlagResponse2();

    // If the body is not valid JSON, the error is only logged and parseJson never runs, so the
    // returned response keeps flag false and setLoaded(true) is never called.
    try {
      response.parseJson(new JSONObject(body));
    }
    catch (JSONException e) {
      getLogger().logError(e, "");
    }

    return response;
  }
}
