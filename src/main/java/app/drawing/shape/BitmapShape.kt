/*
 * Places a bitmap centred on the latest touch point; moves redraw it there, and hitTest and bounds
 * use the same centred box of the bitmap's pixel size. Nothing is drawn until setBitmap supplies a
 * bitmap.
 */
package app.drawing.shape

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import kotlin.math.abs

class BitmapShape : Shape() {
    private var bitmap: Bitmap? = null
    private var rect = RectF()

    fun setBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
    }

    override fun onMove(canvas: Canvas?, x: Float, y: Float) {
        super.onMove(canvas, x, y)
        draw(canvas)
    }

    override fun hitTest(x: Float, y: Float): Boolean {
        // Must only be called after a non-null bitmap is set, since it is dereferenced with !!;
        // the point must lie strictly within half the width and half the height of the centre.
        return abs((lastX - x).toDouble()) < bitmap!!.width / 2f && abs((lastY - y).toDouble()) < bitmap!!.height / 2f
    }

    override fun draw(canvas: Canvas?) {
        if (bitmap == null) return
        if (canvas != null) {
            canvas.drawBitmap(
                bitmap!!, lastX - bitmap!!.width / 2f,
                lastY - bitmap!!.height / 2f, null
            )
        }
    }

    /**
     * The same RectF instance is returned on every call and overwritten each time; without a
     * bitmap the base value null is returned.
     */
    override val bounds: RectF?
        get() {
            if (bitmap != null) {
                rect.left = lastX - bitmap!!.width / 2f
                rect.top = lastY - bitmap!!.height / 2f
                rect.right = rect.left + bitmap!!.width
                rect.bottom = rect.top + bitmap!!.height
                return rect
            }
            return super.bounds
        }
}
