/*
 * Draws a circle from a drag: the press point and current point are opposite corners of rect, and
 * the circle is centred on that rectangle's centre.
 */
package app.drawing.shape

import android.graphics.Canvas
import android.graphics.RectF
import kotlin.math.abs
import kotlin.math.min

class CircleShape : Shape() {
    /**
     * 加一个对角线矩形
     */
    private var rect = RectF()

    override fun onPress(canvas: Canvas?, x: Float, y: Float) {
        super.onPress(canvas, x, y)
        rect.left = x
        rect.top = y
    }

    override fun onMove(canvas: Canvas?, x: Float, y: Float) {
        super.onMove(canvas, x, y)
        rect.right = x
        rect.bottom = y
        draw(canvas)
    }

    override fun draw(canvas: Canvas?) {
        if (canvas != null) {
            // The radius is the shorter side, not half of it, and abs covers drags up or left;
            // dragging (0,0) to (100,60) gives centre (50,30), radius 60.
            canvas.drawCircle(
                rect.centerX(), rect.centerY(),
                min(
                    abs(rect.width().toDouble()),
                    abs(rect.height().toDouble())
                ).toFloat(), paint!!
            )
        }
    }
}
