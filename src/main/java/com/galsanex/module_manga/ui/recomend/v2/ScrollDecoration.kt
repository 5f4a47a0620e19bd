package com.galsanex.module_manga.ui.recomend.v2

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Spacing of the two-column list of a single home column: the outer edges get the wider inset. */
class ScrollDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as? GridLayoutManager.LayoutParams
        if (params?.spanIndex == 0) outRect.set(30, 15, 15, 15) else outRect.set(15, 15, 30, 15)
    }
}
