/*
 * Builds parameter maps for in-house events and hands them to AppStarter.trackEvent.
 * buildBaseParams seeds each map with the current user id. Each log method then adds its own keys,
 * all looked up by numeric id in AppInitializer, and calls sendEvent. Every log method returns
 * early when AppStarter.INSTANCE.isEnabled() is true or context is null, so nothing is sent in
 * that state. Because every payload goes out under one name, events can be told apart only by the
 * keys and values in their maps.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import app.account.UserAccountManager;
import app.startup.AppStarter;
import app.storage2.AppInitializer;

public class CustomEventTracker {



    /**
     * Returns a new mutable HashMap on each call, so callers can add keys without affecting other
     * events. context is not read. The user id is stored exactly as UserAccountManager returns it,
     * including null.
     */
    public static Map<String, Object> buildBaseParams(Context context) {

        Map<String, Object> eventValue = new HashMap<String, Object>();
        AppInitializer appInitializer = AppInitializer.INSTANCE;
        String userIdKey = appInitializer.getLocalizedString(30170);

        eventValue.put(userIdKey, UserAccountManager.Companion.getInstance().getUserId());
        return eventValue;
    }

    /**
     * Adds the level under key id 30145, the same key logScore uses for score and logRank uses for
     * rank.
     */
    public static void logLevel(Context context, int level) {
        if (AppStarter.INSTANCE.isEnabled()
                || context == null) {
            return;
        }
        // Base params are built after the guard, so no user lookup happens when the event is
        // skipped.
        Map<String, Object> base = buildBaseParams(context);
        AppInitializer appInitializer = AppInitializer.INSTANCE;

        String levelKey = appInitializer.getLocalizedString(30145);
        String eventName = appInitializer.getLocalizedString(30137);

        base.put(levelKey, level);
        sendEvent(context, eventName, base);

    }

    // The given name is not forwarded; every event is sent under one fixed name.
    public static void sendEvent(Context context, String name, Map<String, Object> eventValue) {
        AppInitializer appInitializer = AppInitializer.INSTANCE;

        // AppStarter receives the map object itself, and the event name it is given is the string
        // for id 30148.
        AppStarter.INSTANCE.trackEvent(context, appInitializer.getLocalizedString(30148), eventValue);
    }

    /**
     * The map sent holds only the user id.
     */
    public static void logEventName(Context context, String name) {
        if (AppStarter.INSTANCE.isEnabled()
                || context == null) {
            return;
        }

        Map<String, Object> base = buildBaseParams(context);

        sendEvent(context, name, base);
    }

    public static void logEventWithParams(Context context, String name, Bundle params) {
        if (AppStarter.INSTANCE.isEnabled()
                || context == null) {
            return;
        }
        // With null params, the payload is just the base map.
        if (params == null) {
            sendEvent(context, name, buildBaseParams(context));
        } else {
            Map<String, Object> base = buildBaseParams(context);
            for (String key : params.keySet()) {
                // Each Bundle value is converted by string concatenation, so numbers become their
                // text form and a null value becomes the text "null". A Bundle key equal to the
                // user-id key overwrites the user id.
                base.put(key, "" + params.get(key));
            }
            sendEvent(context, name, base);
        }
    }

    /**
     * EventDispatcher.logTutorial calls this with the account and the tutorial name.
     */
    public static void logSignUp(Context context, String acc, String name) {
        if (AppStarter.INSTANCE.isEnabled()
                || context == null) {
            return;
        }

        Map<String, Object> base = buildBaseParams(context);
        AppInitializer appInitializer = AppInitializer.INSTANCE;
        // accKey uses id 30148, the same id sendEvent uses for the event name.
        String accKey = appInitializer.getLocalizedString(30148);
        String nameKey = appInitializer.getLocalizedString(30138);
        String eventName = appInitializer.getLocalizedString(30174);

        base.put(accKey, acc);
        base.put(nameKey, name);

        sendEvent(context, eventName, base);
    }

    /**
     * Item and score go under ids 30167 and 30145; score is stored as a boxed Integer.
     */
    public static void logScore(Context context, String item, int score) {
        if (AppStarter.INSTANCE.isEnabled()
                || context == null) {
            return;
        }
        Map<String, Object> base = buildBaseParams(context);
        AppInitializer appInitializer = AppInitializer.INSTANCE;
        String itemKey = appInitializer.getLocalizedString(30167);
        String scoreKey = appInitializer.getLocalizedString(30145);
        String eventName = appInitializer.getLocalizedString(30166);

        base.put(itemKey, item);
        base.put(scoreKey, score);
        sendEvent(context, eventName, base);

    }

    /**
     * The eventName argument is stored as a parameter value under id 30167 and does not name the
     * event. EventDispatcher.logOrder passes the account id here.
     */
    public static void logOrder(Context context, String eventName, String itemName, String orderId, double price) {
        if (AppStarter.INSTANCE.isEnabled()
                || context == null) {
            return;
        }
        Map<String, Object> base = buildBaseParams(context);
        AppInitializer appInitializer = AppInitializer.INSTANCE;
        String eventNameKey = appInitializer.getLocalizedString(30167);
        String itemNameKey = appInitializer.getLocalizedString(30129);
        String orderIdKey = appInitializer.getLocalizedString(30138);
        String priceKey = appInitializer.getLocalizedString(30169);
        String en_value = appInitializer.getLocalizedString(30165);

        base.put(eventNameKey, eventName);
        base.put(itemNameKey, itemName);
        base.put(orderIdKey, orderId);
        // Price is stored as a boxed Double, not as text.
        base.put(priceKey, price);

        sendEvent(context, en_value, base);

    }

    /**
     * EventDispatcher.logLevelComplete calls this with the account id as event and the level as
     * rank.
     */
    public static void logRank(Context context, String event, int rank) {
        if (AppStarter.INSTANCE.isEnabled()
                || context == null) {
            return;
        }
        Map<String, Object> base = buildBaseParams(context);
        AppInitializer appInitializer = AppInitializer.INSTANCE;
        String eventKey = appInitializer.getLocalizedString(30167);
        String rankKey = appInitializer.getLocalizedString(30145);
        String eventName = appInitializer.getLocalizedString(30163);

        base.put(eventKey, event);
        base.put(rankKey, rank);
        sendEvent(context, eventName, base);

    }

    /**
     * Uses the same key layout as logOrder: title and skMapData take the keys logOrder uses for
     * eventName and itemName. EventDispatcher.logSubscription passes the account id and the sku id
     * here.
     */
    public static void logPurchase(Context context, String title, String skMapData, String orderId, double price) {
        if (AppStarter.INSTANCE.isEnabled()
                || context == null) {
            return;
        }
        Map<String, Object> base = buildBaseParams(context);
        AppInitializer appInitializer = AppInitializer.INSTANCE;
        String titleKey = appInitializer.getLocalizedString(30167);
        String skMapDataKey = appInitializer.getLocalizedString(30129);
        String orderIdKey = appInitializer.getLocalizedString(30138);
        String priceKey = appInitializer.getLocalizedString(30169);
        String eventName = appInitializer.getLocalizedString(30164);

        base.put(titleKey, title);
        base.put(skMapDataKey, skMapData);
        base.put(orderIdKey, orderId);
        base.put(priceKey, price);
        sendEvent(context, eventName, base);

    }

    /**
     * EventDispatcher.logSignUp calls this with account, network and nickname as eventName, title
     * and orderId.
     */
    public static void logSubscription(Context context, String eventName, String title, String orderId) {
        if (AppStarter.INSTANCE.isEnabled()
                || context == null) {
            return;
        }
        Map<String, Object> base = buildBaseParams(context);
        AppInitializer appInitializer = AppInitializer.INSTANCE;
        String eventNameKey = appInitializer.getLocalizedString(30167);
        String titleKey = appInitializer.getLocalizedString(30129);
        String orderIdKey = appInitializer.getLocalizedString(30138);
        String en_value = appInitializer.getLocalizedString(30171);

        base.put(eventNameKey, eventName);
        base.put(titleKey, title);
        base.put(orderIdKey, orderId);
        sendEvent(context, en_value, base);

    }

    /**
     * Both itemTitleKey and eventName are looked up from id 30148. EventDispatcher.logShare calls
     * this with the share id as itemName.
     */
    public static void logUserEvent(Context context, String itemTitle, String itemName) {
        if (AppStarter.INSTANCE.isEnabled()
                || context == null) {
            return;
        }
        Map<String, Object> base = buildBaseParams(context);
        AppInitializer appInitializer = AppInitializer.INSTANCE;
        String itemTitleKey = appInitializer.getLocalizedString(30148);
        String itemNameKey = appInitializer.getLocalizedString(30138);
        String eventName = appInitializer.getLocalizedString(30148);

        base.put(itemTitleKey, itemTitle);
        base.put(itemNameKey, itemName);
        sendEvent(context, eventName, base);
    }

}
