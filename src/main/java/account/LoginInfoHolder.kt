/*
 * Holds one shared pair of nullable login payloads, a device-info record and an app-info record,
 * which callers set and read through the single companion instance.
 */
package account

import app.api.ReportPayload

class LoginInfoHolder {
    var googleLoginInfo: ReportPayload.DeviceInfo? = null
    var facebookLoginInfo: ReportPayload.AppInfo? = null

    /**
     * Each getter and its setter share one JVM name and differ only by parameters.
     */
    @JvmName("googleInfo") fun getGoogleLoginInfo() = googleLoginInfo
    @JvmName("googleInfo") fun setGoogleLoginInfo(info: ReportPayload.DeviceInfo?) { googleLoginInfo = info }
    @JvmName("facebookInfo") fun getFacebookLoginInfo() = facebookLoginInfo
    @JvmName("facebookInfo") fun setFacebookLoginInfo(info: ReportPayload.AppInfo?) { facebookLoginInfo = info }

    companion object {
        private val INSTANCE = LoginInfoHolder()

        @JvmStatic
        val instance: LoginInfoHolder
            get() = INSTANCE

        @JvmName("holder") fun getInstance() = INSTANCE
    }
}
