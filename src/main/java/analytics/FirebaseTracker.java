/*
 * Logs events through AnalyticsCore, building one Bundle per event whose keys and event names are
 * looked up by numeric id in AppInitializer. Most methods return for a null context, but
 * logSubscriptionStart and logViewItem return instead when AttributionHandler reports that their
 * id argument has no content. The two order methods each increment a class-level counter under the
 * class lock and attach the new count to the event. They also join the tracker names of the
 * grouped sku items into one string. Each then calls logSubscriptionStart, with the renew flag set
 * for logPurchaseOrder and cleared for logOrder. Only logOrder also records a purchase of amount 1
 * in the default locale's currency.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import app.analytics.AnalyticsCore;
import app.adid.AttributionHandler;
import app.storage2.AppInitializer;
import app.tracking.EventLoggerKt;
import app.tracking.GameEvents;

public class FirebaseTracker {

    /**
     * Count of logOrder calls with a non-null context since the class was loaded, written only
     * inside synchronized (FirebaseTracker.class). As an int, it wraps to a negative value past
     * Integer.MAX_VALUE.
     */
    public static volatile int purchaseCounter;
    /**
     * Same as purchaseCounter, but counted by logPurchaseOrder.
     */
    public static volatile int renewCounter;

    /**
     * The Bundle named crashlytics holds only event parameters. Image width and height go under
     * ids 30116 and 30145; 30145 is the key other methods use for level, score and rank.
     */
    public static void logPurchaseDetails(Context context,
                                          String tag,
                                          String displayName,
                                          String uri,
                                          String contentType,
                                          boolean isNull,
                                          int imgWidth,
                                          int imgHeight) {
        if (context == null) {
            return;
        }
        // A new AnalyticsCore is created for each event, here and in the other methods.
        AnalyticsCore analytics = AnalyticsCore.create(context);
        Bundle crashlytics = new Bundle();

        AppInitializer appInitializer = AppInitializer.INSTANCE;
        String tagKey = appInitializer.getLocalizedString(30167);
        String displayNameKey = appInitializer.getLocalizedString(30129);
        String uriKey = appInitializer.getLocalizedString(30138);
        String contentTypeKey = appInitializer.getLocalizedString(30799);
        String isNullKey = appInitializer.getLocalizedString(30811);
        String imgWidthKey = appInitializer.getLocalizedString(30116);
        String imgHeightKey = appInitializer.getLocalizedString(30145);
        String eventName = appInitializer.getLocalizedString(30825);

        crashlytics.putString(tagKey, tag);
        crashlytics.putString(displayNameKey, displayName);
        crashlytics.putString(uriKey, uri);
        crashlytics.putString(contentTypeKey, contentType);
        crashlytics.putBoolean(isNullKey, isNull);
        crashlytics.putInt(imgWidthKey, imgWidth);
        crashlytics.putInt(imgHeightKey, imgHeight);
        analytics.logEventWithParams(eventName, crashlytics);
    }

    public static void logLevel(Context context, int level) {
        if (context == null) {
            return;
        }
        AnalyticsCore analytics = AnalyticsCore.create(context);
        Bundle crashlytics = new Bundle();

        AppInitializer appInitializer = AppInitializer.INSTANCE;
        String levelKey = appInitializer.getLocalizedString(30145);
        String eventName = appInitializer.getLocalizedString(30137);

        // The level is stored as an int.
        crashlytics.putInt(levelKey, level);
        analytics.logEventWithParams(eventName, crashlytics);
    }

    /**
     * Logs the event name with no parameters.
     */
    public static void logEventName(Context context, String eventName) {
        if (context == null) {
            return;
        }
        AnalyticsCore crashlytics = AnalyticsCore.create(context);
        crashlytics.logEvent(eventName);
    }

    public static void logEventWithParams(Context context, String eventName, Bundle params) {
        if (context == null) {
            return;
        }

        AnalyticsCore crashlytics = AnalyticsCore.create(context);
        crashlytics.logEventWithParams(eventName, params);
    }

    /**
     * Only the purchase token is attached to the event. context is not null-checked here; the
     * callers logOrder and logPurchaseOrder have already checked it.
     */
    public static void logSubscriptionStart(Context context, String accId, String skuId, String purchaseToken, double price, boolean isRenew) {
        if (!AttributionHandler.INSTANCE.hasContent(purchaseToken)){
            return;
        }
        String value ;
        AppInitializer appInitializer = AppInitializer.INSTANCE;

        // A renewal selects event id 30269 and a first purchase selects 30270; logPurchaseOrder
        // passes true and logOrder passes false.
        if (isRenew) {
            value = appInitializer.getLocalizedString(30269);
        } else {
            value = appInitializer.getLocalizedString(30270);
        }
        AnalyticsCore crashlytics = AnalyticsCore.create(context);
        Bundle params = new Bundle();
        params.putString(appInitializer.getLocalizedString(30138), purchaseToken);
        crashlytics.logEventWithParams(value, params);
    }

    /**
     * context is not null-checked; only the id guard applies.
     */
    public static void logViewItem(Context context, String id) {
        if (!AttributionHandler.INSTANCE.hasContent(id)){
            return;
        }
        AnalyticsCore crashlytics = AnalyticsCore.create(context);
        Bundle params = new Bundle();
        AppInitializer appInitializer = AppInitializer.INSTANCE;
        String idKey = appInitializer.getLocalizedString(30138);
        String eventName = appInitializer.getLocalizedString(30271);

        params.putString(idKey, id);
        crashlytics.logEventWithParams(eventName, params);
    }

    /**
     * Reached from EventDispatcher.logProgress. Uses the same keys as logTutorial, with event name
     * id 30175.
     */
    public static void logProgress(Context context, String accId, String tutorialName) {
        if (context == null) {
            return;
        }
        Bundle crashlytics = new Bundle();

        AppInitializer appInitializer = AppInitializer.INSTANCE;
        String accIdKey = appInitializer.getLocalizedString(30148);
        String tutorialNameKey = appInitializer.getLocalizedString(30138);
        String eventName = appInitializer.getLocalizedString(30175);

        crashlytics.putString(accIdKey, accId);
        crashlytics.putString(tutorialNameKey, tutorialName);
        AnalyticsCore.create(context).logEventWithParams(eventName, crashlytics);
    }

    /**
     * Same keys as logProgress, with event id 30174, which CustomEventTracker.logSignUp and
     * FacebookTracker.logUserEvent also use.
     */
    public static void logTutorial(Context context, String accId, String tutorialName) {
        if (context == null) {
            return;
        }
        Bundle crashlytics = new Bundle();
        AppInitializer appInitializer = AppInitializer.INSTANCE;
        String accIdKey = appInitializer.getLocalizedString(30148);
        String tutorialNameKey = appInitializer.getLocalizedString(30138);
        String eventName = appInitializer.getLocalizedString(30174);

        crashlytics.putString(accIdKey, accId);
        crashlytics.putString(tutorialNameKey, tutorialName);
        AnalyticsCore.create(context).logEventWithParams(eventName, crashlytics);
    }

    /**
     * The score is stored as an int under key id 30145.
     */
    public static void logScore(Context context, String accId, int score) {
        if (context == null) {
            return;
        }
        AnalyticsCore crashlytics = AnalyticsCore.create(context);
        Bundle params = new Bundle();

        AppInitializer appInitializer = AppInitializer.INSTANCE;
        String accIdKey = appInitializer.getLocalizedString(30167);
        String scoreKey = appInitializer.getLocalizedString(30145);
        String eventName = appInitializer.getLocalizedString(30166);

        params.putString(accIdKey, accId);
        params.putInt(scoreKey, score);
        crashlytics.logEventWithParams(eventName, params);
    }

    public static void logOrder(Context context,
                                String accId,
                                String skuId,
                                String orderId,
                                double price,
                                List<Integer> skuGroupedItem) {
        if (context == null) {
            return;
        }
        // Increment and read happen together under the lock, so each concurrent call gets its own
        // number. Reading the volatile field after leaving the block could instead see another
        // thread's increment.
        int counter;
        synchronized (FirebaseTracker.class) {
            purchaseCounter += 1;
            counter = purchaseCounter;
        }
        AppInitializer appInitializer = AppInitializer.INSTANCE;

        StringBuilder sb = new StringBuilder();
        // A null list throws here, and an empty list gives an empty string. Each name is followed
        // by the separator looked up for id 30438, so the result ends with a separator: items A
        // and B give A, sep, B, sep.
        for (Integer in : skuGroupedItem) {

            GameEvents ge = GameEvents.instance;
            String itName = EventLoggerKt.trackerEventName(ge, in);
            sb.append(itName);
            sb.append(appInitializer.getLocalizedString(30438));
        }

        AnalyticsCore crashlytics = AnalyticsCore.create(context);
        // Currency.getInstance(Locale) throws IllegalArgumentException when the default locale's
        // country is not a supported country code, and that would end the method before any event
        // is logged.
        Currency currency = Currency.getInstance(Locale.getDefault());
        // The recorded amount is 1 whatever the price is; the actual price travels in the Bundle
        // under id 30169.
        crashlytics.logPurchase(new BigDecimal(1), currency);
        Bundle bnd = new Bundle();
        String accIdKey = appInitializer.getLocalizedString(30167);
        String skuIdKey = appInitializer.getLocalizedString(30129);
        String orderIdKey = appInitializer.getLocalizedString(30138);
        String priceKey = appInitializer.getLocalizedString(30169);
        String counterKey = appInitializer.getLocalizedString(30390);
        String skuGroupKey = appInitializer.getLocalizedString(30110);
        String eventName = appInitializer.getLocalizedString(30165);

        bnd.putString(accIdKey, accId);
        bnd.putString(skuIdKey, skuId);
        bnd.putString(orderIdKey, orderId);
        bnd.putDouble(priceKey, price);
        bnd.putInt(counterKey, counter);
        bnd.putString(skuGroupKey, sb.toString());

        crashlytics.logEventWithParams(eventName, bnd);

        // The order id is passed as the purchase token, so the follow-up event is skipped when
        // AttributionHandler finds no content in the order id.
        logSubscriptionStart(context, accId, skuId, orderId, price, false);
    }

    /**
     * The rank is stored as an int under key id 30145.
     */
    public static void logRank(Context context, String accId, int rank) {
        if (context == null) {
            return;
        }
        AnalyticsCore crashlytics = AnalyticsCore.create(context);
        Bundle params = new Bundle();

        AppInitializer appInitializer = AppInitializer.INSTANCE;
        String accIdKey = appInitializer.getLocalizedString(30167);
        String rankKey = appInitializer.getLocalizedString(30145);
        String eventName = appInitializer.getLocalizedString(30163);

        params.putString(accIdKey, accId);
        params.putInt(rankKey, rank);
        crashlytics.logEventWithParams(eventName, params);
    }

    /**
     * Mirrors logOrder, but increments renewCounter, uses event id 30164 and records no purchase
     * amount.
     */
    public static void logPurchaseOrder(Context context, String accId, String skuId, String orderId,
                                        double price, List<Integer> skuGroupedItem) {
        if (context == null) {
            return;
        }
        int counter;
        synchronized (FirebaseTracker.class) {
            renewCounter += 1;
            counter = renewCounter;
        }
        AppInitializer appInitializer = AppInitializer.INSTANCE;

        StringBuilder sb = new StringBuilder();
        for (Integer in : skuGroupedItem) {
            GameEvents ge = GameEvents.instance;
            String itName = EventLoggerKt.trackerEventName(ge, in);
            sb.append(itName);
            sb.append(appInitializer.getLocalizedString(30438));
        }

        AnalyticsCore crashlytics = AnalyticsCore.create(context);
        Bundle params = new Bundle();

        String accIdKey = appInitializer.getLocalizedString(30167);
        String skuIdKey = appInitializer.getLocalizedString(30129);
        String orderIdKey = appInitializer.getLocalizedString(30138);
        String priceKey = appInitializer.getLocalizedString(30169);
        String counterKey = appInitializer.getLocalizedString(30390);
        String skuGroupKey = appInitializer.getLocalizedString(30110);
        String eventName = appInitializer.getLocalizedString(30164);

        params.putString(accIdKey, accId);
        params.putString(skuIdKey, skuId);
        params.putString(orderIdKey, orderId);
        params.putDouble(priceKey, price);
        params.putInt(counterKey, counter);
        params.putString(skuGroupKey, sb.toString());
        crashlytics.logEventWithParams(eventName, params);

        // The renew flag true selects event id 30269 in logSubscriptionStart.
        logSubscriptionStart(context, accId, skuId, orderId, price, true);
    }

    /**
     * EventDispatcher.logSignUp fills these parameters with different data: token receives the
     * nickname and randomColor receives the tracking mode.
     */
    public static void logOrderStatus(Context context,
                                      String accId,
                                      String skuId,
                                      String token,
                                      String gender,
                                      boolean randomColor,
                                      boolean isFirstTime) {
        if (context == null) {
            return;
        }
        AnalyticsCore crashlytics = AnalyticsCore.create(context);
        Bundle params = new Bundle();
        AppInitializer appInitializer = AppInitializer.INSTANCE;
        String accIdKey = appInitializer.getLocalizedString(30167);
        String skuIdKey = appInitializer.getLocalizedString(30129);
        String tokenKey = appInitializer.getLocalizedString(30138);
        String genderKey = appInitializer.getLocalizedString(30799);
        String randomColorKey = appInitializer.getLocalizedString(30811);

        params.putString(accIdKey, accId);
        params.putString(skuIdKey, skuId);
        params.putString(tokenKey, token);
        params.putString(genderKey, gender);
        params.putBoolean(randomColorKey, randomColor);
        // isFirstTime true selects id 30171 and false selects 30172; EventDispatcher passes
        // isCompletedRegister here.
        String en_type = appInitializer.getLocalizedString(isFirstTime ? 30171 : 30172);

        crashlytics.logEventWithParams(en_type, params);
    }

    /**
     * The event name and the account key are both looked up from id 30148, matching
     * CustomEventTracker.logUserEvent and FacebookTracker.logSignUpEvent.
     */
    public static void logShare(Context context, String accId, String sharedGoalId) {
        if (context == null) {
            return;
        }
        Bundle crashlytics = new Bundle();
        AppInitializer appInitializer = AppInitializer.INSTANCE;
        String accIdKey = appInitializer.getLocalizedString(30148);
        String sharedGoalIdKey = appInitializer.getLocalizedString(30138);
        String eventName = appInitializer.getLocalizedString(30148);

        crashlytics.putString(accIdKey, accId);
        crashlytics.putString(sharedGoalIdKey, sharedGoalId);
        AnalyticsCore.create(context).logEventWithParams(eventName, crashlytics);
    }
}
