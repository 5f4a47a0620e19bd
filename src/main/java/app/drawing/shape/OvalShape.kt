/*
 * Draws an oval inscribed in the rectangle whose opposite corners are the press point and the
 * current touch point; each move updates the far corner and redraws.
 */
package app.drawing.shape

import android.graphics.Canvas
import android.graphics.RectF

class OvalShape : Shape() {
    /**
     * 对角线矩形
     */
    private var rect = RectF()

    override fun onPress(canvas: Canvas?, x: Float, y: Float) {
        super.onPress(canvas, x, y)
        rect.left = x
        rect.top = y
    }

    override fun onMove(canvas: Canvas?, x: Float, y: Float) {
        super.onMove(canvas, x, y)
        // right and bottom are only set here, so before the first move they keep their initial 0.
        rect.right = x
        rect.bottom = y
        draw(canvas)
    }

    override fun draw(canvas: Canvas?) {
        if (canvas != null) {
            canvas.drawOval(rect, paint!!)
        }
    }
}
