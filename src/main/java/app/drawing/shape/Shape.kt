/*
 * Base for drawable shapes: press and move record the latest touch point, which subclasses read as
 * lastX/lastY after calling super. Release does nothing, hitTest returns false and bounds is null
 * unless overridden; subclasses dereference paint with !!, so it must be set before drawing.
 */
package app.drawing.shape

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

abstract class Shape {
    var lastX = 0f
        private set
    var lastY = 0f
        private set
    open var paint: Paint? = null

    open fun onPress(canvas: Canvas?, x: Float, y: Float) {
        lastX = x
        lastY = y
    }

    open fun onMove(canvas: Canvas?, x: Float, y: Float) {
        lastX = x
        lastY = y
    }

    open fun onRelease(canvas: Canvas?, x: Float, y: Float) {
    }

    abstract fun draw(canvas: Canvas?)

    open fun hitTest(x: Float, y: Float): Boolean {
        return false
    }

    open val bounds: RectF?
        get() = null
}
