/*
 * Draws a single point at the latest touch position, sized by the paint's stroke width; each move
 * redraws it at the new position.
 */
package app.drawing.shape

import android.graphics.Canvas

class PointShape : Shape() {
    override fun onMove(canvas: Canvas?, x: Float, y: Float) {
        super.onMove(canvas, x, y)
        draw(canvas)
    }

    override fun draw(canvas: Canvas?) {
        if (canvas != null) {
            canvas.drawPoint(lastX, lastY, paint!!)
        }
    }
}
