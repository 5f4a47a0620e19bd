package app.bannerpager

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.roam.state.RoamCategoryItemState
import com.galsanex.poptoon.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import res.ViewIds

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CategoryAdapterTest {
    @Test
    fun aRecycledRowReportsTheTabOfItsLatestBind() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        val picked = mutableListOf<String>()
        val adapter = app.list.CategoryAdapter(
            listOf(RoamCategoryItemState("1", "romance", "Romance"), RoamCategoryItemState("2", "action", "Action")),
        ) { picked += it }
        val holder = adapter.onCreateViewHolder(FrameLayout(activity), 0)
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1)

        assertEquals("Action", holder.itemView.findViewById<TextView>(ViewIds.categoryTitle).text.toString())
        holder.titleView.performClick()
        assertEquals(listOf("action"), picked)
        adapter.clearItems()
        assertEquals(0, adapter.itemCount)
    }
}
