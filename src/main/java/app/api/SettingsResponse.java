/*
 * Parses a reply by handing the whole JSON object to a new Settings3, then marks itself loaded;
 * until parseJson runs, getSettings returns null.
 */
package app.api;

import app.model.Settings3;
import app.network.BaseModel;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class SettingsResponse extends BaseModel
{
  public Settings3 settings;

  public SettingsResponse()
  {
  }

  public void parseJson(@NonNull JSONObject json)
  {
    settings = new Settings3();
    settings.fromJson(json);
    setLoaded(true);
  }

  public Settings3 getSettings()
  {
    return settings;
  }
}
