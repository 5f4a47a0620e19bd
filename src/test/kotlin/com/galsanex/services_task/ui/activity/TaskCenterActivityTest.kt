package com.galsanex.services_task.ui.activity

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.base.BaseApplication
import app.bean.ResponseBean
import app.checkin.CheckInManager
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
import com.google.android.material.tabs.TabLayout
import module.ModuleManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class TaskCenterActivityTest {

    private val presenter get() = ModuleManager.getInstance().getModule(CheckInPresenter::class.java)

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<BaseApplication>()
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
    private fun openTaskCenter(): TaskCenterActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        presenter.openCheckIn(host)
        val started = shadowOf(host).nextStartedActivity
        assertEquals(TaskCenterActivity::class.java.name, started.component!!.className)
        val activity = Robolectric.buildActivity(TaskCenterActivity::class.java, started).setup().get()
        idleUntil { activity.findViewById<TextView>(SignInViewIds.tvCheckIn) != null }
        return activity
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
