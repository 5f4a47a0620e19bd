/*
 * Implements the login controller and activity-error listener by turning each call into an
 * activity launch or a hand-off to ErrorDialogHelper. Navigation methods build explicit intents to
 * Login2Activity or UserInfoActivity, sometimes adding an int extra whose key is looked up by
 * numeric id through AppInitializer, and start them from the caller's activity. Third-party login
 * and the Google and Facebook info builders pass straight through to ErrorDialogHelper. The class
 * holds no fields, so calls share no state and need no order.
 */
package app.login2

import android.app.Activity
import android.content.Intent
import app.api.ReportPayload
import app.base.BaseApplication
import app.dialog.LoadingDialog
import app.error2.ErrorDialogHelper
import app.errors.ActivityErrorListener
import app.login.LoginController
import app.storage2.AppInitializer
import com.galsanex.services_login.newv.Login2Activity
import com.galsanex.services_login.ui.UserInfoActivity

class LoginNavigatorImpl : LoginController, ActivityErrorListener {

    /**
     * Extra keys are resolved from AppInitializer by id, so whatever reads an extra has to look up
     * the same id to get a matching key.
     */
    private fun getLocalizedString(stringId: Int): String {
        return AppInitializer.getLocalizedString(stringId)
    }

    /**
     * Starts the caller-built intent as it is; no target or extras are added here.
     */
    override fun handleLoginIntent(activity: Activity, loginIntent: Intent) {
        activity.startActivity(loginIntent)
    }

    override fun showLoginPage(activity: Activity) {
        val intent = Intent(activity, UserInfoActivity::class.java)

             activity.startActivity(intent)
    }

    override fun dismissLogin(activity: Activity) {
        val intent = Intent(activity, Login2Activity::class.java)

        activity.startActivity(intent)
    }

    /**
     * The code travels only as an intent extra: the launch uses startActivity, so nothing comes
     * back through the caller's onActivityResult.
     */
    override fun startLoginForResult(activity: Activity, code: Int) {
        val intent = Intent(activity, Login2Activity::class.java)

        intent.putExtra(getLocalizedString(30760), code)

        activity.startActivity(intent)
    }

    override fun onActivityError(activity: Activity, errorState: Int) {
        val intent = Intent(activity, Login2Activity::class.java)

        // Same target as startLoginForResult, but the value goes under a different key, so the
        // receiver can tell the two cases apart.
        intent.putExtra(getLocalizedString(30758), errorState)

        activity.startActivity(intent)
    }

    override fun loginWithThirdParty(app: BaseApplication, type: Int, thirdLoginId: String) {
        ErrorDialogHelper.handleThirdLogin(app, type, thirdLoginId)
    }

    /**
     * This is the one method here that uses startActivityForResult, so the outcome returns to the
     * activity's onActivityResult tagged with requestCode, while mode rides along under its own
     * key.
     */
    override fun onLoginFinished(activity: Activity, requestCode: Int, mode: Int) {
        val intent = Intent(activity, UserInfoActivity::class.java)

        intent.putExtra(getLocalizedString(30757), mode)

        activity.startActivityForResult(intent, requestCode)

    }

    override fun buildGoogleLoginInfo(app: BaseApplication, loadingDialog: LoadingDialog): ReportPayload.DeviceInfo {
        return ErrorDialogHelper.newGoogleLoginInfo(app, loadingDialog)
    }

    override fun buildFacebookLoginInfo(app: BaseApplication, loadingDialog: LoadingDialog): ReportPayload.AppInfo {
        return ErrorDialogHelper.newFacebookLoginInfo(app, loadingDialog)
    }
}
