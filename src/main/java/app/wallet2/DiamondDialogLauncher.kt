/*
 * Eagerly created singleton that builds the diamond purchase dialog and relays host lifecycle
 * events to the shared RBBillingLauncher. createDiamondDialog remembers the last fragment it made
 * so that onActivityResult can forward results to it; if no dialog was created, results are
 * dropped. Billing start resets and then initializes the launcher. Resume, pause, stop and
 * new-intent calls pass straight through, while destroy-view and destroy both reset it. Attach and
 * detach do nothing.
 */
package app.wallet2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.storage2.AppInitializer
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.galsanex.services_wallet.core.RBBillingLauncher
import com.galsanex.services_wallet.xshop.gdiamond.v2dialog.DiamondV2DialogFragment
import app.billing.BillingLifecycleListener

class DiamondDialogLauncher : BillingLifecycleListener {
    companion object {
        /**
         * getInstance and get both return this one object.
         */
        private val INSTANCE = DiamondDialogLauncher()

        fun getInstance(): DiamondDialogLauncher {
            return INSTANCE
        }

        fun get(): DiamondDialogLauncher = INSTANCE
    }

    /**
     * Holds only the most recent dialog; creating another replaces it, and nothing here clears it
     * on destroy.
     */
    private var dialogFragment: BaseExtFragment? = null
    fun getBillingLauncher(): RBBillingLauncher {
        return RBBillingLauncher.getSingleInstance()
    }

    override fun createDiamondDialog(diamondsType: Int): Fragment {
        val dialog = DiamondV2DialogFragment()
        val arguments = Bundle()
        // The diamonds type reaches the fragment as an argument whose key comes from
        // AppInitializer by id.
        arguments.putInt(AppInitializer.getLocalizedString(30467), diamondsType)
        dialog.arguments = arguments
        dialogFragment = dialog
        return dialog
    }


    override fun onBillingStart(activity: Activity) {
        // Resetting first clears any earlier state in the shared launcher before init runs for
        // this activity.
        getBillingLauncher().reset(activity)
        getBillingLauncher().init(activity)
    }


    override fun onDialogAttach(activity: Activity) {

    }

    override fun onDialogDetach(activity: Activity) {

    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        // If no dialog has been created, the safe call skips forwarding and the result is ignored.
        dialogFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume(activity: Activity) {
        getBillingLauncher().resume(activity)
    }

    override fun onPause(activity: Activity) {
        getBillingLauncher().pause(activity)
    }

    override fun onStop(activity: Activity) {
        getBillingLauncher().stop(activity)
    }

    /**
     * Destroying the view resets the launcher just as full destroy does, so a later onBillingStart
     * has to init it again.
     */
    override fun onDestroyView(activity: Activity) {
        getBillingLauncher().reset(activity)
    }

    override fun onDestroy(activity: Activity) {
        getBillingLauncher().reset(activity)
    }

    override fun onNewIntent(activity: Activity, intent: Intent?) {
        getBillingLauncher().handleIntent(activity, intent)
    }
}
