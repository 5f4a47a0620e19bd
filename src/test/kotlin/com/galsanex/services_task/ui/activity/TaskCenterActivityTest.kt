package com.galsanex.services_task.ui.activity

import android.app.Activity
import android.content.ComponentName
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import ads.SdkInitManager
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.base.BaseApplication
import app.bean.ResponseBean
import app.checkin.CheckInManager
import app.gardarix.listener.ActivityAttachListener
import app.launch.MelnoVikService
import app.launch.MelnoVikServiceImpl
import app.http.AppInfo
import app.launch.WalletState
import app.login.LoginStateHandler
import app.login2.LoginServiceImpl
import app.net.model.ToggleConfig
import app.signin.SignInViewIds
import app.taskcenter.TaskCenterNavigatorImpl
import app.wallet.WalletBalanceAdapter
import checkin2.CheckInPresenter
import com.galsanex.bizlibrary.architecture.AppContext
import com.galsanex.bizlibrary.ui.loading.POLoadingView
import com.galsanex.services_ad.ui.PAGRewardAdActivity
import com.galsanex.poptoon.tapThrough
import com.galsanex.services_wallet.xshop.gpm.ui.activities.MelnoVikActivity
import com.google.android.material.tabs.TabLayout
import module.ModuleManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class TaskCenterActivityTest {

    private val presenter get() = ModuleManager.getInstance().getModule(CheckInPresenter::class.java)
    private val app get() = ApplicationProvider.getApplicationContext<BaseApplication>()

    @Before
    fun setUp() {
        AppContext.getInstance().setApp(app)
        AppInfo.init(app, "a7-result.png")
        app.markSplashShown()
        ModuleManager.getInstance().registerModule(CheckInPresenter::class.java, TaskCenterNavigatorImpl())
        ModuleManager.getInstance().registerModule(WalletState::class.java, WalletBalanceAdapter())
        ModuleManager.getInstance().registerModule(LoginStateHandler::class.java, LoginServiceImpl())
    }

    private fun checkInReported(done: Boolean) =
        presenter.onCheckInResult(ResponseBean(true, ToggleConfig().apply { enabled = done; message = "" }, null))

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /** Opens the task center the way the main screen's button does, through the registered presenter. */
    private fun openTaskCenter(): TaskCenterActivity = openTaskCenterController().get()

    private fun openTaskCenterController(): ActivityController<TaskCenterActivity> {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        presenter.openCheckIn(host)
        val started = shadowOf(host).nextStartedActivity
        assertEquals(TaskCenterActivity::class.java.name, started.component!!.className)
        val controller = Robolectric.buildActivity(TaskCenterActivity::class.java, started).setup()
        idleUntil { controller.get().findViewById<TextView>(SignInViewIds.tvCheckIn) != null }
        return controller
    }

    /** A finger's tap at the middle of [view], given to the window. */
    private fun tapOn(activity: Activity, view: View) {
        tapThrough(activity.window.decorView, view)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun backArrowAndMallLinkAnswerTapsWhileTheEmptyStateShows() {
        ModuleManager.getInstance().registerModule(MelnoVikService::class.java, MelnoVikServiceImpl())
        checkInReported(false)
        val activity = openTaskCenter()
        val loading = activity.findViewById<POLoadingView>(SignInViewIds.task_loading_view)
        idleUntil { loading.visibility == View.VISIBLE && loading.width > 0 }
        assertEquals(View.VISIBLE, loading.visibility)

        tapOn(activity, activity.findViewById(SignInViewIds.tv_mall))
        assertEquals(MelnoVikActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        tapOn(activity, activity.findViewById(SignInViewIds.iv_back))
        assertTrue(activity.isFinishing)
    }

    /**
     * The rewarded ad a daily task opens ends by asking the check-in presenter for the task center
     * again; the one already open (single task) takes that intent and resumes the pending task.
     */
    @Test
    fun aRewardedAdEndingAboveTheTaskCenterResumesItsPendingTask() {
        val info = app.packageManager.getActivityInfo(ComponentName(app, TaskCenterActivity::class.java), 0)
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode)
        SdkInitManager.getInstance().initSdk(app, 2131558516)
        val controller = openTaskCenterController()
        val center = controller.get()
        var resumedOn: FragmentActivity? = null
        center.setPAGAdCompletedUpdateTaskUi(object : ActivityAttachListener {
            override fun onActivityAttached(activity: FragmentActivity) { resumedOn = activity }
        })

        val ad = Robolectric.buildActivity(PAGRewardAdActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ad.isFinishing)
        val back = shadowOf(ad).nextStartedActivity
        assertEquals(TaskCenterActivity::class.java.name, back.component!!.className)
        controller.newIntent(back)
        assertSame(center, resumedOn)
    }

    @Test
    fun checkInFromTheTaskCenterIsSentAndItsFailureShown() {
        checkInReported(false)
        assertTrue(presenter.isAvailable)
        val activity = openTaskCenter()
        // The task list can't be had here, so only the check-in tab is built.
        assertEquals(1, activity.findViewById<TabLayout>(SignInViewIds.tab_layout).tabCount)
        assertEquals("0", activity.findViewById<TextView>(SignInViewIds.tv_point).text.toString())

        val checkIn = activity.findViewById<TextView>(SignInViewIds.tvCheckIn)
        ShadowToast.reset()
        checkIn.performClick()
        assertFalse(checkIn.isEnabled)
        idleUntil { ShadowToast.getLatestToast() != null }
        assertNotNull(ShadowToast.getLatestToast())
        assertTrue(checkIn.isEnabled)
        assertNull(CheckInManager.getInstance().currentSignInfo)
    }

    @Test
    fun checkInAlreadyDoneTodayIsRefusedWithoutARequest() {
        checkInReported(true)
        assertFalse(presenter.isAvailable)
        val activity = openTaskCenter()
        val checkIn = activity.findViewById<TextView>(SignInViewIds.tvCheckIn)
        ShadowToast.reset()
        checkIn.performClick()
        assertNotNull(ShadowToast.getLatestToast())
        assertTrue(checkIn.isEnabled)
    }
}
