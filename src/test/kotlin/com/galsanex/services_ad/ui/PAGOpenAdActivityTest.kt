package com.galsanex.services_ad.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import ads.SdkInitManager
import androidx.test.core.app.ApplicationProvider
import app.base.BaseApplication
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The app-open ad screen the splash opens on a first launch. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class PAGOpenAdActivityTest {

    private val app get() = ApplicationProvider.getApplicationContext<BaseApplication>()

    @Before
    fun afterTheSplash() {
        app.markSplashShown()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private inline fun <reified T : Activity> openFrom(caller: Activity): T {
        caller.startActivity(Intent(caller, T::class.java))
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    private fun caller() = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun openAdIsShownOnceTheAdSdkStartsAndItsCloseEndsTheScreen() {
        val screen = openFrom<PAGOpenAdActivity>(caller())
        assertFalse(screen.isFinishing)

        SdkInitManager.getInstance().initSdk(app, 2131558516)
        idle()

        assertTrue(screen.isFinishing)
    }

    @Test
    fun openAdScreenWithoutAnAdClosesItselfAfterFiveSeconds() {
        val screen = openFrom<PAGOpenAdActivity>(caller())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900))
        assertFalse(screen.isFinishing)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(screen.isFinishing)
    }
}
