package com.galsanex.module_me.ui.reddot

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView with a small badge drawn at its top end corner: a filled circle in the tag
 * background colour holding the tag text. An empty tag text draws no badge.
 */
class TagTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var label = ""
    private var labelColor = Color.WHITE
    private var badgeColor = Color.RED
    private var labelSize = (10 * resources.displayMetrics.scaledDensity).toInt()

    val tagText: String
        get() = label

    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    fun setTagText(text: String?) {
        label = text ?: ""
        invalidate()
    }

    fun setTagTextColor(color: Int) {
        labelColor = color
        invalidate()
    }

    fun setTagBgColor(color: Int) {
        badgeColor = color
        invalidate()
    }

    fun setTagTextSize(sizePx: Int) {
        labelSize = sizePx
        invalidate()
    }

    private fun hasTag(): Boolean = label.isNotEmpty()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!hasTag()) return
        textPaint.textSize = labelSize.toFloat()
        textPaint.color = labelColor
        bgPaint.color = badgeColor
        val radius = maxOf(textPaint.measureText(label), textPaint.textSize) / 2f + labelSize / 2f
        val cx = width - radius
        val cy = radius
        canvas.drawCircle(cx, cy, radius, bgPaint)
        canvas.drawText(label, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint)
    }
}
