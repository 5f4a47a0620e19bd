/*
 * Implements the check-in presenter on top of the task center. Availability comes from the
 * check-in manager, and both showDialog and openCheckIn start the task center activity. Responses
 * are handed to the check-in and task manager singletons. isLoading is false for VIP users when
 * the feature flag is on; otherwise it reports whether any tasks exist.
 */
package app.taskcenter

import android.app.Activity
import android.content.Intent
import app.account.UserAccountManager
import app.bean.ResponseBean
import app.checkin.CheckInManager
import app.checkin.TaskManager
import app.config3.AppConfigs
import app.net.model.ItemListResponse
import app.net.model.ToggleConfig
import app.storage2.AppInitializer
import checkin2.CheckInPresenter
import com.galsanex.services_task.ui.activity.TaskCenterActivity

class TaskCenterNavigatorImpl : CheckInPresenter {
    override val isAvailable: Boolean get() {
        return CheckInManager.getInstance().needsCheckIn()
    }

    override fun showDialog(activity: Activity, flag: Int) {
        activity.startActivity(
            Intent(activity, TaskCenterActivity::class.java).apply {
                // The extra's key is the string from getLocalizedString(30990), so the activity
                // must read the flag under that same key.
                putExtra(AppInitializer.getLocalizedString(30990), flag)
            }
        )
    }

    override fun openCheckIn(activity: Activity) {
        // Unlike showDialog, this starts the activity with no extras.
        activity.startActivity(
            Intent(activity, TaskCenterActivity::class.java)
        )
    }

    override val isLoading: Boolean get() {
        return if (UserAccountManager.getInstance().isVipFlag()
            && AppConfigs.getInstance().isFeatureFlag()
        ) {
            false
        } else {
            TaskManager.getInstance().hasAnyTasks()
        }
    }

    override fun onCheckInResult(hasCheckInResp: ResponseBean<ToggleConfig>) {
        CheckInManager.getInstance().handleCheckInResponse(hasCheckInResp)
    }

    override fun onDataUpdated(newData: ResponseBean<ItemListResponse>) {
        TaskManager.getInstance().applyResponse(newData)
    }
}
