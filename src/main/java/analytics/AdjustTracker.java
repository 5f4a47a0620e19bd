/*
 * Static wrappers that report lifecycle pauses and resumes plus purchase, subscription, login,
 * sign-up and user events to the Adjust SDK. Each event token is fetched from AppInitializer by
 * numeric id at call time. The event methods send nothing unless AppConfigs reports both the beta
 * channel and production. Purchase and subscription follow their revenue event with a trackUser
 * event that carries the order id.
 */
package analytics;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import app.config3.AppConfigs;
import app.logger.Logger;
import app.storage2.AppInitializer;

public class AdjustTracker {

    /**
     * Forwards to Adjust.onPause and logs any exception instead of throwing it, so a lifecycle
     * callback that calls this is not interrupted.
     */
    public static void pause() {
        try {
            Adjust.onPause();
        } catch (Exception e) {
            Logger.INSTANCE.logException(e);
        }
    }

    /**
     * Counterpart to pause; exceptions are logged and swallowed the same way.
     */
    public static void resume() {
        try {
            Adjust.onResume();
        } catch (Exception e) {
            Logger.INSTANCE.logException(e);
        }

    }

    /**
     * context is not read. The method sends a revenue event and then a user event. A failure
     * anywhere, including inside trackUser, is logged and not rethrown, and an exception after
     * trackEvent leaves the revenue event already sent.
     */
    public static void trackPurchase(Context context, String orderId, String currency, double price){
        try {
            // Proceeds only when both flags are true; for example, a production build outside the
            // beta channel returns here.
            if (!AppConfigs.Companion.getInstance().isBetaChannel() || !AppConfigs.Companion.getInstance().isProduction()){
                return;
            }

            AppInitializer appInitializer = AppInitializer.INSTANCE;

            AdjustEvent adjustEvent = new AdjustEvent(appInitializer.getLocalizedString(30095));
            adjustEvent.setRevenue(price, currency);


            Adjust.trackEvent(adjustEvent);

            // The order id is passed as the user id, so it becomes the partner parameter of a
            // second event.
            trackUser(orderId);

        } catch (Exception ex){
            Logger.INSTANCE.logException(ex);
        }
    }

    /**
     * Unlike the purchase, subscription and sign-up methods, this has no try/catch, so a failure
     * in the config lookup or the SDK reaches the caller. context serves only as a null guard.
     */
    public static void trackLogin(Context context) {
        if (context == null){
            return;
        }
        if (!AppConfigs.Companion.getInstance().isBetaChannel() || !AppConfigs.Companion.getInstance().isProduction()){
            return;
        }
        AppInitializer appInitializer = AppInitializer.INSTANCE;
        AdjustEvent adjustEvent = new AdjustEvent(appInitializer.getLocalizedString(30093));
        Adjust.trackEvent(adjustEvent);
    }


    /**
     * No try/catch here. When this is called from trackPurchase or trackSubscription, their
     * handlers catch exceptions, but direct callers receive them.
     */
    public static void trackUser(String userId){
        if (!AppConfigs.Companion.getInstance().isBetaChannel() || !AppConfigs.Companion.getInstance().isProduction()){
            return;
        }
        AppInitializer appInitializer = AppInitializer.INSTANCE;

        AdjustEvent adjustEvent = new AdjustEvent(appInitializer.getLocalizedString(30097));
        // The parameter key comes from getRawString, while the event tokens come from
        // getLocalizedString.
        adjustEvent.addPartnerParameter(appInitializer.getRawString(30138), userId);

        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Same flow as trackPurchase, but with the event token looked up for id 30094.
     */
    public static void trackSubscription(Context context, String orderId, String currency, double price) {
        try {
            if (!AppConfigs.Companion.getInstance().isBetaChannel() || !AppConfigs.Companion.getInstance().isProduction()){
                return;
            }
            AppInitializer appInitializer = AppInitializer.INSTANCE;

            AdjustEvent adjustEvent = new AdjustEvent(appInitializer.getLocalizedString(30094));
            adjustEvent.setRevenue(price, currency);

            Adjust.trackEvent(adjustEvent);

            trackUser(orderId);

        } catch (Exception ex){
            Logger.INSTANCE.logException(ex);
        }
    }

    /**
     * Sends an event with no parameters; errors are logged.
     */
    public static void trackSignUp(Context context) {
        try {
            if (!AppConfigs.Companion.getInstance().isBetaChannel() || !AppConfigs.Companion.getInstance().isProduction()){
                return;
            }
            AppInitializer appInitializer = AppInitializer.INSTANCE;

            AdjustEvent adjustEvent = new AdjustEvent(appInitializer.getLocalizedString(30096));
            Adjust.trackEvent(adjustEvent);

        } catch (Exception ex){
            Logger.INSTANCE.logException(ex);
        }
    }
}
