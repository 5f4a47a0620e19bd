package com.galsanex.poptoon

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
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
    fun firstLaunchReachesTheMainScreenWithItsTabs() {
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
        val moduleTabs = tabBars(main.window.decorView).map { bar -> (0 until bar.tabCount).map { bar.getTabAt(it)!!.tag } }
        assertTrue(moduleTabs.any { it.contains(99) })
    }

    private fun tabBars(view: View): List<TabLayout> = when (view) {
        is TabLayout -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { tabBars(view.getChildAt(it)) }
        else -> emptyList()
    }
}
