/*
 * Sends named events with their Bundle to an AnalyticsCore tracker, tagging each with a source
 * name read through AppInitializer; callers share one lazily created instance via sharedInstance.
 */
package app.tracking

import android.content.Context
import android.os.Bundle
import app.analytics.AnalyticsCore
import app.config3.AppConfigs
import app.storage2.AppInitializer

class Analytics {

    companion object {
        internal val sharedInstance: Analytics
            get() = SharedHolder.analytics
    }

    private object SharedHolder {
        internal val analytics = Analytics()
    }

    val sourceName: String
        get() = AppInitializer.getString(30092)

    fun getSdkVersion(): String {
        val configs = AppConfigs.sharedInstance
        return configs.logUrl
    }

    /**
     * A new AnalyticsCore is created from the context on each call; nothing is cached between
     * calls.
     */
    fun sendEvent(context: Context, eventName: String, bundle: Bundle?) {
        val firebaseAnalytics = AnalyticsCore.create(context)
        firebaseAnalytics.trackEvent(sourceName, eventName, bundle)
    }

}
