/*
 * Maps the module and deep-link router interfaces onto static entry points of the main and splash
 * activities, so callers holding only those interfaces can reach them. The constructor is private,
 * so the single instance held in the companion object and returned by getInstance is the only one.
 */
package app.navigation

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import com.galsanex.poptoon.MainActivity
import com.galsanex.poptoon.SplashActivity
import app.deeplink.DeepLinkRouter
import app.nav.ModuleRouter

class ActivityNavigator private constructor() : ModuleRouter, DeepLinkRouter {

    override fun openModule(activity: Activity, opFrom: Int, type: Int, show: Boolean) {
        // Calls made with any other activity type are ignored without error.
        if (activity is MainActivity) {
            activity.setFabVisibility(opFrom, type, show)
        }
    }

    override fun handleSplashLink(activity: Activity, data: Uri?) {
        SplashActivity.handleSplashLink(activity, data)
    }

    override fun openWithBundle(activity: Activity, bundleKey: String?, bundle: Bundle?) {
        MainActivity.openWithBundle(activity, bundleKey, bundle)
    }

    override fun openAutoSelected(activity: Activity, autoSelectedModuleId: Int) {
        MainActivity.openAutoSelected(activity, autoSelectedModuleId)
    }

    companion object {
        private val instance = ActivityNavigator()
        fun getInstance(): ActivityNavigator = instance
    }
}
