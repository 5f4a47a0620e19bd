/*
 * A TabLayout that can be switched to swallow every touch event instead of passing it to its tabs;
 * setIsIntercept sets the flag that dispatchTouchEvent checks on each event.
 */
package com.galsanex.module_me.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.google.android.material.tabs.TabLayout

class InterceptTabLayout : TabLayout {
    private var intercept = false

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
    ) : super(context, attributeSet)
    constructor(context: Context) : this(context, null)

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // While intercepting, every touch event is consumed here
        if (intercept) {
            // Here intercept is true, so this passes false and tells the parent it may intercept
            // touches again.
            parent.requestDisallowInterceptTouchEvent(!intercept)
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setIsIntercept(isIntercept: Boolean) {
        this.intercept = isIntercept
    }
}
