package com.galsanex.module_video.ui.activities

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.base.BaseApplication
import app.content.navigation.ContentNavigator
import app.garsazo.VideoDetailNavigator
import app.video.controls.EpisodeSelectPopup
import cn.jzvd.Jzvd
import com.galsanex.bizlibrary.ui.loading.POLoadingView
import com.galsanex.module_video.R
import com.galsanex.module_video.pcywbutil.JZVideoStreamPlayer
import com.galsanex.poptoon.idleUntil
import com.galsanex.module_video.ui.startedAsAfterTheSplash
import module.ModuleManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A video's detail screen, opened through the content navigator the app registers, as a list or banner tap does. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class VideoDetailActivityTest {

    @Before
    fun appStarted() {
        startedAsAfterTheSplash(vip = false)
        ModuleManager.getInstance().registerModule(ContentNavigator::class.java, VideoDetailNavigator())
    }

    private fun openDetail(): VideoDetailActivity {
        val list = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ModuleManager.getInstance().getModule(ContentNavigator::class.java).startActivityForContent(list, 0, "video-7", arrayListOf(1))
        return Robolectric.buildActivity(VideoDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
    }

    @Test
    fun aDetailWhoseRequestFailsPlaysNothingAndOffersARetryThatAsksAgain() {
        val detail = openDetail()
        val loading = detail.findViewById<POLoadingView>(R.id.J)
        idleUntil { loading.getButton().visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, loading.getButton().visibility)
        assertNull(detail.findViewById<JZVideoStreamPlayer>(R.id.a0).jzDataSource)
        assertEquals(0, detail.findViewById<RecyclerView>(R.id.U).adapter!!.itemCount)

        loading.getButton().performClick()
        assertEquals(View.GONE, loading.getButton().visibility)
        idleUntil { loading.getButton().visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, loading.getButton().visibility)
    }

    @Test
    fun theFreeTimeStopsANonVipViewerAndTheScreenOffersToBuy() {
        val player = openDetail().findViewById<JZVideoStreamPlayer>(R.id.a0)
        // As startPlay sets it for a viewer who is not VIP and has not unlocked the episode: 30 s free.
        player.setVipUser(false)
        player.setUnlockDiamond(false)
        player.setFreeTime(30_000)

        player.onProgress(40, 29_000, 60_000)
        assertEquals(View.GONE, player.nextRepeatLayout.visibility)
        player.onProgress(50, 30_500, 60_000)
        assertEquals(Jzvd.STATE_PAUSE, player.state)
        assertEquals(View.VISIBLE, player.nextRepeatLayout.visibility)
        assertEquals(View.VISIBLE, player.buyCustom.visibility)
        // Paused without a media engine, its progress timer would tick into the next test.
        player.cancelProgressTimer()
    }

    @Test
    fun theEpisodesButtonOpensTheEpisodeList() {
        val detail = openDetail()
        detail.findViewById<View>(R.id.i0).performClick()
        val popup = shadowOf(ApplicationProvider.getApplicationContext<BaseApplication>()).latestPopupWindow
        assertTrue(popup is EpisodeSelectPopup)
        assertTrue(popup.isShowing)
    }
}
