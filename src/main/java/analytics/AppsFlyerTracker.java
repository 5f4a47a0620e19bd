/*
 * Static helpers that log revenue, purchase, login and registration events through AppsFlyerLib,
 * each gated on AppConfigs reporting production. Session start and end do not call the SDK
 * directly. They go through EventDispatcher.logEventWithName with a looked-up event name, and each
 * tracker behind that method applies its own checks.
 */
package analytics;

import android.content.Context;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import app.config3.AppConfigs;
import app.logger.Logger;
import app.storage2.AppInitializer;

public class AppsFlyerTracker {

    /**
     * The parameter map is built before the production check, so in non-production builds it is
     * discarded. Price is stored under both PRICE and REVENUE.
     */
    public static void trackRevenue(Context context, String orderId, String currency, double price) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(AFInAppEventParameterName.PRICE, price);
        eventValue.put(AFInAppEventParameterName.CURRENCY,  currency);
        eventValue.put(AFInAppEventParameterName.CONTENT_ID,  orderId);
        eventValue.put(AFInAppEventParameterName.REVENUE,  price);
        if (!AppConfigs.Companion.getInstance().isProduction()){
            return;
        }
        // The event name is looked up from id 30128, while trackPurchase sends the same map layout
        // under the fixed "af_purchase" name.
        AppsFlyerLib.getInstance().logEvent(context, AppInitializer.INSTANCE.getLocalizedString(30128), eventValue);
    }

    /**
     * No production check here; EventDispatcher.logEventWithName fans the name out to
     * CustomEventTracker, FacebookTracker and FirebaseTracker.
     */
    public static void trackSessionEnd(Context context) {
        EventDispatcher.logEventWithName(context, AppInitializer.INSTANCE.getLocalizedString(30268));
    }

    public static void trackSessionStart(Context context) {
        EventDispatcher.logEventWithName(context, AppInitializer.INSTANCE.getLocalizedString(30267));
    }

    public static void trackLogin(Context context) {
        if (context == null){
            return;
        }
        if (!AppConfigs.Companion.getInstance().isProduction()){
            return;
        }
        // A null map means the event carries no parameters.
        AppsFlyerLib.getInstance().logEvent(context,
                AppInitializer.INSTANCE.getLocalizedString(30127),
                null);
    }

    public static void trackPurchase(Context context, String orderId, String currency, double price) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(AFInAppEventParameterName.PRICE, price);
        eventValue.put(AFInAppEventParameterName.CURRENCY,  currency);
        eventValue.put(AFInAppEventParameterName.CONTENT_ID,  orderId);
        eventValue.put(AFInAppEventParameterName.REVENUE,  price);
        if (!AppConfigs.Companion.getInstance().isProduction()){
            return;
        }
        AppsFlyerLib.getInstance().logEvent(context, "af_purchase", eventValue);
    }

    /**
     * The only method here that wraps its work in try/catch; errors are logged. The map it sends
     * is empty.
     */
    public static void trackRegistrationComplete(Context context) {
        try {
            if(AppConfigs.Companion.getInstance().isProduction()){
                Map<String, Object> eventValue = new HashMap<>();
                AppsFlyerLib.getInstance().logEvent(context, AFInAppEventType.COMPLETE_REGISTRATION, eventValue);
            }
        } catch (Exception ex){
            Logger.INSTANCE.logException(ex);
        }
    }

}
