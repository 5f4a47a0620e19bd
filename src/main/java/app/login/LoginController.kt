/*
 * Declares the login operations a host provides: opening the login page or starting it for a
 * result, handling the returned intent and finish, dismissing it, and third-party login with
 * builders for Google and Facebook payload info.
 */
package app.login

import android.app.Activity
import android.content.Intent
import app.api.ReportPayload
import app.base.BaseApplication
import app.dialog.LoadingDialog
import module.LifecycleHost

interface LoginController : LifecycleHost {
    fun startLoginForResult(activity: Activity, code: Int)
    
    fun handleLoginIntent(activity: Activity, intent: Intent)
    
    fun showLoginPage(activity: Activity)
    
    fun onLoginFinished(activity: Activity, requestCode: Int, finishMode: Int)
    
    fun dismissLogin(activity: Activity)

    fun loginWithThirdParty(app: BaseApplication, type: Int, thirdLoginId: String)
    
    /**
     * The two builders return different nested payload types from ReportPayload, DeviceInfo and
     * AppInfo.
     */
    fun buildGoogleLoginInfo(app: BaseApplication, loadingDialog: LoadingDialog): ReportPayload.DeviceInfo
    
    fun buildFacebookLoginInfo(app: BaseApplication, loadingDialog: LoadingDialog): ReportPayload.AppInfo
}
