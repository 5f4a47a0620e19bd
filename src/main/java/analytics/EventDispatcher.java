/*
 * Fan-out point for analytics: each public method forwards one app event to some mix of
 * CustomEventTracker, FacebookTracker, FirebaseTracker, AppsFlyerTracker and AdjustTracker, in a
 * fixed order. Most methods have no error handling, so an exception in an earlier tracker stops
 * the later ones. logEventWithName and logEventWithParams catch and print instead. sendDeviceInfo
 * collects device and id data into a Bundle and routes it back through logEventWithParams,
 * rate-limited by the shared lastSendTime field.
 */
package analytics;

import app.util.DeviceInfo;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;

import java.util.List;

import app.account.UserAccountManager;
import app.base.BaseApplication;
import app.logger.Logger;
import app.storage2.AppInitializer;

public class EventDispatcher {

    /**
     * Wall-clock time in ms of the last sendDeviceInfo call that passed the rate check. It starts
     * at 0, so the first call proceeds. It is read and written without synchronization.
     */
    public static long lastSendTime;

    /**
     * extraFlag is accepted but not passed on; only FirebaseTracker receives this event.
     */
    public static void logPurchaseDetails(Context context,
                                          String tag,
                                          String displayName,
                                          String uri,
                                          String contentType,
                                          boolean isNull,
                                          boolean extraFlag,
                                          int imgWidth,
                                          int imgHeight) {
        FirebaseTracker.logPurchaseDetails(context, tag, displayName, uri, contentType, isNull, imgWidth, imgHeight);
    }

    /**
     * Calls three trackers in order; the account id goes in as the event or acc parameter and the
     * level as the rank value.
     */
    public static void logLevelComplete(Context context, String accountId, int level) {
        CustomEventTracker.logRank(context, accountId, level);
        FacebookTracker.logRankEvent(context, accountId, level);
        FirebaseTracker.logRank(context, accountId, level);
    }

    /**
     * Forwards to FirebaseTracker.logViewItem, which skips ids that AttributionHandler reports as
     * having no content.
     */
    public static void logScreen(Context context, String en) {
        FirebaseTracker.logViewItem(context, en);
    }

    public static void logProgress(Context context, String accId, String tutorialName) {
        FirebaseTracker.logProgress(context, accId, tutorialName);
    }

    /**
     * orderSkuItem reaches only FirebaseTracker, and the currency code goes only to AppsFlyer and
     * Adjust. A null orderSkuItem with a non-null context throws in FirebaseTracker.logOrder's
     * loop before AppsFlyer and Adjust run.
     */
    public static void logOrder(Context context,
                                String accountId,
                                String skuId,
                                String orderId,
                                List<Integer> orderSkuItem,
                                String isoCurrencyCode, double price){

        CustomEventTracker.logOrder(context, accountId, skuId, orderId, price);
        FirebaseTracker.logOrder(context, accountId, skuId, orderId, price, orderSkuItem);
        AppsFlyerTracker.trackRevenue(context, orderId, isoCurrencyCode, price);
        AdjustTracker.trackPurchase(context, orderId, isoCurrencyCode, price);
    }

    /**
     * One catch covers all three calls, so a failure in the first skips the rest. The stack trace
     * is printed and not passed to Logger.
     */
    public static void logEventWithName(Context context, String name) {
        try {
            CustomEventTracker.logEventName(context, name);
                FacebookTracker.logEventName(context, name);
            FirebaseTracker.logEventName(context, name);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same structure as logEventWithName. params may be null, in which case CustomEventTracker
     * sends only its base map.
     */
    public static void logEventWithParams(Context context, String name, Bundle params) {
        try {
            CustomEventTracker.logEventWithParams(context, name, params);
            FacebookTracker.logEventWithParams(context, name, params);
            FirebaseTracker.logEventWithParams(context, name, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendDeviceInfo(Context context) {

        // Example: a call 1000 ms after the last accepted one gives 1000 <= 1500 and returns,
        // while a call at 1501 ms proceeds. Calls inside the window are dropped, not queued.
        long sinceLastSend = System.currentTimeMillis() - lastSendTime;
        if (sinceLastSend <= 1500L) {
            return;
        }
        // The timestamp is updated before the work, so a failure below still starts a new 1.5 s
        // window.
        lastSendTime = System.currentTimeMillis();

        // Starts empty so that a failed uid read still sends a value. Throwable is caught, which
        // covers errors as well as exceptions.
        String appsFlyerUid="";
        try {
            appsFlyerUid = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
        } catch (Throwable t){
            Logger.INSTANCE.logException(t);
        }
        try {
            DeviceInfo di = DeviceInfo.INSTANCE;
            String lang = di.getLanguage2();
            String model = di.getModel();
            // Concatenation turns the int into text, because this Bundle holds only strings.
            String sdkInt = "" + di.getSdkInt();
            String osVersion = di.getOsVersion();
            String brand = di.getBrand();
            String abis = di.getAbis();
            String fin = di.getFingerprint();
            // A null user id becomes the text "null".
            String user_id = "" + UserAccountManager.Companion.getInstance().getUserId();
            String cache = "";
            // The advertising id cache is read only when the application object is a
            // BaseApplication; otherwise the empty string is sent.
            if (context.getApplicationContext() != null &&
                    context.getApplicationContext() instanceof BaseApplication) {
                cache = ((BaseApplication) context.getApplicationContext()).getAdvertisingIdManager().getCacheValue();
            }

            AppInitializer appInitializer = AppInitializer.INSTANCE;

            String appEventDispatch = appInitializer.getLocalizedString(30250);
            String langKey = appInitializer.getLocalizedString(30366);
            String modelKey = appInitializer.getLocalizedString(30367);
            String sdkIntKey = appInitializer.getLocalizedString(30368);
            String osVersionKey = appInitializer.getLocalizedString(30369);
            String brandKey = appInitializer.getLocalizedString(30370);
            String abisKey = appInitializer.getLocalizedString(30373);
            String cacheKey = appInitializer.getLocalizedString(30374);
            String userIdKey = appInitializer.getLocalizedString(30375);
            String finKey = appInitializer.getLocalizedString(30371);
            String appsFlyerUidKey = appInitializer.getLocalizedString(30372);

            Bundle bnd = new Bundle();
            bnd.putString(langKey, lang);
            bnd.putString(modelKey, model);
            bnd.putString(sdkIntKey, sdkInt);
            bnd.putString(osVersionKey, osVersion);
            bnd.putString(brandKey, brand);
            bnd.putString(abisKey, abis);
            // Concatenation turns a null cache value into the text "null" instead of a null entry;
            // the uid below is handled the same way.
            bnd.putString(cacheKey, "" + cache);
            bnd.putString(userIdKey, user_id);
            bnd.putString(finKey, fin);
            bnd.putString(appsFlyerUidKey, "" + appsFlyerUid);

            // Routing through the generic path sends the Bundle to all three trackers;
            // CustomEventTracker turns each value into text again.
            EventDispatcher.logEventWithParams(context, appEventDispatch, bnd);

        } catch (Exception ex){}
    }

    /**
     * Subscription counterpart of logOrder that uses each tracker's purchase-side method.
     * FirebaseTracker.logPurchaseOrder increments the renew counter.
     */
    public static void logSubscription(Context context,
                                       String accountId,
                                       String skuId,
                                       String orderId,
                                       List<Integer> subscriptionSkuGroupedItem,
                                       String isoCurrencyCode, double price){

        CustomEventTracker.logPurchase(context, accountId, skuId, orderId, price);
        FirebaseTracker.logPurchaseOrder(context, accountId, skuId, orderId, price, subscriptionSkuGroupedItem);
        AppsFlyerTracker.trackPurchase(context, orderId, isoCurrencyCode, price);
        AdjustTracker.trackSubscription(context, orderId, isoCurrencyCode, price);
    }

    /**
     * Uses the generic name path, so the app-open event reaches CustomEventTracker,
     * FacebookTracker and FirebaseTracker.
     */
    public static void logAppOpen(Context context) {
        AppInitializer appInitializer = AppInitializer.INSTANCE;
        String strAppOpen = appInitializer.getLocalizedString(30183);
        logEventWithName(context, strAppOpen);
    }

    /**
     * gender, trackingMode and isCompletedRegister reach only FirebaseTracker.logOrderStatus,
     * where isCompletedRegister selects the event name.
     */
    public static void logSignUp(Context context, String acc, String network, String nickname, String gender, boolean trackingMode, boolean isCompletedRegister) {
        CustomEventTracker.logSubscription(context, acc, network, nickname);
        FacebookTracker.logOrderEvent(context, acc, network, nickname);
        FirebaseTracker.logOrderStatus(context, acc, network, nickname, gender, trackingMode, isCompletedRegister);
    }

    /**
     * Each tracker applies its own guard: CustomEventTracker checks AppStarter and context, while
     * the other two check only context.
     */
    public static void logLevel(Context context, int level) {
        CustomEventTracker.logLevel(context, level);
        FacebookTracker.logLevel(context, level);
        FirebaseTracker.logLevel(context, level);
    }

    public static void logTutorial(Context context, String acc, String tutorialName) {
        CustomEventTracker.logSignUp(context, acc, tutorialName);
        FacebookTracker.logUserEvent(context, acc, tutorialName);
        FirebaseTracker.logTutorial(context, acc, tutorialName);
    }

    public static void logScore(Context context, String acc, int scoreBalance) {
        CustomEventTracker.logScore(context, acc, scoreBalance);
        FacebookTracker.logScoreEvent(context, acc, scoreBalance);
        FirebaseTracker.logScore(context, acc, scoreBalance);
    }

    public static void logShare(Context context, String acc, String shareId) {
        CustomEventTracker.logUserEvent(context, acc, shareId);
        FacebookTracker.logSignUpEvent(context, acc, shareId);
        FirebaseTracker.logShare(context, acc, shareId);
    }

    /**
     * AppsFlyerTracker.trackSessionStart itself calls logEventWithName with the name for the same
     * id, so FirebaseTracker.logEventName is reached both through that path and by the direct call
     * below.
     */
    public static void logSessionStart(Context context) {
        AppInitializer appInitializer = AppInitializer.INSTANCE;
        String name = appInitializer.getLocalizedString(30267);
        AppsFlyerTracker.trackSessionStart(context);
        FirebaseTracker.logEventName(context, name);
    }

    /**
     * Mirrors logSessionStart, using id 30268.
     */
    public static void logSessionEnd(Context context) {
        AppInitializer appInitializer = AppInitializer.INSTANCE;
        String name = appInitializer.getLocalizedString(30268);
        AppsFlyerTracker.trackSessionEnd(context);
        FirebaseTracker.logEventName(context, name);
    }
}
