package com.galsanex.module_gardarix.ui.activities

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.account.UserAccountManager
import app.base.BaseApplication
import app.gardarix.VideoDetailViewModel
import app.ralrero.GardaRixVideoNavigator
import com.galsanex.bizlibrary.ui.loading.POLoadingView
import com.galsanex.module_gardarix.pcywbutil.VIPZJZVideoStreamPlayer
import com.galsanex.poptoon.idleUntil
import com.galsanex.module_video.ui.startedAsAfterTheSplash
import module.ModuleManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import res.DigitKeys
import resource.R
import video.VideoNavigator

/** A VIP-zone video's detail, opened through the video navigator the app registers, as the zone's lists do. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class VIPZVideoDetailActivityTest {

    private fun openZoneDetail(): VIPZVideoDetailActivity {
        startedAsAfterTheSplash(vip = false)
        UserAccountManager.getInstance().setGardaRixEnable(true)
        ModuleManager.getInstance().registerModule(VideoNavigator::class.java, GardaRixVideoNavigator())
        val list = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        ModuleManager.getInstance().getModule(VideoNavigator::class.java).openVideoDetail(list, 0, "zone-3", arrayListOf(5))
        return Robolectric.buildActivity(VIPZVideoDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
    }

    @Test
    fun aZoneVideoWhoseDetailFailsShowsTheErrorStateAndPlaysNothing() {
        val detail = openZoneDetail()
        val loading = detail.findViewById<POLoadingView>(R.id.loading_view)
        fun picture() = shadowOf(loading.getTipsImageView().drawable).createdFromResId
        idleUntil { picture() == DigitKeys.errorImage }
        assertEquals(DigitKeys.errorImage, picture())
        assertNull(detail.findViewById<VIPZJZVideoStreamPlayer>(R.id.player).jzDataSource)
    }

    /** An episode with subtitles waits for their download; the screen's view model is ready to hear of it once the screen exists. */
    @Test
    fun theScreenSetsTheSubtitleDownloadCallback() {
        val detail = openZoneDetail()
        assertNotNull(ViewModelProvider(detail)[VideoDetailViewModel::class.java].subtitleDownloadListener)
    }
}
