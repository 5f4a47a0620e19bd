package app.deeplink

import android.app.Activity
import android.net.Uri
import module.LifecycleHost

/** Sends an activity that opened before the splash, with its link, through the splash. */
interface DeepLinkRouter : LifecycleHost {
    fun handleSplashLink(activity: Activity, data: Uri?)

    fun route(activity: Activity, data: Uri?) = handleSplashLink(activity, data)
}
