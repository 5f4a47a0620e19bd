/*
 * Builds a smoothed freehand stroke in one Path that grows with each move and is redrawn whole.
 */
package app.drawing.shape

import android.graphics.Canvas
import android.graphics.Path

class FreehandShape : Shape() {
    private var path = Path()

    override fun onPress(canvas: Canvas?, x: Float, y: Float) {
        super.onPress(canvas, x, y)
        path.moveTo(x, y)
    }

    override fun onMove(canvas: Canvas?, x: Float, y: Float) {
        // This must run before super.onMove, which replaces lastX/lastY; the old point is the
        // control and the midpoint the end, so (0,0) to (10,4) ends at (5,2).
        path.quadTo(lastX, lastY, (lastX + x) / 2f, (lastY + y) / 2f)
        super.onMove(canvas, x, y)
        draw(canvas)
    }

    override fun draw(canvas: Canvas?) {
        if (canvas != null) {
            canvas.drawPath(path, paint!!)
        }
    }
}
