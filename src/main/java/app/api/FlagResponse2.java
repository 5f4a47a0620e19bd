/*
 * Holds one boolean read from a reply, defaulting to false.
 */
package app.api;

import app.network.BaseModel;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import static app.network.StringTable.getLogger;
import static app.network.StringTable.getString;

public class FlagResponse2 extends BaseModel
{
  public boolean flag;

  public FlagResponse2()
  {
    flag = false;
  }

  public void parseJson(@NonNull JSONObject json)
  {
    // The flag changes only when the key is present and non-null. A value that cannot be read as a
    // boolean throws; the error is logged, the flag keeps its prior value, and the model is still
    // marked loaded.
    try {
      if (json.has(getString(39)) && !json.isNull(getString(39))) {
        setFlag(json.getBoolean(getString(39)));
      }
    }
    catch (JSONException e) {
      getLogger().logError(e, "");
    }

    setLoaded(true);
  }

  public boolean getFlag()
  {
    return flag;
  }

  public void setFlag(boolean flag)
  {
    this.flag = flag;
  }
}
