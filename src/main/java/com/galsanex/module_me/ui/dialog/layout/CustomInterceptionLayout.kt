/*
 * A ConstraintLayout that by default takes every touch event away from its children; turning the
 * flag off through setIsInterception restores ConstraintLayout's own interception.
 */
package com.galsanex.module_me.ui.dialog.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

class CustomInterceptionLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * 控制是否拦截触摸事件
     */
    private var isInterception = true

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // 返回 true 表示拦截事件，不再向下传递
        if (isInterception) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * onInterceptTouchEvent reads the flag on every call, so the change applies from the next
     * event on.
     */
    fun setIsInterception(isInterception: Boolean) {
        this.isInterception = isInterception
    }
}
