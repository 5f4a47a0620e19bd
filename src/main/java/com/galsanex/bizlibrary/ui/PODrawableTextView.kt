/*
 * Reads up to four compound drawables and a shared pixel size from the view's styled attributes,
 * sizes each drawable to that box and installs them around the text. The constructor does this
 * once. Afterwards loadBoundedDrawable produces new drawables sized to the same box, and
 * setDrawables replaces all four sides at once so the exposed properties match what is drawn.
 */
package com.galsanex.bizlibrary.ui

import androidx.core.content.res.ResourcesCompat
import app.logger.Logger
import res.Styleables
import androidx.appcompat.widget.AppCompatTextView

class PODrawableTextView @JvmOverloads constructor(
    context: android.content.Context,
    attrs: android.util.AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {
    var drawableRight: android.graphics.drawable.Drawable? = null
        private set

    var drawableLeft: android.graphics.drawable.Drawable? = null
        private set

    var drawableTop: android.graphics.drawable.Drawable? = null
        private set

    var drawableBottom: android.graphics.drawable.Drawable? = null
        private set

    /**
     * Width and height in pixels are shared by every drawable this view sizes, and stay 0 when the
     * attribute is absent, which gives zero-size bounds.
     */
    var drawableWidth: Int = 0
        private set

    var drawableHeight: Int = 0
        private set

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, Styleables.PODrawableTextView)
        val indexCount = typedArray.indexCount
        for (i in 0 until indexCount) {
            // getIndex walks only the attributes actually present in the styled array, so unset
            // ones keep their defaults.
            val index = typedArray.getIndex(i)
            if (index == Styleables.PODrawableTextView_drawableRight) {
                drawableRight = typedArray.getDrawable(index)
            } else if (index == Styleables.PODrawableTextView_drawableLeft) {
                drawableLeft = typedArray.getDrawable(index)
            } else if (index == Styleables.PODrawableTextView_drawableTop) {
                drawableTop = typedArray.getDrawable(index)
            } else if (index == Styleables.PODrawableTextView_drawableBottom) {
                drawableBottom = typedArray.getDrawable(index)
            } else if (index == Styleables.PODrawableTextView_drawableWidth) {
                drawableWidth = typedArray.getDimensionPixelSize(index, 0)
            } else if (index == Styleables.PODrawableTextView_drawableHeight) {
                drawableHeight = typedArray.getDimensionPixelSize(index, 0)
            }
        }
        // Bounds are applied after the loop because the size attributes may come after the
        // drawables. setCompoundDrawables draws with these bounds, not the drawables' intrinsic
        // size.
        drawableLeft?.setBounds(0, 0, drawableWidth, drawableHeight)
        drawableRight?.setBounds(0, 0, drawableWidth, drawableHeight)
        drawableTop?.setBounds(0, 0, drawableWidth, drawableHeight)
        drawableBottom?.setBounds(0, 0, drawableWidth, drawableHeight)
        setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom)
        // A failure to recycle is only logged, so construction still completes.
        try {
            typedArray.recycle()
        } catch (exception: Exception) {
            Logger.logException(exception)
        }
    }

    fun loadDrawable(drawableId: Int): android.graphics.drawable.Drawable? {
        return ResourcesCompat.getDrawable(resources, drawableId, null)
    }

    fun loadBoundedDrawable(drawableId: Int): android.graphics.drawable.Drawable? {
        val drawable = loadDrawable(drawableId)
        // Uses the size read at construction, e.g. 24 by 24 px gives bounds 0,0,24,24.
        drawable?.setBounds(0, 0, drawableWidth, drawableHeight)
        return drawable
    }

    /**
     * No bounds are applied here, so callers pass drawables that are already sized, such as those
     * from loadBoundedDrawable. A null argument clears that side.
     */
    fun setDrawables(
        dl: android.graphics.drawable.Drawable?,
        dt: android.graphics.drawable.Drawable?,
        dr: android.graphics.drawable.Drawable?,
        db: android.graphics.drawable.Drawable?,
    ) {
        drawableLeft = dl
        drawableTop = dt
        drawableRight = dr
        drawableBottom = db
        setCompoundDrawables(dl, dt, dr, db)
    }
}
