package com.galsanex.module_video.pcywbutil

import android.app.Activity
import android.view.View
import app.network.StringTable
import cn.jzvd.Jzvd
import com.galsanex.module_gardarix.pcywbutil.SubtitleParser
import com.galsanex.module_gardarix.pcywbutil.VIPZJZVideoStreamPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** The players' free-time limit and the subtitle shown for the playing time. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StreamPlayerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Suppress("UNCHECKED_CAST")
    private fun table() = StringTable::class.java.getDeclaredField("strings")
        .apply { isAccessible = true }.get(null) as HashMap<Int, String>

    @After
    fun tearDown() {
        table().clear()
        SubtitleParser.getInstance().reset()
    }

    @Test
    fun freeTimeStopsANonVipViewerOnceAndNotAVipOrUnlockedOne() {
        val player = JZVideoStreamPlayer(activity)
        var reached = 0
        player.setOnReachFreeTimeListener { reached++ }
        player.newConfig(false, false, true, false, false, HashMap())
        player.setFreeTime(30_000)

        player.onProgress(40, 29_000, 60_000)
        assertEquals(0, reached)
        player.onProgress(50, 30_000, 60_000)
        player.onProgress(55, 33_000, 60_000)
        assertEquals(1, reached)
        assertEquals(Jzvd.STATE_PAUSE, player.state)

        player.setFreeTime(30_000)
        player.setUnlockDiamond(true)
        player.onProgress(60, 36_000, 60_000)
        player.setUnlockDiamond(false)
        player.setVipUser(true)
        player.onProgress(60, 36_000, 60_000)
        assertEquals(1, reached)
        // Paused without a media engine, its progress timer would tick into the next test.
        player.cancelProgressTimer()
    }

    @Test
    fun subtitleShowsTheCueForThePlayingTime() {
        table().putAll(mapOf(30904 to "^\\d+:\\d+:\\d+", 30905 to " --> ", 30906 to ":", 30907 to ","))
        val file = File.createTempFile("cues", ".srt").apply { writeText("1\n00:00:02,000 --> 00:00:04,000\nhello\n\n") }
        val player = VIPZJZVideoStreamPlayer(activity)

        player.loadSubtitle(file.path, 1000L)
        player.onProgress(10, 4_500, 60_000)
        assertEquals("hello", player.subtitleView.text.toString())
        assertEquals(View.VISIBLE, player.subtitleView.visibility)

        player.onProgress(20, 6_000, 60_000)
        assertEquals(View.GONE, player.subtitleView.visibility)
    }
}
