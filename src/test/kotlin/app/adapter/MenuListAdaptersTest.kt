package app.adapter

import android.os.Looper
import java.time.Duration
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.entity.ProblemEntity
import base.BaseListAdapter
import com.galsanex.poptoon.R
import com.galsanex.resources.LayoutIds
import me.viewmodel.QuestionAndAnswerViewModel
import me.viewmodel.SettingsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The settings and question lists of the Me tab, fed by their view models. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MenuListAdaptersTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .also { it.get().setTheme(R.style.AppTheme) }.setup().get()

    private fun show(adapter: RecyclerView.Adapter<*>): RecyclerView {
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        activity.setContentView(list)
        list.place()
        return list
    }

    private fun RecyclerView.place() {
        measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY))
        layout(0, 0, 720, 2560)
    }

    private fun questionGroups(): MutableList<ProblemEntity> {
        val viewModel = QuestionAndAnswerViewModel()
        viewModel.loadProblemEntity()
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel.problemLive.value!!
    }

    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun settingsRowsShowTheCacheSizeAndReportTaps() {
        val items = SettingsViewModel().buildSettingsList()
        val adapter = SettingsAdapter(activity, LayoutIds.item_settings, items)
        val clicked = mutableListOf<Int>()
        adapter.setOnItemClickListener(object : BaseListAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) { clicked += position }
        })
        val cache = items.indexOfFirst { it.type == SettingsViewModel.ITEM_ABOUT_APP }
        items[cache].updateSummary("12.5 MB")
        val list = show(adapter)

        assertEquals("12.5 MB", list.row(cache).findViewById<TextView>(R.id.subtitle).text.toString())
        // A member (the session's default) gets no zone toggle: every row is an arrow row.
        assertTrue(items.none { it.type == SettingsViewModel.ITEM_VIP_ZONE_TOGGLE })
        assertEquals(null, list.row(items.size - 1).findViewById<SwitchCompat>(R.id.switch_button))
        list.row(2).performClick()
        assertEquals(listOf(2), clicked)
    }

    @Test
    fun questionGroupsListTheOpenGroupsQuestionsAndReportTaps() {
        val adapter = ExpandableItemAdapter()
        val taps = mutableListOf<Int>()
        adapter.setOnItemClickListener { taps += it }
        adapter.setData(questionGroups())
        val list = show(adapter)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // The first group starts open: its three questions follow it, then the other three groups.
        assertEquals(7, adapter.itemCount)
        assertEquals(listOf(1, 2, 2, 2, 1, 1, 1), adapter.getItems().map { it.type })
        assertTrue(list.row(0).findViewById<ImageView>(R.id.arrow).isSelected)
        assertEquals(View.INVISIBLE, list.row(6).findViewById<ImageView>(R.id.arrow).visibility)

        list.row(4).performClick()
        assertEquals(listOf(4), taps)
        val second = adapter.getItems()[4]
        adapter.addChildItems(5, second.children)
        assertEquals(9, adapter.itemCount)
        adapter.removeChildItems(1, adapter.getItems()[0].children)
        assertEquals(listOf(1, 1, 2, 2, 1, 1), adapter.getItems().map { it.type })
    }

    @Test
    fun questionGroupsLoadedIntoTheShownListAppearAndAShorterListReplacesThem() {
        val groups = questionGroups()
        val adapter = ExpandableItemAdapter()
        val list = show(adapter)

        adapter.setData(groups)
        list.place()
        assertEquals(7, list.childCount)

        adapter.setData(groups.takeLast(2).toMutableList())
        list.place()
        assertEquals(2, list.childCount)
    }
}
