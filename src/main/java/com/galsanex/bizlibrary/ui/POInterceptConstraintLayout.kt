/*
 * Acts as a ConstraintLayout whose children can be cut off from all touch input by calling
 * setIsIntercept.
 */
package com.galsanex.bizlibrary.ui

class POInterceptConstraintLayout : androidx.constraintlayout.widget.ConstraintLayout {
    private var isIntercept = false

    constructor(context: android.content.Context) : this(context, null)

    constructor(
        context: android.content.Context,
        attrs: android.util.AttributeSet?,
    ) : super(context, attrs)

    override fun dispatchTouchEvent(ev: android.view.MotionEvent?): Boolean {
        // While intercepting, every touch event is consumed here
        if (isIntercept) {
            // The flag is true here, so this passes false, which leaves the parent free to
            // intercept while the children receive nothing.
            parent.requestDisallowInterceptTouchEvent(!isIntercept)
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setIsIntercept(isIntercept: Boolean) {
        this.isIntercept = isIntercept
    }
}
