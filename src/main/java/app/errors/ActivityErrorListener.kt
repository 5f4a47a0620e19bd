/*
 * Callback for reporting an error state raised against an activity.
 */
package app.errors

import android.app.Activity
import module.LifecycleHost

internal interface ActivityErrorListener : LifecycleHost {

    fun onActivityError(activity: Activity, errorState: Int)
}
