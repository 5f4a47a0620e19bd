package com.galsanex.module_manga.ui.recomend.banner

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseApplication
import app.bookcache.BookCache
import app.constants.ViewIds
import app.manga.HomeLoader
import app.model.Geometry
import app.model.ProductInfo
import banner.MangaBannersAdapter
import com.galsanex.bizlibrary.architecture.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A home banner, paged by MangaBannersAdapter from the banners the recommend answer cached. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MangaRecBanner3ItemFragmentTest {

    @Before
    fun appStarted() {
        AppContext.getInstance().init(ApplicationProvider.getApplicationContext())
        AppContext.getInstance().App.markSplashShown()
        AppContext.getInstance().App.configHandler.reset()
    }

    /** The banner strip of the main feed: a pager over the cached banners. */
    class BannerStrip : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            ViewPager2(inflater.context).also { it.adapter = MangaBannersAdapter(BookCache.getInstance().getBanners(), this) }
    }

    private fun showBanner(actionType: Int, link: String): FragmentActivity {
        val banner = ProductInfo().apply {
            sku = "banner-1"
            quantity = actionType
            color = link
            dimensions = Geometry().apply { accountId = "b1.png" }
        }
        HomeLoader().buildTabs("https://img.example/", listOf(banner), listOf(), listOf(), listOf())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, BannerStrip()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun tappingALinkBannerOpensItsAddress() {
        val activity = showBanner(1, "https://events.example/summer")

        activity.findViewById<View>(ViewIds.c0).performClick()

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("https://events.example/summer"), opened.data)
    }

    @Test
    fun aLinkBannerWithoutAddressOpensNothing() {
        val activity = showBanner(1, "")

        activity.findViewById<View>(ViewIds.c0).performClick()

        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aLinkNoInstalledAppOpensLeavesTheFeedRunning() {
        val activity = showBanner(1, "https://events.example/summer")
        shadowOf(activity.application).checkActivities(true)

        activity.findViewById<View>(ViewIds.c0).performClick()

        assertEquals(null, shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)
    }
}
