// Stand-in for the Adjust attribution SDK (com.adjust.sdk), which no registry here serves: only
// the members the app calls. It keeps the started configuration and the tracked events in
// memory; no attribution server is reached, so no attribution ever arrives.
package com.adjust.sdk

import android.content.Context
import android.net.Uri

enum class LogLevel { VERBOSE }

fun interface OnAttributionChangedListener {
    fun onAttributionChanged(attribution: AdjustAttribution)
}

fun interface OnDeeplinkResponseListener {
    fun launchReceivedDeeplink(deeplink: Uri?): Boolean
}

class AdjustAttribution

class AdjustConfig(val context: Context, val appToken: String, val environment: String) {
    internal var logLevel: LogLevel? = null
    internal var deepLinkComponent: Class<*>? = null
    internal var attributionListener: OnAttributionChangedListener? = null
    internal var deeplinkListener: OnDeeplinkResponseListener? = null

    fun setLogLevel(level: LogLevel) { logLevel = level }
    fun setDeepLinkComponent(component: Class<*>?) { deepLinkComponent = component }
    fun setOnAttributionChangedListener(listener: OnAttributionChangedListener) { attributionListener = listener }
    fun setOnDeeplinkResponseListener(listener: OnDeeplinkResponseListener) { deeplinkListener = listener }

    companion object {
        const val ENVIRONMENT_PRODUCTION = "production"
    }
}

class AdjustEvent(val eventToken: String) {
    var revenue: Double? = null
        private set
    var currency: String? = null
        private set
    val partnerParameters = LinkedHashMap<String, String>()

    fun setRevenue(revenue: Double, currency: String?) {
        this.revenue = revenue
        this.currency = currency
    }

    fun addPartnerParameter(key: String, value: String?) {
        partnerParameters[key] = value ?: ""
    }
}

object Adjust {
    var config: AdjustConfig? = null
        private set
    var resumed = false
        private set
    val trackedEvents = ArrayList<AdjustEvent>()

    @JvmStatic
    fun onCreate(config: AdjustConfig) {
        this.config = config
    }

    @JvmStatic
    fun onResume() {
        resumed = true
    }

    @JvmStatic
    fun onPause() {
        resumed = false
    }

    /** Events tracked before onCreate are dropped, as the SDK does. */
    @JvmStatic
    fun trackEvent(event: AdjustEvent) {
        if (config != null) trackedEvents.add(event)
    }

    @JvmStatic
    fun getAttribution(): AdjustAttribution? = null
}
