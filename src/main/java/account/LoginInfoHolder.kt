package account

import app.api.ReportPayload

/**
 * Single shared holder. Both fields stay null until a caller assigns them.
 */
class LoginInfoHolder {
    var googleLoginInfo: ReportPayload.DeviceInfo? = null
    var facebookLoginInfo: ReportPayload.AppInfo? = null

    companion object {
        private val INSTANCE = LoginInfoHolder()

        @JvmStatic
        val instance: LoginInfoHolder
            get() = INSTANCE
    }
}
