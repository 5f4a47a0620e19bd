package app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.entity.ConditionEntity
import app.entity.LanguageEntity
import com.galsanex.poptoon.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import resources.LayoutIds
import resources.StringIds
import resources.ViewIds

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ListAdaptersTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .also { it.get().setTheme(R.style.AppTheme) }.setup().get()

    private fun show(adapter: RecyclerView.Adapter<*>): RecyclerView {
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        activity.setContentView(list)
        return list
    }

    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        layout(0, 0, 720, 1280)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun toggleRowsTickAndReportWhetherAllAreTicked() {
        val options = listOf(ConditionEntity(0, "No longer used"), ConditionEntity(1, "Too many ads"))
        val adapter = ToggleListAdapter(activity, LayoutIds.d, options)
        var all = 0
        var notAll = 0
        adapter.setOnAllSelectedListener { all++ }
        adapter.setOnNotAllSelectedListener { notAll++ }
        val list = show(adapter)
        assertEquals("Too many ads", list.row(1).findViewById<TextView>(ViewIds.conditionText).text.toString())

        list.row(0).performClick()
        assertEquals(1, notAll)
        list.row(1).performClick()
        assertTrue(adapter.isAllSelected())
        assertEquals(1, all)
        val icon = list.row(1).findViewById<ImageView>(ViewIds.conditionIcon)
        assertEquals(StringIds.checkedIcon, shadowOf(icon.drawable).createdFromResId)
    }

    @Test
    fun singleChoiceKeepsOneLanguageChecked() {
        val languages = listOf(LanguageEntity("English", isChecked = true), LanguageEntity("Español"))
        val adapter = SingleChoiceAdapter(activity, R.layout.item_language_choice, languages)
        val list = show(adapter)
        assertEquals(View.VISIBLE, list.row(0).findViewById<View>(ViewIds.languageCheck).visibility)

        list.row(1).performClick()
        assertEquals(1, adapter.findSelectedIndex())
        assertFalse(languages[0].isChecked)
        list.row(1).performClick()
        assertTrue("tapping the checked row keeps it", languages[1].isChecked)
    }
}
