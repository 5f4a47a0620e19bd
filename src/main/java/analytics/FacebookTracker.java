/*
 * Sends app events through AppEventsLogger, creating a new logger on every call. Every method
 * returns at once for a null context, and no config or environment check is made. Event names and
 * parameter keys are looked up by numeric id in AppInitializer. Most ids are the same ones the
 * CustomEventTracker and FirebaseTracker methods use when EventDispatcher calls them alongside
 * these.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import app.storage2.AppInitializer;

public class FacebookTracker {
    /**
     * The level is stored as an int under key id 30145.
     */
    public static void logLevel(Context context, int level) {
        if (context == null) {
            return;
        }
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle params = new Bundle();

        AppInitializer appInitializer = AppInitializer.INSTANCE;
        String levelKey = appInitializer.getLocalizedString(30145);
        String eventName = appInitializer.getLocalizedString(30137);

        params.putInt(levelKey, level);
        logger.logEvent(eventName, params);
    }

    public static void logEventName(Context context, String name) {
        if (context == null) {
            return;
        }
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        // Logs the name with no parameters.
        logger.logEvent(name);
    }

    /**
     * params is passed to the logger exactly as given, including null.
     */
    public static void logEventWithParams(Context context, String name, Bundle params) {
        if (context == null) {
            return;
        }
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(name, params);
    }

    /**
     * EventDispatcher.logTutorial calls this, and the second argument, named lang here, carries
     * the tutorial name.
     */
    public static void logUserEvent(Context context, String acc, String lang) {
        if (context == null) {
            return;
        }
        Bundle params = new Bundle();
        AppInitializer appInitializer = AppInitializer.INSTANCE;
        String accKey = appInitializer.getLocalizedString(30148);
        String langKey = appInitializer.getLocalizedString(30138);
        String eventName = appInitializer.getLocalizedString(30174);

        params.putString(accKey, acc);
        params.putString(langKey, lang);
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(eventName, params);
    }

    /**
     * Score is an int parameter, and acc is a string under key id 30167.
     */
    public static void logScoreEvent(Context context, String acc, int score) {
        if (context == null) {
            return;
        }
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle params = new Bundle();

        AppInitializer appInitializer = AppInitializer.INSTANCE;
        String accKey = appInitializer.getLocalizedString(30167);
        String scoreKey = appInitializer.getLocalizedString(30145);
        String eventName = appInitializer.getLocalizedString(30166);

        params.putString(accKey, acc);
        params.putInt(scoreKey, score);
        logger.logEvent(eventName, params);
    }

    /**
     * Same keys as logScoreEvent, with event name id 30163.
     */
    public static void logRankEvent(Context context, String acc, int rank) {
        if (context == null) {
            return;
        }
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle params = new Bundle();

        AppInitializer appInitializer = AppInitializer.INSTANCE;
        String accKey = appInitializer.getLocalizedString(30167);
        String rankKey = appInitializer.getLocalizedString(30145);
        String eventName = appInitializer.getLocalizedString(30163);

        params.putString(accKey, acc);
        params.putInt(rankKey, rank);
        logger.logEvent(eventName, params);
    }

    /**
     * EventDispatcher.logSignUp passes network and nickname as prodId and purchaseToken.
     */
    public static void logOrderEvent(Context context, String acc, String prodId, String purchaseToken) {
        if (context == null) {
            return;
        }
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle params = new Bundle();

        AppInitializer appInitializer = AppInitializer.INSTANCE;
        String accKey = appInitializer.getLocalizedString(30167);
        String prodIdKey = appInitializer.getLocalizedString(30129);
        String purchaseTokenKey = appInitializer.getLocalizedString(30138);
        String eventName = appInitializer.getLocalizedString(30171);

        params.putString(accKey, acc);
        params.putString(prodIdKey, prodId);
        params.putString(purchaseTokenKey, purchaseToken);

        logger.logEvent(eventName, params);
    }

    /**
     * The account key and the event name are both looked up from id 30148.
     * EventDispatcher.logShare supplies the share id as name.
     */
    public static void logSignUpEvent(Context context, String acc, String name) {
        if (context == null) {
            return;
        }
        Bundle params = new Bundle();

        AppInitializer appInitializer = AppInitializer.INSTANCE;
        String accKey = appInitializer.getLocalizedString(30148);
        String nameKey = appInitializer.getLocalizedString(30138);
        String eventName = appInitializer.getLocalizedString(30148);

        params.putString(accKey, acc);
        params.putString(nameKey, name);
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(eventName, params);
    }

}
