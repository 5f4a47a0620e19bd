package com.galsanex.poptoon

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.galsanex.module_draw.ui.DrawFragment
import com.galsanex.services_login.newv.Login2Activity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A first launch from the manifest: the launcher (splash) waits for the start sequence and hands on to the main screen. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun firstLaunchReachesTheMainScreenWithItsTabsOnTheDrawBoard() {
        val main = launchToMain()
        val moduleTabs = tabBars(main.window.decorView).map { bar -> (0 until bar.tabCount).map { bar.getTabAt(it)!!.tag } }
        assertTrue(moduleTabs.any { it.contains(99) })
        val page = main.findViewById<ViewPager2>(R.id.viewPager).currentItem
        val shown = main.supportFragmentManager.findFragmentByTag("f$page")
        assertTrue("first page: $shown", shown is DrawFragment)
        assertNotNull(shown!!.view!!.findViewById<View>(R.id.drawBoard))
    }

    @Test
    fun theFooterOpensTheLoginScreenWithItsLoginAndSignUpTabs() {
        val main = launchToMain()
        main.findViewById<View>(R.id.footer).performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(Login2Activity::class.java.name, next.component!!.className)
        val login = Robolectric.buildActivity(Login2Activity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, login.findViewById<TabLayout>(R.id.tab_layout).tabCount)
    }

    private fun tabBars(view: View): List<TabLayout> = when (view) {
        is TabLayout -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { tabBars(view.getChildAt(it)) }
        else -> emptyList()
    }
}

/** Launches the app from the manifest as the launcher does and opens the main screen the splash hands on to. */
internal fun launchToMain(): MainActivity {
    val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    assertEquals(RoamApplication::class.java, app.javaClass)
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch).setup().get()
    assertTrue(splash is SplashActivity)

    val next = waitForStartedActivity(app, 60_000)
    assertNotNull("the splash opened nothing", next)
    assertEquals(MainActivity::class.java.name, next!!.component!!.className)
    val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    return main
}
