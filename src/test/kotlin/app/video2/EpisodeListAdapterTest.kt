package app.video2

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseApplication
import app.video.info.VideoBillInfo
import app.video.info.VideoDetailEpisodeRVItemInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The detail screen's episode list: which row is chosen, by a tap, by the id of an unlocked episode, or as the next one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class EpisodeListAdapterTest {
    private val chosen = mutableListOf<Int>()
    private val adapter = EpisodeListAdapter()
    private val list = Robolectric.buildActivity(Activity::class.java).setup().get().let { activity ->
        RecyclerView(activity).also {
            it.layoutManager = LinearLayoutManager(activity)
            it.adapter = adapter
            activity.setContentView(it)
        }
    }

    private fun episode(id: String) = VideoDetailEpisodeRVItemInfo(id, "Episode $id", "", "", "", "", "", 0, 0, "", "", "", 0L, 0,
        hashMapOf(), 0L, 0, "", "", "", 2, VideoBillInfo(false, "", 1, false, false, 0L), 0) { position, _ -> chosen.add(position) }

    private fun selectedRows(): List<Int> {
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 2000)
        return (0 until adapter.itemCount).filter { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.cl_container).isSelected }
    }

    private fun showThree() {
        adapter.setEpisodes("video-7", listOf(episode("e0"), episode("e1"), episode("e2")), 0)
        assertEquals(listOf(0), selectedRows())
    }

    @Test
    fun tappingAnEpisodeChoosesItAndOnlyIt() {
        showThree()
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(listOf(2), chosen)
        assertEquals(listOf(2), selectedRows())
    }

    @Test
    fun theUnlockedEpisodeIsChosenByItsIdAndNextStopsAtTheLast() {
        showThree()
        adapter.selectEpisodeById("e2")
        adapter.notifyDataSetChanged()
        assertEquals(listOf(2), selectedRows())

        adapter.selectEpisodeById("missing")
        adapter.selectNextEpisode(true)
        assertEquals(listOf(2), selectedRows())
        assertEquals(emptyList<Int>(), chosen)
    }

    @Test
    fun nextEpisodeMovesOnAndReportsItWhenAsked() {
        showThree()
        adapter.selectNextEpisode(true)
        assertEquals(listOf(1), chosen)
        assertEquals(listOf(1), selectedRows())
    }
}
