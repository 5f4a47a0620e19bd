/*
 * Declares login state queries and updates: flags for logged-in, enabled, auto-login, third-party
 * availability and verification, saving login info, receiving codes and links, and checking state.
 */
package app.login

import android.app.Activity
import app.api.ReportPayload
import app.base.BaseApplication
import app.bean.ResponseBean
import module.LifecycleHost

interface LoginStateHandler : LifecycleHost {
    fun getLoginInfo(): ReportPayload

    fun isLoggedIn(): Boolean

    fun isThirdPartyLoginAvailable(): Boolean

    fun isLoginEnabled(): Boolean

    fun isAutoLoginEnabled(): Boolean

    /**
     * Takes both payload kinds as nullable, so a caller passes only the one matching its login
     * type.
     */
    fun saveLoginInfo(
        app: BaseApplication,
        type: Int,
        userId: String,
        googleLoginInfo: ReportPayload.DeviceInfo?,
        facebookLoginInfo: ReportPayload.AppInfo?
    )

    fun onAuthCodeReceived(code: String?)

    fun onOneLinkReceived(oneLinkInfo: String?)

    fun checkLoginState(onResult: (ResponseBean<Boolean>) -> Unit)

    /**
     * Must be called from a coroutine; like checkLoginState it reports through onResult rather
     * than a return value.
     */
    suspend fun checkLoginStateAsync(onResult: (ResponseBean<Boolean>) -> Unit)

    fun isVerified(): Boolean

    fun onLoginError(context: Activity, errorCode: Int)
}
