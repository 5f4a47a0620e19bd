/*
 * A SwipeRefreshLayout whose pull-to-refresh can be switched off, and which only intercepts a move
 * once the finger has travelled well beyond the touch slop on both axes. setAllow2Refresh turns
 * both the touch interception and the nested-scroll handling on or off.
 */
package com.galsanex.module_manga.ui.recomend.v2.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

class MangaSwipeRefreshLayout : SwipeRefreshLayout {
    /**
     * 允许下拉刷新
     */
    private var allow2Refresh = true
    /**
     * Device-scaled distance from ViewConfiguration, read once in the constructor.
     */
    private var touchSlop = 0
    private var downX = 0f
    private var downY = 0f

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * 是否允许Swipe下拉刷新
     *
     * @param allow2Refresh 是否允许Swipe下拉刷新
     */
    fun setAllow2Refresh(allow2Refresh: Boolean) {
        this.allow2Refresh = allow2Refresh
    }

    /**
     * 当前交互是否允许下拉刷新
     */
    fun getIsAllow2Refresh(): Boolean {
        return allow2Refresh
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // The down point is recorded even when refresh is disallowed, so later move distances are
        // measured from it.
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            downX = ev.x
            downY = ev.y
            if (!allow2Refresh) {
                return false
            }
        } else {
            if (!allow2Refresh) {
                return false
            }

            if (ev != null && ev.action == MotionEvent.ACTION_MOVE) {
                val moveX = ev.x
                val moveY = ev.y
                val dx = abs(moveX - downX)
                val dy = abs(moveY - downY)
                // Interception is left to the parent class only when both limits are met. With a
                // slop of 24 px, a move needs dx of at least 324 and dy of at least 224; otherwise
                // the child keeps the gesture.
                if (dx < touchSlop + 300) {
                    return false
                }
                if (dy < touchSlop + 200) {
                    return false
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        // Returning false here keeps nested scrolling children from pulling the refresh indicator
        // while refresh is disallowed.
        return if (!allow2Refresh) {
            allow2Refresh
        } else super.onStartNestedScroll(child, target, nestedScrollAxes)
    }
}
