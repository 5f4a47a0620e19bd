package sdk

import ads.SdkInitManager
import app.base.BaseApplication

/** Starts the ad platform once the splash has a sign-in result. */
class SdkManager private constructor() {

    fun init(app: BaseApplication) {
        SdkInitManager.getInstance().initSdk(app, app.applicationInfo.icon)
    }

    companion object {
        private val instance = SdkManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
