package com.galsanex.module_video.ui.activities

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves a gap after and below each tag of the detail screen's tag list.
 */
class VideoTagItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val gap = (8 * view.resources.displayMetrics.density).toInt()
        outRect.set(0, 0, gap, gap)
    }
}
