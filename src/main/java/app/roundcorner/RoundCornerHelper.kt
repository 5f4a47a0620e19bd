/*
 * Chooses a clipping strategy for a view from its four corner-radius attributes, then forwards the
 * view's draw, clip, layout and background calls to it. If any radius is positive it uses
 * ShapeClipHelper, otherwise RectClipHelper. The choice is made once, during construction, and
 * does not change later.
 */
package app.roundcorner

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import app.shape.RectClipHelper
import app.shape.RoundCirclePolicy
import app.shape.ShapeClipHelper

class RoundCornerHelper(
    view: View,
    context: Context,
    attributeSet: AttributeSet?,
    attrs: IntArray,
    attrIndexs: IntArray,
) {

    /**
     * Always assigned by the init block, so it is set before any forwarding method can run.
     */
    private lateinit var roundCirclePolicy: RoundCirclePolicy

    fun onDrawBefore(canvas: Canvas) {
        roundCirclePolicy.onDrawBefore(canvas)
    }

    fun onDrawAfter(canvas: Canvas) {
        roundCirclePolicy.onDrawAfter(canvas)
    }

    init {
        init(view, context, attributeSet, attrs, attrIndexs)
    }

    private fun init(
        view: View,
        context: Context,
        attributeSet: AttributeSet?,
        attrs: IntArray,
        attrIndexs: IntArray
    ) {
        val localTypedArray: TypedArray = context.obtainStyledAttributes(attributeSet, attrs)
        // attrIndexs entries 2 to 5 give the left-top, right-top, left-bottom and right-bottom
        // radius attributes, so the array needs at least six entries. Unset attributes count as 0.
        val leftTopRadius = localTypedArray.getDimensionPixelOffset(attrIndexs[2], 0).toFloat()
        val rightTopRadius = localTypedArray.getDimensionPixelOffset(attrIndexs[3], 0).toFloat()
        val leftBottomRadius = localTypedArray.getDimensionPixelOffset(attrIndexs[4], 0).toFloat()
        val rightBottomRadius = localTypedArray.getDimensionPixelOffset(attrIndexs[5], 0).toFloat()
        // The chosen helper is given attributeSet and attrs rather than this array, so the array
        // can be recycled here.
        localTypedArray.recycle()
        // For radii 0, 0, 8, 0 one corner is positive and ShapeClipHelper is used; with all four
        // at 0, RectClipHelper is used.
        if (leftTopRadius > 0 || rightTopRadius > 0 || leftBottomRadius > 0 || rightBottomRadius > 0) {
            roundCirclePolicy = ShapeClipHelper(view, context, attributeSet, attrs, attrIndexs)
        } else {
            roundCirclePolicy = RectClipHelper(view, context, attributeSet, attrs, attrIndexs)
        }

    }

    fun clipPath(canvas: Canvas): Boolean {
        return roundCirclePolicy.clipPath(canvas)
    }


    fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The changed flag is dropped; only the new bounds are passed on.
        roundCirclePolicy.onLayout(left, top, right, bottom)
    }


    fun onBackgroundChanged(background: Drawable?) {
        roundCirclePolicy.onBackgroundChanged(background)
    }


    fun setBackground(drawable: Drawable) {
        roundCirclePolicy.setBackground(drawable)
    }

}
