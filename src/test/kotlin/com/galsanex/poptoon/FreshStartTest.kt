package com.galsanex.poptoon

import android.view.View
import app.constants.ViewIds
import com.galsanex.bizlibrary.ui.loading.POLoadingView
import com.galsanex.module_video.ui.VideoFragment
import com.galsanex.module_video.ui.moduleTab
import com.galsanex.module_video.ui.shownPage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A fresh install's first start, alone in its class: each test class runs in a JVM of its own
 * (reuseForks=false), so the app's preference stores are built on this start's files, as on a device.
 */
@RunWith(RobolectricTestRunner::class)
class FreshStartTest {

    private val handlerBefore = Thread.getDefaultUncaughtExceptionHandler()

    @After
    fun restoreHandler() = Thread.setDefaultUncaughtExceptionHandler(handlerBefore)

    /** Requests carrying the sign-in token run without one: the video list request fails and offers its retry, and nothing reaches the crash handler. */
    @Test
    fun theVideoTabAsksForItsListWithoutAnUncaughtException() {
        val uncaught = mutableListOf<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e }
        val main = launchToMain()
        moduleTab(main, 1).view.performClick()
        val page = shownPage(main)
        assertTrue(page is VideoFragment)
        val loading = page.requireView().findViewById<POLoadingView>(ViewIds.U)
        idleUntil { loading.getButton().visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, loading.getButton().visibility)
        assertEquals(emptyList<Throwable>(), uncaught)
    }
}
