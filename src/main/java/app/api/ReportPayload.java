/*
 * Builds a report body from an ad snapshot, app, device and partner details, and a group of flat
 * session fields. Each section builder returns early when its source is null or fails its own
 * check, and it skips empty strings. Each section's nested object is attached only after it has
 * been filled. An exception partway through a section therefore drops that whole section, while
 * the other sections and the flat fields are still written.
 */
package app.api;

import app.http.JsonCallback;
import app.model.Snapshot;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static app.network.StringTable.getLogger;
import static app.network.StringTable.getString;
import static android.text.TextUtils.isEmpty;

public class ReportPayload implements JsonCallback
{
  public Snapshot adInfo;
  public AppInfo appInfo;
  public String  sessionId;
  public String  clientVersion;
  public String  language;
  public String  country;
  public boolean enabled;
  public String  bundleId;
  public String  buildId;
  public DeviceInfo deviceInfo;
  public PartnerInfo partnerInfo;

  @Override
  public void onJsonObject(JSONObject json)
  {
    // The four nested sections are sent only when enabled is false; when it is true, the body
    // carries just the enabled value and the flat fields.
    if (!enabled) {
      addAppInfo(json);
      addDeviceInfo(json);
      addPartnerInfo(json);
      addAdInfo(json);
    }

    addEnabled(json);
    addFlatFields(json);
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
   * Validity rests on name alone, so an AppInfo with only a name yields a one-key section, and an
   * empty name drops the whole section.
   */
  public final void addAppInfo(@NonNull JSONObject json)
  {
    if (appInfo == null || !appInfo.isValid()) {
      return;
    }

    JSONObject jApp = new JSONObject();

    try {
      if (!isEmpty(appInfo.name)) {
        jApp.put(getString(3), appInfo.name);
      }
      if (!isEmpty(appInfo.version)) {
        jApp.put(getString(4), appInfo.version);
      }
      if (!isEmpty(appInfo.build)) {
        jApp.put(getString(5), appInfo.build);
      }
      if (!isEmpty(appInfo.packageName)) {
        jApp.put(getString(6), appInfo.packageName);
      }
      // This put comes after all the inner puts, so a failure on any of them leaves the report
      // with no app section rather than a partial one.
      json.put(getString(2), jApp);
    }
    catch (JSONException e) {
      getLogger().logError(e, "");
    }
  }

  /**
   * Only model decides validity. Once model is set, each of the other seven strings is added only
   * if it is non-empty; for example, setting model and timeZone gives a two-key device object.
   */
  public final void addDeviceInfo(@NonNull JSONObject json)
  {
    if (deviceInfo == null || !deviceInfo.isValid()) {
      return;
    }

    JSONObject jDevice = new JSONObject();

    try {
      if (!isEmpty(deviceInfo.model)) {
        jDevice.put(getString(3), deviceInfo.model);
      }
      if (!isEmpty(deviceInfo.manufacturer)) {
        jDevice.put(getString(7), deviceInfo.manufacturer);
      }
      if (!isEmpty(deviceInfo.osVersion)) {
        jDevice.put(getString(4), deviceInfo.osVersion);
      }
      if (!isEmpty(deviceInfo.brand)) {
        jDevice.put(getString(8), deviceInfo.brand);
      }
      if (!isEmpty(deviceInfo.screenSize)) {
        jDevice.put(getString(9), deviceInfo.screenSize);
      }
      if (!isEmpty(deviceInfo.screenDensity)) {
        jDevice.put(getString(10), deviceInfo.screenDensity);
      }
      if (!isEmpty(deviceInfo.carrier)) {
        jDevice.put(getString(11), deviceInfo.carrier);
      }
      if (!isEmpty(deviceInfo.timeZone)) {
        jDevice.put(getString(12), deviceInfo.timeZone);
      }

      json.put(getString(13), jDevice);
    }
    catch (JSONException e) {
      getLogger().logError(e, "");
    }
  }

  /**
   * isValid requires both name and partnerId to be non-empty, so a partner section, whenever it is
   * written, holds both keys.
   */
  public final void addPartnerInfo(@NonNull JSONObject json)
  {
    if (partnerInfo == null || !partnerInfo.isValid()) {
      return;
    }

    JSONObject jPartner = new JSONObject();

    try {
      if (!isEmpty(partnerInfo.name)) {
        jPartner.put(getString(3), partnerInfo.name);
      }
      if (!isEmpty(partnerInfo.partnerId)) {
        jPartner.put(getString(14), partnerInfo.partnerId);
      }

      json.put(getString(15), jPartner);
    }
    catch (JSONException e) {
      getLogger().logError(e, "");
    }
  }

  /**
   * Uses the same keys and steps as AppInfoPayload. Null values are left out by org.json's put
   * rather than written as null. The nested bundle/build object is attached even when it is empty.
   */
  public final void addFlatFields(@NonNull JSONObject json)
  {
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

  /**
   * Gated by isAllowed on the snapshot rather than by an isValid check. String parts are skipped
   * when empty, but port is always written, so an allowed snapshot with no strings still produces
   * an object holding only the port.
   */
  public final void addAdInfo(@NonNull JSONObject json)
  {
    if (adInfo == null || !adInfo.isAllowed()) {
      return;
    }

    JSONObject jAdInfo = new JSONObject();

    try {
      if (!isEmpty(adInfo.host)) {
        jAdInfo.put(getString(16), adInfo.host);
      }
      if (!isEmpty(adInfo.path)) {
        jAdInfo.put(getString(17), adInfo.path);
      }
      if (!isEmpty(adInfo.scheme)) {
        jAdInfo.put(getString(18), adInfo.scheme);
      }
      jAdInfo.put(getString(19), adInfo.port);
      if (!isEmpty(adInfo.user)) {
        jAdInfo.put(getString(20), adInfo.user);
      }
      if (!isEmpty(adInfo.fragment)) {
        jAdInfo.put(getString(21), adInfo.fragment);
      }

      json.put(getString(22), jAdInfo);
    }
    catch (JSONException e) {
      getLogger().logError(e, "");
    }
  }

  /**
   * Written whatever its value, in both branches of onJsonObject, so every report carries it
   * unless the put fails.
   */
  public final void addEnabled(@NonNull JSONObject json)
  {
    try {
      json.put(getString(23), enabled);
    }
    catch (JSONException e) {
      getLogger().logError(e, "");
    }
  }

  /**
   * Its isValid decides whether addAppInfo writes an app section at all.
   */
  public static class AppInfo
  {
    public String name;
    public String version;
    public String build;
    public String packageName;

    public boolean isValid()
    {
      return !isEmpty(name);
    }

    /**
     * Builds the same keys as addAppInfo, but returns null for an invalid instance and wraps each
     * put in its own try, so one failed key leaves the others in the result.
     */
    public JSONObject toJson()
    {
      if (!isValid()) {
        return null;
      }

      JSONObject json = new JSONObject();

      try {
        json.put(getString(3), name);
      }
      catch (JSONException e) {
        getLogger().logError(e, "");
      }

      if (!isEmpty(version)) {
        try {
          json.put(getString(4), version);
        }
        catch (JSONException e) {
          getLogger().logError(e, "");
        }
      }

      if (!isEmpty(build)) {
        try {
          json.put(getString(5), build);
        }
        catch (JSONException e) {
          getLogger().logError(e, "");
        }
      }

      if (!isEmpty(packageName)) {
        try {
          json.put(getString(6), packageName);
        }
        catch (JSONException e) {
          getLogger().logError(e, "");
        }
      }

      return json;
    }
  }

  public static class PartnerInfo
  {
    public String name;
    public String partnerId;

    public boolean isValid()
    {
      // Stricter than the other holders: both fields must be non-empty.
      return !isEmpty(name) && !isEmpty(partnerId);
    }
  }

  public static class DeviceInfo
  {
    public String brand;
    public String carrier;
    public String manufacturer;
    public String model;
    public String osVersion;
    public String screenDensity;
    public String screenSize;
    public String timeZone;

    public boolean isValid()
    {
      return !isEmpty(model);
    }

    /**
     * Returns null when model is empty. Otherwise model is always the first key, and each other
     * field is added only if non-empty, with a failed put logged and skipped.
     */
    public JSONObject toJson()
    {
      if (!isValid()) {
        return null;
      }

      JSONObject json = new JSONObject();

      try {
        json.put(getString(3), model);
      }
      catch (JSONException e) {
        getLogger().logError(e, "");
      }

      if (!isEmpty(manufacturer)) {
        try {
          json.put(getString(7), manufacturer);
        }
        catch (JSONException e) {
          getLogger().logError(e, "");
        }
      }

      if (!isEmpty(osVersion)) {
        try {
          json.put(getString(4), osVersion);
        }
        catch (JSONException e) {
          getLogger().logError(e, "");
        }
      }

      if (!isEmpty(brand)) {
        try {
          json.put(getString(8), brand);
        }
        catch (JSONException e) {
          getLogger().logError(e, "");
        }
      }

      if (!isEmpty(screenSize)) {
        try {
          json.put(getString(9), screenSize);
        }
        catch (JSONException e) {
          getLogger().logError(e, "");
        }
      }

      if (!isEmpty(screenDensity)) {
        try {
          json.put(getString(10), screenDensity);
        }
        catch (JSONException e) {
          getLogger().logError(e, "");
        }
      }

      if (!isEmpty(carrier)) {
        try {
          json.put(getString(11), carrier);
        }
        catch (JSONException e) {
          getLogger().logError(e, "");
        }
      }

      if (!isEmpty(timeZone)) {
        try {
          json.put(getString(12), timeZone);
        }
        catch (JSONException e) {
          getLogger().logError(e, "");
        }
      }

      return json;
    }
  }
}
