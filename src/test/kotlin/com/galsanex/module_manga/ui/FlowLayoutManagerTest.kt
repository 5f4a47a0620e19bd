package com.galsanex.module_manga.ui

import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The first category group of the catalog filter lays its chips out with FlowLayoutManager. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FlowLayoutManagerTest {

    private class ChipAdapter(val widths: List<Int>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(View(parent.context)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder.itemView.layoutParams = RecyclerView.LayoutParams(widths[position], 10 + position)
        }

        override fun getItemCount() = widths.size
    }

    @Test
    fun chipsFillARowAndWrapBelowTheTallestOne() {
        val list = RecyclerView(ApplicationProvider.getApplicationContext())
        list.layoutManager = FlowLayoutManager()
        list.adapter = ChipAdapter(listOf(60, 40, 30, 80, 20))
        list.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY))
        list.layout(0, 0, 100, 200)

        val boxes = (0 until list.childCount).map { list.getChildAt(it) }.map { listOf(it.left, it.top, it.right, it.bottom) }
        assertEquals(
            listOf(
                listOf(0, 0, 60, 10),
                listOf(60, 0, 100, 11),
                listOf(0, 11, 30, 23),
                listOf(0, 23, 80, 36),
                listOf(80, 23, 100, 37),
            ),
            boxes
        )
    }
}
