/*
 * Lets a child inside a ViewPager2 keep most drags by switching the nearest ancestor pager's
 * isUserInputEnabled during each gesture. On ACTION_DOWN it records the start point and turns
 * paging off. On ACTION_MOVE it turns paging back on only for long drags that run strongly along
 * the pager's axis, and on the first or last page a drag toward the edge keeps paging off. Up or
 * cancel turns paging back on, and every event is still dispatched normally to the children.
 */
package com.galsanex.bizlibrary.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

class PONestedScrollableHostNSV @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Set in init from ViewConfiguration's scaledTouchSlop, in pixels, and used as the minimum
     * drag before the pager can be re-enabled.
     */
    private var touchSlop = 0
    private var startX = 0f
    private var startY = 0f

    init {
        val vc = ViewConfiguration.get(context)
        touchSlop = vc.scaledTouchSlop
    }

    /**
     * Walks up the parent chain and returns the first SwipeRefreshLayout, or null when the chain
     * ends at a non-View parent.
     */
    private fun getParentSwipeRefreshLayout(): SwipeRefreshLayout? {
        var v: View? = parent as? View
        while(v != null && v !is SwipeRefreshLayout) {
            v = v.parent as? View
        }
        return v as? SwipeRefreshLayout
    }

    private fun getParentViewPager(): ViewPager2? {
        var v: View? = parent as? View
        while(v != null && v !is ViewPager2) {
            v = v.parent as? View
        }

        return v as? ViewPager2
    }

    private val thresholdFactor = 6
    override fun dispatchTouchEvent(e: MotionEvent?): Boolean {
        // With no ViewPager2 ancestor the event is dispatched unchanged and no pager state is
        // touched.
        val viewPager = getParentViewPager() ?: return super.dispatchTouchEvent(e)
        val orientation = viewPager.orientation

        // Paging is off from the first touch so the pager cannot take over before the direction is
        // known; startX and startY are the origin for the move deltas below.
        if (e?.action == MotionEvent.ACTION_DOWN) {
            startX = e.x
            startY = e.y
            getParentViewPager()?.isUserInputEnabled = false
        }
        if (e?.action == MotionEvent.ACTION_MOVE) {
            // Signed offsets from the down point, so a positive x is a drag to the right.
            val x:Float = e.x - startX
            val y:Float = e.y - startY

            val horizontal = (orientation == ViewPager2.ORIENTATION_HORIZONTAL)
            val currentPage = getParentViewPager()?.currentItem ?: 0
            // With no adapter endPage falls back to 1, which makes lastPage 0, so both edge checks
            // can apply to page 0.
            val endPage = getParentViewPager()?.adapter?.itemCount ?: 1
            val lastPage = endPage - 1
            val deltaX = abs(x)
            val deltaY = abs(y)

            // On the first or last page, swipes towards the edge stay with the child
            if (currentPage==0 && horizontal && x >=0F) {

                getParentViewPager()?.isUserInputEnabled = false
                return super.dispatchTouchEvent(e)
            }

            // A single-page pager is both first and last, so every horizontal move ends up in one
            // of these two branches and paging stays off.
            if (currentPage==lastPage && horizontal && x<=0F) {
                getParentViewPager()?.isUserInputEnabled = false
                return super.dispatchTouchEvent(e)
            }

            // Halving the distance along the pager's axis means that axis must cover more than
            // eight times the raw cross distance, for example with a horizontal pager 80 across
            // and 8 down gives 40 against 8, and 40 > 32 enables paging, while 40 across gives 20,
            // which fails.
            val scaledX = abs(deltaX) * (if (horizontal) .5f else 1f)
            val scaledY = abs(deltaY) * (if (horizontal) 1f else .5f)
            val pastSlop = scaledX > touchSlop || scaledY > touchSlop
            // The pager only gets the gesture once it has moved far enough and mostly along its own axis
            getParentViewPager()?.isUserInputEnabled = pastSlop &&
                (if (horizontal) scaledX > scaledY * 4 else scaledY > scaledX * 4)
        }
        // Restores paging when the gesture ends so that the next gesture, or a gesture that starts
        // outside this view, can page.
        if (e?.action == MotionEvent.ACTION_UP || e?.action == MotionEvent.ACTION_CANCEL) {
            getParentViewPager()?.isUserInputEnabled = true
        }
        return super.dispatchTouchEvent(e)

    }
}
