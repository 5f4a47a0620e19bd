package com.galsanex.poptoon

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.activity.ActivityStack
import app.adid.AttributionHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

/**
 * A link handed to the link activity, as the system or the attribution SDK's deep-link component
 * delivers it. The query parameters' names are hidden strings ("" here), so `?=42` fills all four.
 */
@RunWith(RobolectricTestRunner::class)
class POTAppLinkActivityTest {
    private val app get() = ApplicationProvider.getApplicationContext<RoamApplication>()

    @Before
    fun afterTheSplash() {
        app.markSplashShown()
        app.configHandler.reset()
        // Activities that earlier tests in this process built and never destroyed.
        ActivityStack.getActivities().forEach(ActivityStack::removeActivity)
    }

    private fun openLink(link: String): POTAppLinkActivity =
        Robolectric.buildActivity(POTAppLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()

    @Test
    fun aLinkIsKeptAsTheReferrerAndOpensTheSplashWhenNothingElseRuns() {
        val link = "https://link.test/open?=42"
        val activity = openLink(link)
        assertTrue(activity.isFinishing)
        assertEquals(listOf(URLEncoder.encode(link), "42", "42"), AttributionHandler.getInstance().getContentList())
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aLinkWithoutItsParametersKeepsNoReferrerAndARunningAppGetsNoSplash() {
        Robolectric.buildActivity(Activity::class.java).setup()
        val before = AttributionHandler.getInstance().getContentList()
        val activity = openLink("https://link.test/open")
        assertTrue(activity.isFinishing)
        assertEquals(before, AttributionHandler.getInstance().getContentList())
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
