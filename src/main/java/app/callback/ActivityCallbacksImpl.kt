package app.callback

import android.app.Activity
import android.content.Intent
import app.storage2.AppInitializer
import com.galsanex.module_me.ui.activity.ContainerActivity
import com.galsanex.module_me.ui.activity.LinkedActivity

/** The Me module's screens that other modules open: feedback, account linking, report, country list. */
class ActivityCallbacksImpl : ActivityCallbacks {

    override fun onActivityReady(activity: Activity) {
        activity.startActivity(container(activity, 30978))
    }

    override fun showExitDialog(activity: Activity, isAllowExit: Boolean) {
        activity.startActivity(
            Intent(activity, LinkedActivity::class.java)
                .putExtra(AppInitializer.getLocalizedString(30950), isAllowExit)
        )
    }

    override fun onPermissionRequest(activity: Activity, requestCode: Int) = linkAccount(activity, requestCode)

    override fun onActivityResult(activity: Activity, requestCode: Int) = linkAccount(activity, requestCode)

    override fun showContent(activity: Activity, contentId: String, contentType: Int) {
        activity.startActivity(
            container(activity, 30985)
                .putExtra(AppInitializer.getLocalizedString(30779), contentId)
                .putExtra(AppInitializer.getLocalizedString(30073), contentType)
        )
    }

    override fun onRegionCheck(act: Activity, countryCode: String, flag: Int) {
        act.startActivity(
            container(act, 30974)
                .putExtra(AppInitializer.getLocalizedString(30943), flag)
                .putExtra(AppInitializer.getLocalizedString(30944), countryCode)
        )
    }

    private fun linkAccount(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(Intent(activity, LinkedActivity::class.java), requestCode)
    }

    private fun container(activity: Activity, fragmentType: Int) = Intent(activity, ContainerActivity::class.java)
        .putExtra(AppInitializer.getLocalizedString(30969), AppInitializer.getLocalizedString(fragmentType))
}
