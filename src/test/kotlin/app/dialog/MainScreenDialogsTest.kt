package app.dialog

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.home.main.MainViewModel
import app.res.ViewIds
import app.nav.ModuleRouter
import app.storage2.AppInitializer as LocalizedStrings
import com.galsanex.module_me.ui.activity.ContainerActivity
import com.galsanex.poptoon.MainActivity
import com.galsanex.poptoon.R
import com.galsanex.poptoon.RoamApplication
import com.galsanex.services_task.ui.activity.TaskCenterActivity
import module.ModuleManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The dialogs the main screen opens on the server's answers: the rating prompt (offered after
 * enough login days) and the reward of a check-in that succeeded. The answers are set where the
 * server's callbacks post them.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenDialogsTest {

    private val app = ApplicationProvider.getApplicationContext<RoamApplication>()

    private fun openMain(): Pair<MainActivity, MainViewModel> {
        app.markSplashShown()
        val splash = Robolectric.buildActivity(Activity::class.java).setup().get()
        ModuleManager.getInstance().getModule(ModuleRouter::class.java).openWithBundle(splash, "", null)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(main).clearNextStartedActivities()
        return main to ViewModelProvider(main)[MainViewModel::class.java]
    }

    private fun tap(dialog: android.app.Dialog, id: Int) {
        dialog.findViewById<View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun closeAndLaterOnlyCloseTheRatingPromptAndRateOpensFeedback() {
        val (main, viewModel) = openMain()
        val offered = viewModel.loginDayLiveDataView as MutableLiveData<Boolean>

        fun offerAndTap(button: Int) {
            offered.value = true
            val dialog = ShadowDialog.getLatestDialog() as RatingDialog
            assertTrue(dialog.isShowing)
            dialog.onBackPressed()
            assertTrue("back does not close it", dialog.isShowing)
            tap(dialog, button)
            assertFalse(dialog.isShowing)
        }

        offerAndTap(res.ViewIds.ivClose)
        offerAndTap(res.ViewIds.tvLater)
        assertNull(shadowOf(main).nextStartedActivity)
        offerAndTap(res.ViewIds.tvRate)
        val feedback = shadowOf(main).nextStartedActivity
        assertEquals(ContainerActivity::class.java.name, feedback.component!!.className)
        assertEquals(LocalizedStrings.getLocalizedString(30978), feedback.getStringExtra(LocalizedStrings.getLocalizedString(30969)))
    }

    @Test
    fun checkInRewardOpensTheTaskCenterAndItsCloseIconDismissesIt() {
        val (main, viewModel) = openMain()
        (viewModel.checkInLiveDataView as MutableLiveData<Boolean>).value = true
        val reward = ShadowDialog.getLatestDialog() as CheckInDialog
        assertTrue(reward.isShowing)
        assertEquals(View.GONE, main.findViewById<View>(R.id.fab).visibility)
        assertEquals(View.VISIBLE, reward.findViewById<View>(ViewIds.ivCheckInClose)!!.visibility)
        assertEquals(View.GONE, reward.findViewById<View>(ViewIds.tvCheckInCancel)!!.visibility)

        tap(reward, ViewIds.tvCheckInConfirm)
        assertEquals(TaskCenterActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue("confirm keeps the reward shown", reward.isShowing)
        tap(reward, ViewIds.ivCheckInClose)
        assertFalse(reward.isShowing)
    }
}
