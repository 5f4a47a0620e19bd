package com.galsanex.poptoon

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.pm.ActivityInfo
import android.os.Process
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseApplication
import app.launch.WalletState
import app.login.LoginStateHandler
import app.login2.LoginServiceImpl
import app.nav.ModuleRouter
import app.navigation.ActivityNavigator
import app.usertips.MeTipsManager
import app.wallet.WalletBalanceAdapter
import checkin2.CheckInPresenter
import app.taskcenter.TaskCenterNavigatorImpl
import com.galsanex.bizlibrary.architecture.AppContext
import com.google.android.material.tabs.TabLayout
import module.ModuleManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast

/**
 * The main screen as the router opens it after the splash: its tab bar, the double-back exit and
 * the check-in button, with the services it needs registered as AppInitializer registers them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MainActivityTest {

    private val app get() = ApplicationProvider.getApplicationContext<BaseApplication>()

    @Before
    fun afterTheSplash() {
        AppContext.getInstance().setApp(app)
        app.markSplashShown()
        MeTipsManager.instance.bindApp(app)
        ModuleManager.getInstance().registerModule(LoginStateHandler::class.java, LoginServiceImpl())
        ModuleManager.getInstance().registerModule(WalletState::class.java, WalletBalanceAdapter())
        ModuleManager.getInstance().registerModule(ModuleRouter::class.java, ActivityNavigator.getInstance())
        ModuleManager.getInstance().registerModule(CheckInPresenter::class.java, TaskCenterNavigatorImpl())
    }

    @After
    fun forgetKills() = ShadowProcess.clearKilledProcesses()

    /** Opens the main screen the way ModuleRouter.openWithBundle does from the splash. */
    private fun openMain(): MainActivity = openMainController().get()

    private fun openMainController(): ActivityController<MainActivity> {
        val splash = Robolectric.buildActivity(Activity::class.java).setup().get()
        MainActivity.openWithBundle(splash, "", null)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    private fun shownTabs(main: MainActivity): List<Any?> {
        val screen = main.findViewById<View>(R.id.viewPager).parent as android.view.ViewGroup
        val tabs = (0 until screen.childCount).map(screen::getChildAt).first { it.id == R.id.tabLayout } as TabLayout
        return (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.filter { it.view.visibility == View.VISIBLE }.map { it.tag }
    }


    @Test
    fun vipUserStartsOnTheVipTabAndHasNoZoneTab() {
        signIn(width = 1)
        val main = openMain()
        assertEquals(listOf<Any?>(8, 0, 1, 2, 7, 99), shownTabs(main))
        assertEquals(0, main.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager).currentItem)
    }

    @Test
    fun otherUserStartsOnTheSecondPageWithoutTheVipTabs() {
        signIn(width = 0)
        val main = openMain()
        val shown = shownTabs(main)
        assertFalse(shown.contains(7))
        assertFalse(shown.contains(8))
        assertEquals(listOf<Any?>(0, 1, 2), shown.take(3))
        assertEquals(99, shown.last())
        assertEquals(1, main.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager).currentItem)
    }

    /**
     * A module asked for from a screen above (daily tasks, the VIP zone's list) goes to the main
     * screen already running (single task). Its two extras share the hidden key "" here, so the
     * screen takes the intent as not one for a module and goes back to its first page.
     */
    @Test
    fun aModuleAskedForFromAboveReachesTheRunningMainScreen() {
        val info = app.packageManager.getActivityInfo(ComponentName(app, MainActivity::class.java), 0)
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode)
        val controller = openMainController()
        val pager = controller.get().findViewById<ViewPager2>(R.id.viewPager)
        pager.setCurrentItem(3, false)

        val above = Robolectric.buildActivity(Activity::class.java).setup().get()
        ModuleManager.getInstance().getModule(ModuleRouter::class.java).openAutoSelected(above, 0)
        val intent = shadowOf(above).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        controller.newIntent(intent)
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun firstBackWarnsAndSecondBackSoonAfterEndsTheApp() {
        val main = openMain()
        main.onBackPressed()
        assertFalse(main.isFinishing)
        assertNotNull(ShadowToast.getLatestToast())
        assertFalse(ShadowProcess.wasKilled(Process.myPid()))

        main.onBackPressed()
        assertTrue(main.isFinishing)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun failedCheckInClosesTheWaitAndTellsTheUserWithoutARewardDialog() {
        val main = openMain()
        main.findViewById<View>(R.id.fab).performClick()
        val waiting: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(waiting.isShowing)

        idleUntil { !waiting.isShowing }
        assertFalse(waiting.isShowing)
        assertNotNull(ShadowToast.getLatestToast())
        assertEquals(waiting, ShadowDialog.getLatestDialog())
    }
}
