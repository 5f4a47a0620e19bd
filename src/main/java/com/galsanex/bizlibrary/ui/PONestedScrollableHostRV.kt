/*
 * Hosts a scrolling child, usually a RecyclerView, inside a ViewPager2 and decides per gesture
 * whether the ancestor pager's isUserInputEnabled is on. FrameLayout's dispatch calls
 * onInterceptTouchEvent, which runs handleInterceptTouch: it turns paging on when the child cannot
 * scroll, and otherwise records the down point and turns paging off. On later moves,
 * dispatchTouchEvent compares the displacement from that point and turns paging on only for
 * clearly horizontal drags. Up or cancel always turns paging back on.
 */
package com.galsanex.bizlibrary.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

class PONestedScrollableHostRV @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var touchSlop = 0
    private var startX = 0f
    private var startY = 0f

    init {
        val vc = ViewConfiguration.get(context)
        touchSlop = vc.scaledTouchSlop
    }

    private fun getParentViewPager(): ViewPager2? {
        var v: View? = parent as? View
        while (v != null && v !is ViewPager2) {
            v = v.parent as? View
        }
        return v as? ViewPager2
    }

    /**
     * The direction is the negated sign of delta, so delta -1 checks direction 1. With a
     * RecyclerView child that has a layout manager, delta and orientation are ignored and only the
     * item count and the layout manager's canScrollHorizontally()/canScrollVertically() decide. Otherwise orientation 0 is horizontal, 1 is vertical, and any
     * other value throws.
     */
    fun canChildScroll(orientation: Int, delta: Float): Boolean {
        val direction = -Math.signum(delta).toInt()
        if (this.getChildRecyclerView() != null &&
            this.getChildRecyclerView()?.layoutManager != null
        ) {
            val lm = this.getChildRecyclerView()?.layoutManager
            // No adapter counts as zero items, so an empty list never claims to scroll and the
            // pager keeps input.
            val itemCount = this.getChildRecyclerView()?.adapter?.itemCount ?: 0
            return if (itemCount > 0)
                lm?.canScrollHorizontally() == true || lm?.canScrollVertically() == true
            else false
        } else
            return when (orientation) {
                0 -> this.getChild()?.canScrollHorizontally(direction) ?: false
                1 -> this.getChild()?.canScrollVertically(direction)?: false
                else -> throw IllegalArgumentException()
            }
    }

    /**
     * Runs for each event that reaches interception, through onInterceptTouchEvent, and changes
     * only pager state and the stored start point.
     */
    fun handleInterceptTouch(ev: MotionEvent) {
        val viewPager = getParentViewPager() ?: return
        val orientation = viewPager.orientation

        // Early return if child can't scroll in same direction as parent
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) {
            // A child that cannot scroll either way must never block paging, so input is turned on
            // before returning.
            getParentViewPager()?.isUserInputEnabled = true
            return
        }

        if (ev.action == MotionEvent.ACTION_DOWN) {
            startX = ev.x
            startY = ev.y
            // Paging stays off until dispatchTouchEvent sees a move that is clearly horizontal.
            getParentViewPager()?.isUserInputEnabled = false
        } else if (ev.action == MotionEvent.ACTION_MOVE) {
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The parent pager only takes the gesture when the finger moved clearly more horizontally than vertically
        if (ev?.action == MotionEvent.ACTION_MOVE) {
            val deltaX = abs(ev.x - startX)
            val deltaY = abs(ev.y - startY)
            // Inside the slop the flag keeps the value set on down. Past it, with a touchSlop of
            // 16, deltaX 60 and deltaY 15 give 45 < 60 and enable paging, while deltaY 25 gives 75
            // and disables it. The test is horizontal whatever the pager's orientation.
            if (deltaX > touchSlop || deltaY > touchSlop) {
                if (abs(deltaY * 3) < abs(deltaX)) {
                    getParentViewPager()?.isUserInputEnabled = true
                } else {
                    getParentViewPager()?.isUserInputEnabled = false
                }
            }

        }
        if (ev?.action == MotionEvent.ACTION_UP || ev?.action == MotionEvent.ACTION_CANCEL) {
            getParentViewPager()?.isUserInputEnabled = true
        }
        // The interception step that sets startX and startY on ACTION_DOWN runs inside this call,
        // so the next move measures from that down point.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Adjusts pager state only; the intercept decision is FrameLayout's default.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleInterceptTouch(e)
        return super.onInterceptTouchEvent(e)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return super.onTouchEvent(event)
    }

    /**
     * Returns the first child, or null when there are none.
     */
    private fun getChild(): View? {
        return if (this.childCount > 0) this.getChildAt(0) else null
    }

    /**
     * With several children it returns the first one that is a RecyclerView; with one child it
     * returns that child if it is a RecyclerView; with no children it returns null.
     */
    private fun getChildRecyclerView(): RecyclerView? {
        val currentChild = if (this.childCount > 1) {
            (0..this.childCount).firstOrNull { pos -> this.getChildAt(pos) is RecyclerView }
                ?.let { pos -> this.getChildAt(pos) }
        } else {
            this.getChildAt(0)
        }
        return if (currentChild is RecyclerView)
            currentChild
        else
            null
    }



}
