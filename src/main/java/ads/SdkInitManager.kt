/*
 * Initializes the PAG ad SDK with a config built from a localized app id and the launcher icon,
 * with debug logging on and multi-process support off. initSdk skips the call once a success
 * callback has set initialized. A callback registered through the companion is invoked on success
 * and then cleared, while a failure only logs its code.
 */
package ads

import android.content.Context
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import app.logger.Logger
import app.storage2.AppInitializer

internal class SdkInitManager {
    var initialized: Boolean = false

    fun createConfig(launcherImgResId: Int): PAGConfig {
        return PAGConfig.Builder()
            .appId(AppInitializer.instance.getLocalizedString(30009))
            .appIcon(launcherImgResId)
            .debugLog(true)
            .supportMultiProcess(false)
            .build()
    }

    fun initSdk(context: Context, launcherImgResId: Int) {
        if (!initialized) {
            PAGSdk.init(context, createConfig(launcherImgResId), object : PAGSdk.PAGInitCallback {
                override fun success() {
                    initialized = true
                    Logger.logWarning(AppInitializer.instance.getLocalizedString(31026))
                    // The callback must be registered before success fires; a callback registered
                    // later is never invoked by this class.
                    SdkInitCompanion.initCallback?.let {
                        it.onSuccess()
                        SdkInitCompanion.initCallback = null
                    }
                }

                override fun fail(code: Int, msg: String) {
                    Logger.logWarning(AppInitializer.instance.getLocalizedString(31027) + code)
                }
            })
        }
    }

    companion object SdkInitCompanion {
        private var initCallback: InitCallback? = null
        /**
         * Eagerly created shared instance returned by getInstance.
         */
        private val instance = SdkInitManager()

        fun getInstance(): SdkInitManager {
            return instance
        }

        fun setInitCallback(sdkHasInitSuccess: InitCallback) {
            initCallback = sdkHasInitSuccess
        }
    }

    interface InitCallback {
        fun onSuccess()
    }
}
