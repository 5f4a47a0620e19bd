package com.galsanex.poptoon

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.activity.ActivityStack
import app.adid.AttributionHandler
import com.galsanex.services_wallet.xshop.xlinknav.ShopAppLinkActivity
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
 * A link with the app's scheme, resolved through the package manager to the activity whose intent
 * filter takes it, as the system delivers it. The query parameters' names are hidden strings
 * ("" here), so `?=42` fills all four.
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

    private fun openLink(link: String): Activity {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        val target = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertTrue(target.exported)
        intent.setClassName(target.packageName, target.name)
        return Robolectric.buildActivity(Class.forName(target.name).asSubclass(Activity::class.java), intent).setup().get()
    }

    @Test
    fun aLinkIsKeptAsTheReferrerAndOpensTheSplashWhenNothingElseRuns() {
        val link = "com.galsanex.poptoon://link/open?=42"
        val activity = openLink(link)
        assertTrue(activity is POTAppLinkActivity)
        assertTrue(activity.isFinishing)
        assertEquals(listOf(URLEncoder.encode(link), "42", "42"), AttributionHandler.getInstance().getContentList())
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aLinkWithoutItsParametersKeepsNoReferrerAndARunningAppGetsNoSplash() {
        Robolectric.buildActivity(Activity::class.java).setup()
        val before = AttributionHandler.getInstance().getContentList()
        val activity = openLink("com.galsanex.poptoon://link/open")
        assertTrue(activity is POTAppLinkActivity)
        assertTrue(activity.isFinishing)
        assertEquals(before, AttributionHandler.getInstance().getContentList())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aShopLinkOpensTheShopLinkScreenWhichCloses() {
        val activity = openLink("com.galsanex.poptoon://shop/open")
        assertTrue(activity is ShopAppLinkActivity)
        assertTrue(activity.isFinishing)
    }
}
