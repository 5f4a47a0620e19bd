/*
 * Records app events and passes them to EventDispatcher, and holds the static configuration the
 * rest of the package reads. init must run first: it stores the application, device id and key,
 * builds the text client that Strings uses for every message, derives appId and registers the
 * default bucket. Instance methods turn an event name and a Bundle into an AppEvent stamped with
 * the current user, device, package and version, then queue it on the dispatcher's background
 * thread. The purchase and flush variants also ask for an immediate flush.
 */
package app.analytics;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;

import app.text.TextProvider;
import app.text.TextProviderFactory;
import android.text.TextUtils;

/**
 * Entry point for logging analytics events; holds the shared configuration.
 */
public class AnalyticsCore {
    // Application handle.
    public static Application application;
    public static final Object lock = new Object();


    // The remote bucket keys
    public static HashMap<String, String> bucketKeys = new HashMap<>();
    public static void setBucketKey(String code, String apiKey){
        bucketKeys.put(code, apiKey);
    }

    /**
     * Every numbered string in the package is resolved through this client by Strings.getString,
     * so initAnalytics must set it before any logging or event code runs.
     */
    public static TextProvider analyticsClient = null;
    // device identifier.
    public static String deviceId = null;
    public static String apiKey = null;
    public static String userId = "";
    public static int sessionCount = 0;
    /**
     * Also names the private file that EventStorage reads and writes, through Strings.getAppId.
     */
    public static String appId = null;
    public PackageInfo packageInfo = null;

    public AnalyticsCore(Context ctx) {
        try {
            this.packageInfo = ctx.getPackageManager().getPackageInfo(
                    getApplication().getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException("", e);
        }
    }



    public static String getUserId() {
        return userId;
    }


    public static Context getApplication() {
        return application;
    }

    public static String getAppId() {
        return appId;
    }

    public static TextProvider getAnalyticsClient() {
        return analyticsClient;
    }


    public static String getDeviceId() {
        return deviceId;
    }

    /**
     * Keeps an appId that is already set. Otherwise it takes deviceId, and if that is empty too,
     * joins the package name with deviceId, so package "com.example" with device id "" gives
     * "com.example".
     */
    public static void initAppId(Context ctx) {
        if (TextUtils.isEmpty(AnalyticsCore.appId)) {
            AnalyticsCore.appId = AnalyticsCore.deviceId;
        }
        if (TextUtils.isEmpty(AnalyticsCore.appId)) {
            AnalyticsCore.appId = ctx.getPackageName() + AnalyticsCore.deviceId;
        }
    }

    /**
     * The client is built before setBucketKey because the default key comes from
     * Strings.getString, which reads that client; the default bucket URL is then registered under
     * that key.
     */
    public static void init(Application application, String defaultBucket, String devId, Application ctx, String apiKey) {

        AnalyticsCore.application = application;
        AnalyticsCore.deviceId = devId;
        AnalyticsCore.apiKey = apiKey;

        initAnalytics(ctx, apiKey);

        initAppId(ctx);

        ApplicationSetup.install(ctx);

        setBucketKey(Strings.getString(7063), defaultBucket);
    }

    public static void initAnalytics(Application ctx, String apiKey) {
        analyticsClient = TextProviderFactory.getInstance().create(ctx, apiKey);

        if(analyticsClient!=null && !analyticsClient.isReady()){
            Logger.logInfo(analyticsClient.getString(7060));
        }
    }


    public static AnalyticsCore create(Context ctx) {
        return new AnalyticsCore(ctx);
    }


    public static void flushQueue() {
        EventDispatcher.persistAndResetAsync();
    }

    /**
     * An empty id is ignored. With override the id replaces the current one; without it, the id is
     * taken only when none is set, so setUserId("a", false) then setUserId("b", false) leaves "a".
     */
    public static void setUserId(String userId, boolean override) {
        if(TextUtils.isEmpty(userId)) {
            return;
        }
        if (override) {
            AnalyticsCore.userId = userId;
        }else{
            if (TextUtils.isEmpty(AnalyticsCore.userId)) {
                AnalyticsCore.userId = userId;
            }
        }
    }

    //region Event measurement methods.

    public final AppEvent createEvent(Context ctx, String bucket, String eventName, long ts, HashMap<String, String> params){
        String pkgName =  ctx.getPackageName();
        String vCode = packageInfo!=null?packageInfo.versionName:"";
        AppEvent e = new AppEvent(getUserId(), getDeviceId(), pkgName, vCode, ts, eventName, params);
        e.setBucket(bucket);
        return e;
    }

    /**
     * A null Bundle gives a null map, not an empty one. Each value is stored as its String.valueOf
     * text, so an int 5 becomes "5" and a null value becomes "null".
     */
    public final HashMap<String, String> bundleToMap(Bundle params) {
        HashMap<String, String> newParams = null;
        if (params != null) {
            newParams = new HashMap<String,String>();
            for (String key : params.keySet()) {
                newParams.put(key, String.valueOf(params.get(key)));
            }
        }
        return newParams;
    }

    public void logEvent(String eventName) {
        logEventWithParams(eventName, null);
    }

    public void logEventWithParams(String eventName, Bundle params) {
        trackEvent(Strings.getString(7063), eventName, params);
    }

    /**
     * Both calls post to the same single-thread executor in this order, so the event is queued
     * before the flush reads the queue.
     */
    public void logEventAndFlush(String eventName, Bundle params) {
        logEventWithParams(eventName, params);
        EventDispatcher.flushAsync(EventDispatcher.FlushReason.IMMEDIATE);
    }

    public void trackEvent(String bucket, String eventName, Bundle params) {
        // Events with no name are dropped silently. The timestamp is taken here on the caller's
        // thread, not when the queued task runs.
        if(TextUtils.isEmpty(eventName)) return;
        Context ctx = this.getApplication();
        HashMap<String, String> newParams = bundleToMap(params);
        AppEvent newEvent = createEvent(ctx, bucket, eventName, System.currentTimeMillis(), newParams);
        EventDispatcher.track(newEvent);
    }

    /**
     * Logs a purchase event.
     */
    public void logPurchase(BigDecimal amount, Currency currency) {
        logPurchaseWithParams(amount, currency, null);
    }

    /**
     * Logs a purchase event with the currency code added to the parameters, then flushes.
     */
    public void logPurchaseWithParams(BigDecimal amount, Currency currency, Bundle params) {
        if (amount == null) {
            Logger.logMessage(Strings.getLogTag(), Strings.getString(7000));
            return;
        }
        if (currency == null) {
            Logger.logMessage(Strings.getLogTag(), Strings.getString(7029));
            return;
        }
        if (params == null) params = new Bundle();
        // The currency code is stored under the same string that names the event. A caller's
        // Bundle is changed in place.
        params.putString(Strings.getString(7027), currency.getCurrencyCode());
        logEventWithParams(Strings.getString(7027), params);
        EventDispatcher.flushAsync(EventDispatcher.FlushReason.IMMEDIATE);
    }
    //endregion
}
