/*
 * Draws a text string vertically centred on the touch point. Setting paint caches a baseline
 * offset, onPress caches text width and line height for bounds, and hitTest measures afresh. Paint
 * must be set before press, hitTest or draw, and setText before onPress for bounds to match the
 * text.
 */
package app.drawing.shape

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import kotlin.math.abs

class TextShape : Shape() {
    private var text: String? = null
    private var rect = RectF()
    private var baselineOffset = 0f

    override var paint: Paint?
        get() = super.paint
        set(paint) {
            super.paint = paint
            val fontMetrics = paint!!.fontMetrics
            // Ascent is negative and descent positive; ascent -28 and descent 8 give -10, so draw
            // puts the baseline 10 below lastY and the glyph box spans lastY-18 to lastY+18.
            baselineOffset = (fontMetrics.ascent + fontMetrics.descent) / 2
        }

    private var textWidth = 0f
    private var textHeight = 0f

    fun setText(text: String?) {
        this.text = text
    }

    override fun onPress(canvas: Canvas?, x: Float, y: Float) {
        super.onPress(canvas, x, y)
        val fontMetrics = paint!!.fontMetrics
        // With null or empty text the width keeps its previous value, 0 if never measured.
        if (!text.isNullOrEmpty()) {
            textWidth = paint!!.measureText(text)
        }
        textHeight = fontMetrics.descent - fontMetrics.ascent
    }

    override fun onMove(canvas: Canvas?, x: Float, y: Float) {
        super.onMove(canvas, x, y)
        draw(canvas)
    }

    override fun hitTest(x: Float, y: Float): Boolean {
        val fontMetrics = paint!!.fontMetrics
        // Null text gives zero width, so no point can hit.
        val width = text?.let { paint!!.measureText(it) } ?: 0f
        val height = fontMetrics.descent - fontMetrics.ascent
        return abs((lastX - x).toDouble()) < width / 2f && abs((lastY - y).toDouble()) < height / 2f
    }

    override fun draw(canvas: Canvas?) {
        if (text.isNullOrEmpty()) return
        if (canvas != null) {
            // Only the vertical position is adjusted; horizontal placement relative to lastX
            // follows the paint's text alignment.
            canvas.drawText(text!!, lastX, lastY - baselineOffset, paint!!)
        }
    }

    override val bounds: RectF?
        get() {
            // Uses the width and height cached at the last onPress, not the current text or paint,
            // and returns one reused RectF.
            if (!text.isNullOrEmpty()) {
                rect.left = lastX - textWidth / 2f
                rect.top = lastY - textHeight / 2f
                rect.right = rect.left + textWidth
                rect.bottom = rect.top + textHeight
                return rect
            }
            return super.bounds
        }
}
