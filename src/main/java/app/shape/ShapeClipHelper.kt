/*
 * Draws a view's background drawable as a bitmap filled into a circle, a rectangle with separate
 * corner radii, or a rectangle with one shared radius, with an optional blurred shadow stroke
 * underneath. A background change rebuilds the bitmap and shader. A bounds change recomputes the
 * inset image rectangle and the shadow rectangle, then the shader scaling, the shadow paint and
 * the clip path. The same shape order is used everywhere: isCircle first, then any non-zero corner
 * radius, else the shared radius. initPaints must run before any other method because the lateinit
 * fields are created there.
 */
package app.shape

import android.content.Context
import android.graphics.BitmapShader
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import app.color.ColorHelper
import kotlin.math.min

class ShapeClipHelper : ShapeBase {

    /**
     * Rebuilt on every background or bounds change and installed on bitmapPaint, so the image is
     * painted through the shader rather than drawn as a bitmap.
     */
    var shader: BitmapShader? = null
    /**
     * Clip outline built by updatePath from the full bounds, not the inset drawableRect.
     */
    lateinit var path: Path
    lateinit var drawableRect: RectF
    lateinit var bitmapPaint: Paint
    lateinit var shaderMatrix: Matrix
    /**
     * Cached sizes of the current bitmap, read by updateShaderMatrix.
     */
    var bitmapWidth: Int = 0
    var bitmapHeight: Int = 0
    lateinit var shadowPaint: Paint
    val shadowRect: RectF = RectF()
    val shadowPath: Path = Path()

    constructor(view: View, context: Context, attributeSet: AttributeSet?, attrs: IntArray, attrIndex: IntArray) : super(
        view,
        context,
        attributeSet,
        attrs,
        attrIndex
    ) {
        initPaints()
    }

    /**
     * Fires on each background change, so the bitmap and shader follow the latest drawable.
     */
    override fun onBackgroundChanged(background: Drawable?) {
        updateDrawable(background)
    }

    /**
     * updateBounds must come first, since the shader matrix is computed from the drawableRect it
     * sets.
     */
    override fun onBoundsChanged(left: Int, top: Int, right: Int, bottom: Int) {
        updateBounds()
        updateShader()
        updateShadow()
        updatePath()
    }

    override fun drawForeground(canvas: Canvas?) {
    }

    override fun clipCanvas(canvas: Canvas?) {
        canvas?.clipPath(path)
    }

    /**
     * The shadow is drawn before the image so that the image covers its inner part, and only when
     * borderWidth is positive.
     */
    override fun draw(canvas: Canvas?): Boolean {
        if (isCircle) {
            if (borderWidth > 0) {
                canvas?.drawOval(shadowRect, shadowPaint)
            }

            // The circle is centred in drawableRect with radius half its shorter side, e.g. an 80
            // by 60 rectangle gives radius 30.
            canvas?.drawCircle(
                drawableRect.centerX(),
                drawableRect.centerY(),
                min(drawableRect.height() / 2.0f, drawableRect.width() / 2.0f),
                bitmapPaint
            )
        } else if (topLeftRadius > 0f || topRightRadius > 0f || bottomLeftRadius > 0f || bottomRightRadius > 0f) {
            if (borderWidth > 0) {
                shadowPath.reset()
                shadowPath.addRoundRect(
                    shadowRect,
                    floatArrayOf(
                        topLeftRadius, topLeftRadius,
                        topRightRadius, topRightRadius,
                        bottomRightRadius, bottomRightRadius,
                        bottomLeftRadius, bottomLeftRadius
                    ),
                    Path.Direction.CW
                )
                canvas?.drawPath(shadowPath, shadowPaint)
            }

            // A fresh local path that shadows the clip path field, so clipping is left unchanged.
            val path = Path()
            path.addRoundRect(
                drawableRect,
                floatArrayOf(
                    topLeftRadius, topLeftRadius,
                    topRightRadius, topRightRadius,
                    bottomRightRadius, bottomRightRadius,
                    bottomLeftRadius, bottomLeftRadius
                ),
                Path.Direction.CW
            )

            canvas?.drawPath(path, bitmapPaint)
        } else {
            if (borderWidth > 0) {
                canvas?.drawRoundRect(shadowRect, radius, radius, shadowPaint)
            }

            canvas?.drawRoundRect(drawableRect, radius, radius, bitmapPaint)
        }

        return true
    }

    private fun updateDrawable(drawable: Drawable?) {
        this.drawable = drawable
        // A new bitmap is taken from each drawable, and the view is invalidated so draw runs with
        // the new shader.
        this.bitmap = this.drawable.toBitmap()
        updateShader()
        view.invalidate()
    }

    private fun updateShader() {
        // Without a drawable or bitmap this returns early, and bitmapPaint keeps whatever shader
        // it had.
        if (drawable == null || bitmap == null) {
            return
        }

        bitmapWidth = bitmap!!.width
        bitmapHeight = bitmap!!.height

        // CLAMP repeats the bitmap's edge pixels wherever the shape extends past the image.
        val tileMode = Shader.TileMode.CLAMP
        shader = BitmapShader(bitmap!!, tileMode, tileMode)

        if (bitmap!!.width != 2) {
            updateShaderMatrix()
        }

        bitmapPaint.isAntiAlias = true
        bitmapPaint.shader = shader
    }

    private fun updateBounds() {
        // The image is inset on all sides by borderWidth, e.g. bounds 0..100 with borderWidth 10
        // gives 10..90.
        var left = bounds.left + borderWidth
        var top = bounds.top + borderWidth
        var right = bounds.right - borderWidth
        var bottom = bounds.bottom - borderWidth

        drawableRect.set(
            left,
            top,
            right,
            bottom
        )

        // A positive offset moves the left or top edge inward, otherwise the right or bottom edge:
        // with the rectangle above, offsetX 5 gives left 15, and offsetX -5 gives right 85.
        if (offsetX > 0) {
            left += offsetX
        } else {
            right += offsetX
        }

        if (offsetY > 0) {
            top += offsetY
        } else {
            bottom += offsetY
        }

        shadowRect.set(
            left,
            top,
            right,
            bottom
        )
    }

    private fun updateShadow() {
        if (borderWidth > 0) {
            shadowPaint.color = Color.TRANSPARENT
            shadowPaint.style = Paint.Style.STROKE
            // With borderWidth 12 the stroke is 3 wide and the blur radius is 10.
            shadowPaint.strokeWidth = (borderWidth / 4).toFloat()

            // A fully opaque shadow colour is lowered to alpha 254
            if (ColorHelper.withAlpha(shadowColor, 255) == shadowColor) {
                shadowColor = ColorHelper.withAlpha(shadowColor, 254)
            }
            shadowPaint.color = shadowColor
            shadowPaint.maskFilter =
                BlurMaskFilter(borderWidth / 1.2f, BlurMaskFilter.Blur.NORMAL)
        } else {
            shadowPaint.clearShadowLayer()
        }
    }

    private fun updateShaderMatrix() {
        var scale: Float
        var dx = 0f
        var dy = 0f

        shaderMatrix.set(null)

        // Scales to cover the rectangle, then centres the overflow: a 200 by 100 bitmap in an 80
        // by 80 rectangle gets scale 0.8 and dx (80 - 160) * 0.5 = -40.
        if (bitmapWidth * drawableRect.height() > drawableRect.width() * bitmapHeight) {
            scale = drawableRect.height() / bitmapHeight.toFloat()
            dx = (drawableRect.width() - bitmapWidth * scale) * 0.5f
        } else {
            scale = drawableRect.width() / bitmapWidth.toFloat()
            dy = (drawableRect.height() - bitmapHeight * scale) * 0.5f
        }

        shaderMatrix.setScale(scale, scale)
        // The centring shift into drawableRect is applied only when isCentered is set. Each offset
        // has 0.5 added before it is truncated to an Int.
        if (isCentered) {
            shaderMatrix.postTranslate(
                (dx + 0.5f).toInt() + drawableRect.left,
                (dy + 0.5f).toInt() + drawableRect.top
            )
        }

        shader?.setLocalMatrix(shaderMatrix)
    }

    fun initPaints() {
        // Lets the view run its own draw pass so that draw is reached.
        view.setWillNotDraw(false)
        drawableRect = RectF()
        path = Path()
        bitmapPaint = Paint()
        shaderMatrix = Matrix()
        shadowPaint = Paint()
    }

    fun updatePath() {
        path.reset()
        when {
            isCircle -> {
                // Same shape order as draw, so the clip matches the painted shape.
                path.addOval(bounds, Path.Direction.CCW)
            }

            topLeftRadius > 0f || topRightRadius > 0f || bottomLeftRadius > 0f || bottomRightRadius > 0f -> {
                path.addRoundRect(
                    bounds,
                    floatArrayOf(
                        topLeftRadius, topLeftRadius,
                        topRightRadius, topRightRadius,
                        bottomRightRadius, bottomRightRadius,
                        bottomLeftRadius, bottomLeftRadius
                    ),
                    Path.Direction.CCW
                )
            }

            else -> {
                path.addRoundRect(bounds, radius, radius, Path.Direction.CCW)
            }
        }
    }
}
