package app.login.viewmodel2

import android.app.Activity
import androidx.lifecycle.ViewModel
import analytics.EventDispatcher
import app.config3.AppConfigs
import app.login.LoginStateHandler
import app.storage2.AppInitializer
import module.ModuleManager

/**
 * ViewModel of the profile screen (UserInfoActivity): its events and the states it reads.
 */
class SocialLoginViewModel : ViewModel() {

    /** Right-to-left text for the input fields, as AppConfigs decides from the locale. */
    fun isRtl(): Boolean = AppConfigs.getInstance().isRtl

    val isLoggedIn: Boolean
        get() = ModuleManager.getInstance().getModule(LoginStateHandler::class.java).isLoggedIn()

    fun openPhoneLogin(context: Activity) {
        EventDispatcher.logEventWithName(context, AppInitializer.getLocalizedString(30218))
    }

    fun openGoogleLogin(context: Activity) {
        EventDispatcher.logEventWithName(context, AppInitializer.getLocalizedString(30219))
    }

    fun openFacebookLogin(context: Activity) {
        EventDispatcher.logEventWithName(context, AppInitializer.getLocalizedString(30220))
    }
}
