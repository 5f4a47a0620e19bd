package app.recycler

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * 使 ViewHolder 的 view 在 StaggeredGridLayoutManager 中占满一行
 */
fun RecyclerView.ViewHolder.makeFullSpan() {
    val lp = itemView.layoutParams
    if (lp is StaggeredGridLayoutManager.LayoutParams) {
        lp.isFullSpan = true
    }
}
