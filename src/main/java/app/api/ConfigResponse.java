/*
 * Wraps a parsed configuration: parseJson hands the whole reply object to a new ExtendedSettings
 * and then marks the model loaded.
 */
package app.api;

import app.model.ExtendedSettings;
import app.network.BaseModel;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class ConfigResponse extends BaseModel
{
  public ExtendedSettings config;

  public ConfigResponse()
  {
  }

  public void parseJson(@NonNull JSONObject json)
  {
    config = new ExtendedSettings();
    config.fromJson(json);
    setLoaded(true);
  }

  public ExtendedSettings getConfig()
  {
    return config;
  }
}
