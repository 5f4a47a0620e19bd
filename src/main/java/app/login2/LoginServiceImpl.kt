/*
 * Answers login-state queries and callbacks by forwarding each one to the AppComponent singleton,
 * which is fetched anew on every call rather than cached. Two methods go elsewhere: error display
 * becomes a toast through ErrorDialogHelper, and saving login info goes to AccountManager's
 * singleton. The class holds no fields, so it adds no state or call order of its own. Results and
 * callbacks reach the caller exactly as AppComponent delivers them.
 */
package app.login2

import account.AccountManager
import android.app.Activity
import app.api.ReportPayload
import app.base.BaseApplication
import app.bean.ResponseBean
import app.error2.ErrorDialogHelper
import app.login.LoginStateHandler
import app.di.AppComponent

class LoginServiceImpl : LoginStateHandler {

    override fun isLoginEnabled(): Boolean {
        return AppComponent.getInstance().isLoginEnabled()
    }

    override fun isAutoLoginEnabled(): Boolean {
        return AppComponent.getInstance().isAutoLoginEnabled()
    }

    override fun onAuthCodeReceived(code: String?) {
        AppComponent.getInstance().onAuthCodeReceived(code)
    }

    /**
     * Must be called from a coroutine; onResult is handed on untouched, so when and on which
     * thread it runs is up to AppComponent.
     */
    override suspend fun checkLoginStateAsync(onResult: (ResponseBean<Boolean>) -> Unit) {
        AppComponent.getInstance().checkLoginStateAsync(onResult)
    }

    override fun onOneLinkReceived(oneLinkInfo: String?) {
        AppComponent.getInstance().onOneLinkReceived(oneLinkInfo)
    }

    override fun checkLoginState(onResult: (ResponseBean<Boolean>) -> Unit) {
        AppComponent.getInstance().checkLoginState(onResult)
    }

    override fun isLoggedIn(): Boolean {
        return AppComponent.getInstance().isLoggedIn()
    }

    override fun getLoginInfo(): ReportPayload {
        return AppComponent.getInstance().getLoginInfo()
    }

    /**
     * The int error code and the activity used to show the toast are passed on together.
     */
    override fun onLoginError(activity: Activity, error: Int) {
        ErrorDialogHelper.showErrorToast(activity, error)
    }

    override fun isThirdPartyLoginAvailable(): Boolean {
        return AppComponent.getInstance().isThirdPartyLoginAvailable()
    }

    override fun isVerified(): Boolean {
        return AppComponent.getInstance().isVerified()
    }

    /**
     * Both third-party info objects are nullable and are forwarded unchanged along with status and
     * user id.
     */
    override fun saveLoginInfo(app: BaseApplication, loginStatus: Int, userId: String, googleLoginInfo: app.api.ReportPayload.DeviceInfo?, facebookLoginInfo: app.api.ReportPayload.AppInfo?) {
        AccountManager.getInstance().saveLoginInfo(app, loginStatus, userId, googleLoginInfo, facebookLoginInfo)
    }
}
