package com.galsanex.services_task.ui.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Even gaps around the day cells of the check-in calendar. */
class CheckInItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val gap = (2 * view.resources.displayMetrics.density).toInt()
        outRect.set(gap, gap, gap, gap)
    }
}
