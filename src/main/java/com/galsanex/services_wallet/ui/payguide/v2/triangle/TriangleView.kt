/*
 * Draws a filled triangle pointing down, centred across the view, one tenth of the view's width
 * wide and as tall as the view. onSizeChanged works out the triangle's size and horizontal offset
 * and rebuilds the path. dispatchDraw then shifts the canvas by that offset and fills the path
 * with the paint set up at construction. The path is lateinit, so a draw before the first size
 * change has nothing to draw.
 */
package com.galsanex.services_wallet.ui.payguide.v2.triangle

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import app.config.ColorIds

class TriangleView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    private lateinit var path: Path
    private var triangleWidth: Int = 0
    private var triangleHeight: Int = 0
    private var offsetX: Int = 0
    private lateinit var paint: Paint

    init {
        initPaint()
    }

    private fun initPaint() {
        paint = Paint()
        paint.color = resources.getColor(ColorIds.triangle)
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
    }

    private fun createPath() {
        path = Path()
        path.moveTo(0f, 0f)
        path.lineTo(triangleWidth.toFloat(), 0f)
        // The third point is the apex at the bottom centre, so the flat edge runs along the top.
        path.lineTo((triangleWidth / 2).toFloat(), triangleHeight.toFloat())
        path.close()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        triangleWidth = w / 10
        triangleHeight = h

        // For w = 400: triangleWidth = 40 and offsetX = 200 - 20 = 180, so the triangle spans x
        // 180 to 220.
        offsetX = (w / 2) - (triangleWidth / 2)

        createPath()
    }

    private fun getScreenWidth(): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        // The path is built from x 0, so moving the origin here is what places it at the centred
        // offset.
        canvas.translate(offsetX.toFloat(), 0f)
        canvas.drawPath(path, paint)

    }
}
