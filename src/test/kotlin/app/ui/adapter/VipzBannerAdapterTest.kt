package app.ui.adapter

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
import app.constants.ViewIds
import app.roam.state.RoamBannerItemState
import com.galsanex.bizlibrary.architecture.AppContext
import com.galsanex.module_gardarix.ui.fragments.banner.VIPZVideoRecBannerItemFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The VIP-zone banner strip: one VIP-zone banner page per banner. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class VipzBannerAdapterTest {

    @Before
    fun appStarted() {
        AppContext.getInstance().init(ApplicationProvider.getApplicationContext())
        AppContext.getInstance().App.markSplashShown()
        AppContext.getInstance().App.configHandler.reset()
    }

    class BannerStrip(private val banners: List<RoamBannerItemState>) : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            ViewPager2(inflater.context).also { it.adapter = VipzBannerAdapter(banners, this) }
    }

    @Test
    fun aVipZoneLinkBannerOpensItsAddress() {
        val banner = RoamBannerItemState("b1", "https://img.example/b1.png", 0, "Summer", 1,
            Pair(720, 360), "https://events.example/vip", "", null)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val strip = BannerStrip(listOf(banner))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, strip).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(strip.childFragmentManager.fragments.single() is VIPZVideoRecBannerItemFragment)
        activity.findViewById<View>(ViewIds.c0).performClick()

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("https://events.example/vip"), opened.data)
    }
}
