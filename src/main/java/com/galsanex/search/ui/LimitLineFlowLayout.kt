package com.galsanex.search.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * Lays its children out left to right, wrapping to new lines; while the line limit is on, only the
 * first [maxLines] lines are shown.
 */
class LimitLineFlowLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    private var limitLine = true
    private val maxLines = 2

    fun setLimitLine(limit: Boolean) {
        limitLine = limit
        requestLayout()
    }

    /** The line each child falls on, or -1 for a hidden one, filled by measuring. */
    private var childLines = IntArray(0)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        childLines = IntArray(childCount)
        var line = 0
        var lineWidth = 0
        var lineHeight = 0
        var height = 0
        var width = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) {
                childLines[i] = -1
                continue
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val h = child.measuredHeight + lp.topMargin + lp.bottomMargin
            if (lineWidth > 0 && lineWidth + w > maxWidth) {
                height += lineHeight
                line++
                lineWidth = 0
                lineHeight = 0
            }
            if (limitLine && line >= maxLines) {
                childLines[i] = -1
                continue
            }
            childLines[i] = line
            lineWidth += w
            lineHeight = maxOf(lineHeight, h)
            width = maxOf(width, lineWidth)
        }
        height += lineHeight
        setMeasuredDimension(
            resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var x = paddingLeft
        var y = paddingTop
        var line = 0
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (i >= childLines.size || childLines[i] < 0) {
                child.layout(0, 0, 0, 0)
                continue
            }
            if (childLines[i] != line) {
                line = childLines[i]
                x = paddingLeft
                y += lineHeight
                lineHeight = 0
            }
            val lp = child.layoutParams as MarginLayoutParams
            val left = x + lp.leftMargin
            val top = y + lp.topMargin
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
            x += child.measuredWidth + lp.leftMargin + lp.rightMargin
            lineHeight = maxOf(lineHeight, child.measuredHeight + lp.topMargin + lp.bottomMargin)
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet?) = MarginLayoutParams(context, attrs)

    override fun generateDefaultLayoutParams() = MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(p: LayoutParams?) = MarginLayoutParams(p)

    override fun checkLayoutParams(p: LayoutParams?) = p is MarginLayoutParams
}
