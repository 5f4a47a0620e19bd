package app.billing

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import module.LifecycleHost

/**
 * The diamond shop shown as a fragment in a host screen, which hands its lifecycle on so the
 * purchase started there is followed.
 */
interface BillingLifecycleListener : LifecycleHost {
    fun createDiamondDialog(diamondsType: Int): Fragment
    fun onBillingStart(activity: Activity)
    fun onDialogAttach(activity: Activity)
    fun onDialogDetach(activity: Activity)
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)
    fun onResume(activity: Activity)
    fun onPause(activity: Activity)
    fun onStop(activity: Activity)
    fun onDestroyView(activity: Activity)
    fun onDestroy(activity: Activity)
    fun onNewIntent(activity: Activity, intent: Intent?)
}
