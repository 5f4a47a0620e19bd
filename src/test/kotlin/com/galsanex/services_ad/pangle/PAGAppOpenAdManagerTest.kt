package com.galsanex.services_ad.pangle

import android.app.Activity
import android.os.Looper
import ads.SdkInitManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PAGAppOpenAdManagerTest {
    private val events = mutableListOf<String>()
    private val listener = object : PAGAppOpenAdManager.OpenAdListener {
        override fun onAdShow() { events += "show" }
        override fun onAdClose() { events += "close" }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun manager(): PAGAppOpenAdManager {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        SdkInitManager.getInstance().initSdk(activity, 0)
        idle()
        return PAGAppOpenAdManager(activity)
    }

    @Test
    fun loadedAdIsShownThenClosed() {
        val manager = manager()
        var loaded = false
        manager.loadAd(object : PAGAppOpenAdManager.FetchCallback {
            override fun onLoaded() { loaded = true }
            override fun onLoadFailed() {}
        })
        idle()
        assertTrue(loaded)

        manager.showAd(listener)
        idle()

        assertEquals(listOf("show", "close"), events)
    }

    @Test
    fun showingWithNothingLoadedOnlyStartsALoad() {
        val manager = manager()

        manager.showAd(listener)
        idle()
        assertEquals(emptyList<String>(), events)

        manager.showAd(listener)
        idle()
        assertEquals(listOf("show", "close"), events)
    }
}
