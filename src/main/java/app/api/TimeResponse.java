/*
 * Reads a server time and a deadline, both longs, from a reply. Each is optional and keeps its
 * prior value, 0 on a new instance, when its key is missing or null.
 */
package app.api;

import app.network.BaseModel;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import static app.network.StringTable.getLogger;
import static app.network.StringTable.getString;

public class TimeResponse extends BaseModel
{
  public long deadline;
  public long serverTime;

  public TimeResponse()
  {
  }

  public void parseJson(@NonNull JSONObject json)
  {
    if (json.has(getString(255)) && !json.isNull(getString(255))) {
      // A value that cannot be read as a long is logged and skipped, and the deadline is still
      // read afterwards.
      try {
        serverTime = json.getLong(getString(255));
      }
      catch (JSONException e) {
        getLogger().logError(e, "");
      }
    }

    if (json.has(getString(338)) && !json.isNull(getString(338))) {
      try {
        deadline = json.getLong(getString(338));
      }
      catch (JSONException e) {
        getLogger().logError(e, "");
      }
    }

    // Set even when both reads failed, so loaded means the reply was parsed, not that either field
    // was found.
    setLoaded(true);
  }

  public long getDeadline()
  {
    return deadline;
  }

  public long getServerTime()
  {
    return serverTime;
  }
}
