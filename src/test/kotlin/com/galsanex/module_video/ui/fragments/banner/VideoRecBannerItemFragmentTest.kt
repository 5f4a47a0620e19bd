package com.galsanex.module_video.ui.fragments.banner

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
import app.constants.ViewIds
import app.content.navigation.ContentNavigator
import app.garsazo.VideoDetailNavigator
import app.model.Geometry
import app.model.ProductInfo
import app.model3.ListResponse
import app.storage2.AppInitializer
import app.tabs2.TabListBuilder
import app.video.VideoCacheManager
import app.video2.VideoRecBannerAdapter
import com.galsanex.bizlibrary.architecture.AppContext
import com.galsanex.module_video.ui.activities.VideoDetailActivity
import module.ModuleManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A video-tab banner, paged by VideoRecBannerAdapter from the banners the tab list cached. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class VideoRecBannerItemFragmentTest {

    @Before
    fun appStarted() {
        val app = ApplicationProvider.getApplicationContext<BaseApplication>()
        AppContext.getInstance().init(app)
        AppInitializer.initialize(app)
        app.markSplashShown()
        app.configHandler.reset()
        // As AppInitializer.registerServices registers it.
        ModuleManager.getInstance().registerModule(ContentNavigator::class.java, VideoDetailNavigator())
    }

    class BannerStrip : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            ViewPager2(inflater.context).also { it.adapter = VideoRecBannerAdapter(VideoCacheManager.instance.banners, this) }
    }

    private fun showBanner(recommendType: Int, actionType: Int = 0, link: String = ""): FragmentActivity {
        val banner = ProductInfo().apply {
            sku = "banner-1"
            quantity = actionType
            color = link
            dimensions = Geometry().apply { accountId = "b1.png" }
            promotion = ProductInfo.Promotion().apply { level = recommendType; tier = "video-7" }
        }
        TabListBuilder().buildTabs(ListResponse().apply { title = "https://img.example/"; entries = listOf(banner) })
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, BannerStrip()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun tappingAVideoBannerOpensTheVideoDetailAndItShows() {
        val activity = showBanner(2)

        activity.findViewById<View>(ViewIds.c0).performClick()

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(VideoDetailActivity::class.java.name, opened.component?.className)
        val detail = Robolectric.buildActivity(VideoDetailActivity::class.java, opened).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(detail.isFinishing)
    }

    @Test
    fun aBannerOfUnknownRecommendTypeOpensNothing() {
        val activity = showBanner(5)

        activity.findViewById<View>(ViewIds.c0).performClick()

        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aPlayLinkNoInstalledAppOpensLeavesTheTabRunning() {
        val activity = showBanner(0, actionType = 1, link = "https://play.example/trailer")
        shadowOf(activity.application).checkActivities(true)

        activity.findViewById<View>(ViewIds.c0).performClick()

        assertEquals(null, shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)
    }
}
