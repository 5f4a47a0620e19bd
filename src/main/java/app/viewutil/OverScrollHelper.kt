/*
 * Disables a ViewPager2's overscroll effect by setting OVER_SCROLL_NEVER on its first child if
 * that child is a RecyclerView.
 */
package app.viewutil

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

object OverScrollHelper {

    fun disableOverScroll(viewPager2: ViewPager2) {
        val child = viewPager2.getChildAt(0)
        if (child is RecyclerView) {
            child.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }
    }
}
