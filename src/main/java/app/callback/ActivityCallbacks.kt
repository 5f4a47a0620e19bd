/*
 * Declares the callbacks an activity host implements on top of LifecycleHost: readiness, exit
 * dialog, permission requests, content display, region checks and activity results.
 */
package app.callback

import android.app.Activity
import module.LifecycleHost

interface ActivityCallbacks : LifecycleHost {
    fun onActivityReady(activity: Activity)
    fun showExitDialog(activity: Activity, isAllowExit: Boolean)
    fun onPermissionRequest(activity: Activity, requestCode: Int)
    fun showContent(activity: Activity, contentId: String, contentType: Int)
    fun onRegionCheck(act: Activity, countryCode: String, flag: Int)
    fun onActivityResult(activity: Activity, requestCode: Int)
}
