/*
 * Draws a straight line from the press point to the latest touch point, optionally capped with a
 * filled triangular arrowhead at the end. onPress fixes the start, the base class tracks
 * lastX/lastY, and each onMove redraws the line and head on the given canvas.
 */
package app.drawing.shape

import android.graphics.Canvas
import android.graphics.Path
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

class ArrowShape : Shape() {
    var startX = 0f
    var startY = 0f
    private var arrowPath = Path()
    private var drawArrow = false
    private var arrowSize = 0f

    fun setArrowSize(arrowSize: Float) {
        this.arrowSize = arrowSize
    }

    fun setDrawArrow(drawArrow: Boolean) {
        this.drawArrow = drawArrow
    }

    override fun onPress(canvas: Canvas?, x: Float, y: Float) {
        super.onPress(canvas, x, y)
        startX = x
        startY = y
    }

    override fun onMove(canvas: Canvas?, x: Float, y: Float) {
        super.onMove(canvas, x, y)
        draw(canvas)
    }

    override fun draw(canvas: Canvas?) {
        if (canvas != null) {
            canvas.drawLine(startX, startY, lastX, lastY, paint!!)
        }

        // Both flags must be set through their setters; with the default size of 0 no head is
        // drawn even when drawArrow is true.
        if (drawArrow && arrowSize > 0) {
            drawArrowHead(canvas)
        }
    }

    fun drawArrowHead(canvas: Canvas?) {
        // The barbs sit PI/9 either side of the line's direction, each arrowSize back from the
        // tip; for a rightward line the angle is 0, so both barbs lie at lastX -
        // arrowSize*cos(PI/9).
        val angle = atan2(
            (lastY - startY).toDouble(),
            (lastX - startX).toDouble()
        )

        // Arrowhead points
        val arrowX1 = (lastX - arrowSize * cos(angle + PI / 9)).toFloat()
        val arrowY1 = (lastY - arrowSize * sin(angle + PI / 9)).toFloat()
        val arrowX2 = (lastX - arrowSize * cos(angle - PI / 9)).toFloat()
        val arrowY2 = (lastY - arrowSize * sin(angle - PI / 9)).toFloat()

        // The path is reused on every draw, so it is reset first or earlier triangles would
        // accumulate.
        arrowPath.reset()
        arrowPath.moveTo(lastX, lastY)
        arrowPath.lineTo(arrowX1, arrowY1)
        arrowPath.lineTo(arrowX2, arrowY2)
        arrowPath.close()

        if (canvas != null) {
            canvas.drawPath(arrowPath, paint!!)
        }
    }
}
