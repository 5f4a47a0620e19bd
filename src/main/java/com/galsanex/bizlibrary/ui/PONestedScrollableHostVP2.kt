/*
 * Hosts a scrolling child inside a ViewPager2 and, instead of switching the pager off, asks the
 * parent chain whether it may intercept through requestDisallowInterceptTouchEvent. On ACTION_DOWN
 * it blocks interception and records the start point. On a move past the slop it allows
 * interception when the drag runs across the pager's axis, or when it runs along it and the child
 * cannot scroll further that way. If the child cannot scroll along the pager's axis at all, the
 * parents' interception is never changed.
 */
package com.galsanex.bizlibrary.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

class PONestedScrollableHostVP2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var touchSlop = 0
    private var startX = 0f
    private var startY = 0f

    init {
        val vc = ViewConfiguration.get(context)
        touchSlop = vc.scaledTouchSlop
    }

    private fun getChild(): View? {
        return if (this.childCount > 0) this.getChildAt(0) else null
    }

    private fun getParentViewPager(): ViewPager2? {
        var v: View? = parent as? View
        while (v != null && v !is ViewPager2) {
            v = v.parent as? View
        }
        return v as? ViewPager2
    }

    /**
     * A drag to the right (delta positive) checks direction -1, toward the start. Orientation 0 is
     * horizontal, 1 is vertical and any other value throws; with no child the answer is false.
     */
    fun canChildScroll(orientation: Int, delta: Float): Boolean {
        val direction = -Math.signum(delta).toInt()
        return when (orientation) {
            0 -> getChild()?.canScrollHorizontally(direction) ?: false
            1 -> getChild()?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    fun handleInterceptTouch(ev: MotionEvent) {
        val viewPager = getParentViewPager() ?: return
        val orientation = viewPager.orientation

        // Early return if child can't scroll in same direction as parent
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) {
            // Leaves the parents' interception as it is, so the pager handles the gesture
            // normally.
            return
        }

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x
                startY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - startX
                val dy = ev.y - startY
                // The distance along the pager's axis is halved, so a diagonal drag is more likely
                // to count as perpendicular.
                val deltaX = abs(dx)*if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) .5f else 1f
                val deltaY = abs(dy)*if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) 1f else .5f
                if (deltaX > touchSlop || deltaY > touchSlop) {
                    // Reads as (horizontal) == (deltaY > deltaX). For a horizontal pager, dx 40
                    // and dy 30 give 20 against 30, which is true == true, so the drag counts as
                    // perpendicular.
                    if (orientation == ViewPager2.ORIENTATION_HORIZONTAL == deltaY > deltaX) {
                        // Gesture is perpendicular, allow all parents to intercept
                        parent.requestDisallowInterceptTouchEvent(false)
                        return
                    } else {
                        // Gesture is parallel; the parents may intercept once the child reaches its edge
                        if (!canChildScroll(orientation, if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) dx else dy)) {
                            parent.requestDisallowInterceptTouchEvent(false)
                            return
                        }
                    }
                }else
                    return
            }
            else -> return
        }
        // Reached on ACTION_DOWN and on moves along the axis past the slop that the child can
        // still scroll; every other case returned earlier.
        parent.requestDisallowInterceptTouchEvent(true)
    }

    /**
     * Only adjusts the parents' interception; this view's own intercept result is FrameLayout's
     * default.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleInterceptTouch(e)
        return super.onInterceptTouchEvent(e)
    }
}
