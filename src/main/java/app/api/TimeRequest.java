/*
 * Sends the caller's payload and always returns a TimeResponse, which keeps the @NonNull contract
 * on parse.
 */
package app.api;

import app.http.BaseRequest;
import app.http.JsonCallback;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import static app.network.StringTable.getLogger;

public class TimeRequest extends BaseRequest<TimeResponse>
{
  public TimeRequest(JsonCallback payload)
  {
    super(50, payload, true);
  }

  @Override
  @NonNull
  public TimeResponse parse(@NonNull String body)
  {
    TimeResponse response = new TimeResponse();

    // A body that is not JSON leaves both times at 0 and the model unloaded, because setLoaded is
    // called only inside parseJson.
    try {
      response.parseJson(new JSONObject(body));
    }
    catch (JSONException e) {
      getLogger().logError(e, "");
    }

    return response;
  }
}
