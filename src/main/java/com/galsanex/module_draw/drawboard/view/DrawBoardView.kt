package com.galsanex.module_draw.drawboard.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.drawing.shape.ArrowShape
import app.drawing.shape.BitmapShape
import app.drawing.shape.FreehandShape
import app.drawing.shape.RectShape
import app.drawing.shape.Shape

/**
 * A drawing board: strokes and shapes drawn with the finger over an optional picture. The
 * picture is a [BitmapShape] that the picture modes move, scale, flip, rotate or remove with a
 * touch on it.
 */
class DrawBoardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    companion object {
        const val MODE_DRAW = 0
        const val MODE_MOVE = 1
        const val MODE_SHAPE = 3
        const val MODE_ZOOM_IN = 4
        const val MODE_ZOOM_OUT = 5
        const val MODE_MIRROR = 7
        const val MODE_ROTATE = 8
        const val MODE_ARROW = 9
        const val MODE_DELETE = 10
        private const val ZOOM_STEP = 1.25f
    }

    private val shapes = ArrayList<Shape>()
    private val redoShapes = ArrayList<Shape>()
    private var currentShape: Shape? = null
    private var picture: BitmapShape? = null
    private var pictureBitmap: Bitmap? = null
    private var pictureSelected = false

    private var drawMode = MODE_DRAW
    private var paintColor = Color.BLACK
    private var showSelectedBox = false
    private val strokeWidth = 4f * resources.displayMetrics.density
    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.GRAY
        strokeWidth = resources.displayMetrics.density
    }

    fun setDrawMode(mode: Int) {
        drawMode = mode
        pictureSelected = false
        invalidate()
    }

    fun setPaintColor(color: Int) {
        paintColor = color
    }

    fun setShowSelectedBox(show: Boolean) {
        showSelectedBox = show
        invalidate()
    }

    fun setImageResource(resId: Int) {
        setImageBitmap(BitmapFactory.decodeResource(resources, resId))
    }

    /** Replaces the picture, centred on the board; null removes it. */
    fun setImageBitmap(bitmap: Bitmap?) {
        pictureBitmap = bitmap
        pictureSelected = false
        picture = bitmap?.let {
            BitmapShape().apply {
                setBitmap(it)
                onPress(null, width / 2f, height / 2f)
            }
        }
        invalidate()
    }

    fun undo() {
        if (shapes.isEmpty()) return
        redoShapes.add(shapes.removeAt(shapes.size - 1))
        invalidate()
    }

    fun redo() {
        if (redoShapes.isEmpty()) return
        shapes.add(redoShapes.removeAt(redoShapes.size - 1))
        invalidate()
    }

    /** Removes every stroke and shape; the picture stays. */
    fun clear() {
        shapes.clear()
        redoShapes.clear()
        invalidate()
    }

    /** The board as the user sees it, on white, without the selection box; null before layout. */
    val resultBitmap: Bitmap?
        get() {
            if (width <= 0 || height <= 0) return null
            val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)
            canvas.drawColor(Color.WHITE)
            drawContent(canvas)
            return result
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        picture?.takeIf { oldw == 0 && oldh == 0 }?.onPress(null, w / 2f, h / 2f)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawContent(canvas)
        val bounds = picture?.bounds
        if (showSelectedBox && pictureSelected && bounds != null) {
            canvas.drawRect(bounds, boxPaint)
        }
    }

    private fun drawContent(canvas: Canvas) {
        picture?.draw(canvas)
        for (shape in shapes) shape.draw(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (drawMode) {
            MODE_DRAW, MODE_SHAPE, MODE_ARROW -> drawShape(event.actionMasked, x, y)
            MODE_MOVE -> movePicture(event.actionMasked, x, y)
            else -> if (event.actionMasked == MotionEvent.ACTION_UP) editPicture(x, y)
        }
        invalidate()
        return true
    }

    private fun drawShape(action: Int, x: Float, y: Float) {
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                val shape = when (drawMode) {
                    MODE_SHAPE -> RectShape()
                    MODE_ARROW -> ArrowShape().apply {
                        setDrawArrow(true)
                        setArrowSize(strokeWidth * 4)
                    }
                    else -> FreehandShape()
                }
                shape.paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = paintColor
                    style = Paint.Style.STROKE
                    strokeWidth = this@DrawBoardView.strokeWidth
                    strokeCap = Paint.Cap.ROUND
                    strokeJoin = Paint.Join.ROUND
                }
                shape.onPress(null, x, y)
                currentShape = shape
                shapes.add(shape)
                redoShapes.clear()
            }
            MotionEvent.ACTION_MOVE -> currentShape?.onMove(null, x, y)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                currentShape?.onMove(null, x, y)
                currentShape?.onRelease(null, x, y)
                currentShape = null
            }
        }
    }

    private fun movePicture(action: Int, x: Float, y: Float) {
        val shape = picture ?: return
        when (action) {
            MotionEvent.ACTION_DOWN -> pictureSelected = shape.hitTest(x, y)
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> if (pictureSelected) shape.onMove(null, x, y)
        }
    }

    private fun editPicture(x: Float, y: Float) {
        val shape = picture ?: return
        val bitmap = pictureBitmap ?: return
        pictureSelected = shape.hitTest(x, y)
        if (!pictureSelected) return
        if (drawMode == MODE_DELETE) {
            setImageBitmap(null)
            return
        }
        val matrix = Matrix()
        when (drawMode) {
            MODE_ZOOM_IN -> matrix.setScale(ZOOM_STEP, ZOOM_STEP)
            MODE_ZOOM_OUT -> matrix.setScale(1 / ZOOM_STEP, 1 / ZOOM_STEP)
            MODE_MIRROR -> matrix.setScale(1f, -1f)
            MODE_ROTATE -> matrix.setRotate(90f)
            else -> return
        }
        val changed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        if (changed.width < 1 || changed.height < 1) return
        pictureBitmap = changed
        shape.setBitmap(changed)
    }
}
