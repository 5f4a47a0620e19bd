package com.galsanex.module_video.ui

import com.galsanex.poptoon.signIn
import com.galsanex.poptoon.idleUntil
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseApplication
import app.constants.ViewIds
import app.login.LoginStateHandler
import app.login2.LoginServiceImpl
import app.navigation.ActivityNavigator
import app.nav.ModuleRouter
import app.taskcenter.TaskCenterNavigatorImpl
import app.storage2.AppInitializer
import app.usertips.MeTipsManager
import checkin2.CheckInPresenter
import com.galsanex.bizlibrary.architecture.AppContext
import com.galsanex.bizlibrary.ui.loading.POLoadingView
import com.galsanex.poptoon.MainActivity
import com.galsanex.poptoon.R
import com.google.android.material.tabs.TabLayout
import module.ModuleManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The video tab of the main screen (module 1): chosen from the tab bar, it asks the server for its categories. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class VideoFragmentTest {

    @Before
    fun afterTheSplash() = startedAsAfterTheSplash(vip = false)

    @Test
    fun choosingTheVideoTabShowsItsPageAndAFailedListOffersARetryThatAsksAgain() {
        val main = openMainScreen()
        val pager = main.findViewById<ViewPager2>(R.id.viewPager)
        assertEquals(1, pager.currentItem)

        mainTabs(main).getTabAt(MODULE_POSITION_VIDEO)!!.view.performClick()
        assertEquals(MODULE_POSITION_VIDEO, pager.currentItem)
        val page = shownPage(main)
        assertTrue(page is VideoFragment)

        val loading = page.requireView().findViewById<POLoadingView>(ViewIds.U)
        idleUntil { loading.getButton().visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, loading.visibility)
        assertEquals(View.VISIBLE, loading.getButton().visibility)

        loading.getButton().performClick()
        assertEquals(View.GONE, loading.getButton().visibility)
        idleUntil { loading.getButton().visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, loading.getButton().visibility)
    }

    private companion object {
        const val MODULE_POSITION_VIDEO = 2
    }
}

/** The state the splash leaves: the app's services registered and a signed-in user, VIP or not. */
internal fun startedAsAfterTheSplash(vip: Boolean) {
    val app = ApplicationProvider.getApplicationContext<BaseApplication>()
    AppContext.getInstance().setApp(app)
    AppInitializer.initialize(app)
    app.markSplashShown()
    MeTipsManager.instance.bindApp(app)
    ModuleManager.getInstance().registerModule(LoginStateHandler::class.java, LoginServiceImpl())
    ModuleManager.getInstance().registerModule(ModuleRouter::class.java, ActivityNavigator.getInstance())
    ModuleManager.getInstance().registerModule(CheckInPresenter::class.java, TaskCenterNavigatorImpl())
    signIn(if (vip) 1 else 0)
}

/** Opens the main screen the way ModuleRouter.openWithBundle does from the splash. */
internal fun openMainScreen(): MainActivity {
    val app = ApplicationProvider.getApplicationContext<BaseApplication>()
    val splash = Robolectric.buildActivity(Activity::class.java).setup().get()
    MainActivity.openWithBundle(splash, "", null)
    val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    return main
}

internal fun mainTabs(main: MainActivity): TabLayout {
    val screen = main.findViewById<View>(R.id.viewPager).parent as ViewGroup
    return (0 until screen.childCount).map(screen::getChildAt).first { it.id == R.id.tabLayout } as TabLayout
}

/** The main tab bar's tab of [module]. */
internal fun moduleTab(main: MainActivity, module: Int): TabLayout.Tab {
    val tabs = mainTabs(main)
    return (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.single { it.tag == module }
}

/** The fragment of the main pager's current page. */
internal fun shownPage(main: MainActivity): Fragment {
    shadowOf(Looper.getMainLooper()).idle()
    val position = main.findViewById<ViewPager2>(R.id.viewPager).currentItem
    return main.supportFragmentManager.fragments.single { it.isResumed && it.tag == "f$position" }
}
