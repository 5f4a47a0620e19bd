package attribution

import android.app.Application

/**
 * A second source of attribution data that stands in when the attribution SDK's own callbacks
 * bring none. Nothing in this app hands it data, so after init it is available but never ready.
 */
class AttributionManager private constructor() {
    private var app: Application? = null
    private val attributionData = ""

    fun init(application: Application) {
        app = application
    }

    fun isAvailable(): Boolean = app != null

    fun isDataReady(): Boolean = attributionData.isNotEmpty()

    fun hasDeepLinkData(): Boolean = isDataReady()

    fun getAttributionData(): String = attributionData

    companion object {
        private val instance = AttributionManager()

        fun getInstance(): AttributionManager = instance
    }
}
