package app.manga.category

import android.content.Context
import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.res.ColorResources
import app.res.ViewIds
import com.galsanex.module_manga.ui.FlowLayoutManager
import manga.info.MangaCategoryInfo
import manga.info.MangaCategoryItemInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The catalog's filter: one row of choices per category group, the first of each preselected. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CategoryAdapterTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val picks = mutableListOf<String>()
    private val adapter = CategoryAdapter().apply {
        setCategoryItemClickListener(object : CategoryAdapter.OnCategoryItemClickListener {
            override fun onCategoryItemSelected(position: Int, selectIndex: Int, childItem: MangaCategoryItemInfo) {
                picks += "$position/$selectIndex/${childItem.name}"
            }
        })
        setCategories(listOf(
            MangaCategoryInfo(0, 1L, "Genre", listOf(
                MangaCategoryItemInfo(0, -99999999, "All", 1L),
                MangaCategoryItemInfo(1, 11, "Romance", 1L),
                MangaCategoryItemInfo(2, 12, "Action", 1L))),
            MangaCategoryInfo(1, 2L, "Status", listOf(
                MangaCategoryItemInfo(0, -99999999, "All", 2L),
                MangaCategoryItemInfo(1, 21, "Ongoing", 2L)))
        ))
    }
    private val list = RecyclerView(context).also {
        it.layoutManager = LinearLayoutManager(context)
        it.adapter = adapter
    }

    private fun layout() {
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }

    private fun choices(group: Int): RecyclerView =
        list.findViewHolderForAdapterPosition(group)!!.itemView.findViewById(ViewIds.categoryRecyclerView)

    private fun title(group: Int, index: Int): TextView =
        choices(group).findViewHolderForAdapterPosition(index)!!.itemView.findViewById(ViewIds.categoryTitle)

    @Test
    fun pickingAChoiceReportsItOnceAndHighlightsIt() {
        layout()
        val selected = ContextCompat.getColor(context, ColorResources.categorySelected)
        val normal = ContextCompat.getColor(context, ColorResources.categoryNormal)
        assertEquals(listOf("All", "All"), adapter.selectedItems.map { it.name })
        assertEquals(selected, title(1, 0).currentTextColor)

        val chip = { choices(1).findViewHolderForAdapterPosition(1)!!.itemView }
        chip().performClick()
        chip().performClick()
        layout()

        assertEquals(listOf("1/1/Ongoing"), picks)
        assertEquals(listOf("All", "Ongoing"), adapter.selectedItems.map { it.name })
        assertEquals(selected, title(1, 1).currentTextColor)
        assertEquals(normal, title(1, 0).currentTextColor)
    }

    @Test
    fun theFirstGroupFlowsAndShowsTheDividerTheOthersScrollSideways() {
        layout()
        assertTrue(choices(0).layoutManager is FlowLayoutManager)
        val second = choices(1).layoutManager as LinearLayoutManager
        assertEquals(RecyclerView.HORIZONTAL, second.orientation)
        val divider = { group: Int -> list.findViewHolderForAdapterPosition(group)!!.itemView.findViewById<View>(ViewIds.categoryDivider) }
        assertEquals(View.VISIBLE, divider(0).visibility)
        assertEquals(View.GONE, divider(1).visibility)
        // The last choice of a row has no arrow after it.
        val arrow = { index: Int -> choices(1).findViewHolderForAdapterPosition(index)!!.itemView.findViewById<View>(ViewIds.categoryArrow) }
        assertEquals(View.VISIBLE, arrow(0).visibility)
        assertEquals(View.GONE, arrow(1).visibility)
    }

    @Test
    fun refreshingTheGroupsShowsOnlyTheNewOnes() {
        layout()
        adapter.setCategories(listOf(MangaCategoryInfo(0, 3L, "Sort", listOf(MangaCategoryItemInfo(0, 31, "New", 3L)))))
        layout()

        assertEquals(1, list.childCount)
        assertEquals(listOf("New"), adapter.selectedItems.map { it.name })
    }
}
