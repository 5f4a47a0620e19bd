/*
 * Draws a horizontal 15-day check-in track: a two-colour line split at the current day count,
 * milestone dots for days 1, 3, 7 and 15, three reward icons above the milestones and three
 * localized labels below. setCheckInDays stores a day count between 0 and 15 and raises
 * needsRedraw, and setIconList loads the icons and posts an invalidate. onDraw goes through
 * drawFrame or drawContent, and both read AppConfigs on every pass before handing the canvas to
 * drawLtr or drawRtl, so the direction can change between frames. All geometry is recomputed from
 * the view width on each draw.
 */
package com.galsanex.services_task.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import checkin.model.ContinuousSignRewardInfoEntity
import app.config3.AppConfigs
import app.image.ImageLoader
import app.storage2.AppInitializer
import theme.ThemeColors
import app.util.DisplayUtil

class RBCheckInProgressBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Days already checked in, kept within 0..15 by setCheckInDays; it sets where the line changes
     * colour and which milestone dots use the check-in colour.
     */
    private var checkInDays = 0
    /**
     * Reward icons for the day-3, day-7 and day-15 milestones, in that order; each stays null
     * until setIconList succeeds, and a null icon is not drawn.
     */
    private var firstIcon: Drawable? = null
    private var secondIcon: Drawable? = null
    private var thirdIcon: Drawable? = null
    /**
     * Set by setCheckInDays and cleared by drawFrame after one pass, so only the first onDraw
     * after a new day count goes through drawFrame.
     */
    private var needsRedraw = false
    private lateinit var checkInPaint: Paint
    private lateinit var noCheckInPaint: Paint
    private lateinit var textPaint: Paint
    private val strokeWidth = DisplayUtil.dpToPx(context, 5f).toFloat()
    private val slotCount = 15
    private val edgeDotRadius = DisplayUtil.dpToPx(context, 6f).toFloat()
    private val dotRadius = DisplayUtil.dpToPx(context, 8f).toFloat()
    private val noCheckInColor = ContextCompat.getColor(context, ThemeColors.noCheckIn)
    private val checkInColor = ContextCompat.getColor(context, ThemeColors.checkIn)
    private val textColor = ContextCompat.getColor(context, ThemeColors.txt)
    private val topMargin = DisplayUtil.dpToPx(context, 6f).toFloat()
    private val textOffset = DisplayUtil.dpToPx(context, 8f).toFloat()
    private val animationDuration = 200
    private val iconWidth = DisplayUtil.dpToPx(context, 26f)
    private val iconHeight = DisplayUtil.dpToPx(context, 20f)
    /**
     * Icons end at this y; the first icon spans iconHeight above it, and the other two start at y
     * = 0.
     */
    private val iconBottom = DisplayUtil.dpToPx(context, 24f)
    private val textWidth = DisplayUtil.dpToPx(context, 30f)
    /**
     * Half of this inset is kept clear at the right end, where the LTR track ends and its last dot
     * sits at width - endInset / 2.
     */
    private val endInset = DisplayUtil.dpToPx(context, 35f)

    init {
        initPaints()
    }

    /**
     * Used for the first draw after setCheckInDays; picks the mirrored layout when AppConfigs
     * reports right-to-left.
     */
    private fun drawFrame(canvas: Canvas?) {
        val currentConfig = AppConfigs.getInstance()
        if (currentConfig.isRtl) {
            drawRtl(canvas)
        } else {
            drawLtr(canvas)
        }
        // Requests another pass; because needsRedraw is cleared on the next line, that pass runs
        // through drawContent.
        postInvalidate()
        needsRedraw = false
    }

    private fun drawContent(canvas: Canvas?) {
        val currentConfig2 = AppConfigs.getInstance()
        if (currentConfig2.isRtl) {
            drawRtl(canvas)
        } else {
            drawLtr(canvas)
        }
    }

    private fun drawRtl(canvas: Canvas?) {
        // Integer division happens before the float conversion: with width 1035 px and endInset 70
        // px, (1035 - 35) / 15 = 66, so slotWidth is 66f and 15 slots end at 990.
        val slotWidth = ((width - endInset / 2) / slotCount).toFloat()
        // iconWidth doubles as the vertical gap that places the track below the icon row.
        val progressY = dotRadius + topMargin + iconWidth

        if (checkInDays < 15) {
            // Grey runs from the left and colour fills in from the right: with 5 days and
            // slotWidth 66, grey covers 1..661 and colour covers 661..990.
            canvas?.drawLine(1f, progressY, 1f + (15 - checkInDays) * slotWidth, progressY, noCheckInPaint)
            canvas?.drawLine(1f + (15 - checkInDays) * slotWidth, progressY, slotWidth * 15, progressY, checkInPaint)
        } else if (checkInDays == 15) {
            canvas?.drawLine(1f, progressY, slotWidth * 15, progressY, checkInPaint)
        }

        // Milestones mirror the LTR layout: day 1 at the right inset, day 3 at slot 12 (15 - 3),
        // day 7 at slot 8 and day 15 at the left end, each coloured once checkInDays reaches it.
        if (checkInDays < 1) canvas?.drawCircle((width - endInset / 2).toFloat(), progressY, edgeDotRadius, noCheckInPaint) else canvas?.drawCircle((width - endInset / 2).toFloat(), progressY, edgeDotRadius, checkInPaint)
        if (checkInDays < 3) canvas?.drawCircle(slotWidth * 12, progressY, dotRadius, noCheckInPaint) else canvas?.drawCircle(slotWidth * 12, progressY, dotRadius, checkInPaint)
        if (checkInDays < 7) canvas?.drawCircle(slotWidth * 8, progressY, dotRadius, noCheckInPaint) else canvas?.drawCircle(slotWidth * 8, progressY, dotRadius, checkInPaint)
        if (checkInDays < 15) canvas?.drawCircle(dotRadius, progressY, dotRadius, noCheckInPaint) else canvas?.drawCircle(dotRadius, progressY, dotRadius, checkInPaint)

        // Icon boxes are centred on the milestone x; the first sits lower, from iconBottom -
        // iconHeight down to iconBottom.
        val rect1 = Rect(
            (12 * slotWidth - iconWidth / 2).toInt(),
            iconBottom - iconHeight,
            (12 * slotWidth + iconWidth / 2).toInt(),
            iconBottom
        )
        firstIcon?.bounds = rect1
        firstIcon?.draw(canvas!!)

        val rect2 = Rect(
            (8 * slotWidth - iconWidth / 2).toInt(),
            0,
            (8 * slotWidth + iconWidth / 2).toInt(),
            iconBottom
        )
        secondIcon?.bounds = rect2
        secondIcon?.draw(canvas!!)

        // In RTL the third icon is pinned to the left edge rather than centred on the day-15 dot.
        val rect3 = Rect(0, 0, iconWidth, iconBottom)
        thirdIcon?.bounds = rect3
        thirdIcon?.draw(canvas!!)

        // Labels sit one dot diameter plus textOffset below the track, shifted left by half of
        // textWidth from their milestone x.
        val textY = progressY + dotRadius * 2 + textOffset
        canvas?.drawText(AppInitializer.getLocalizedString(60527), 12 * slotWidth - textWidth / 2, textY, textPaint)
        canvas?.drawText(AppInitializer.getLocalizedString(60528), slotWidth * 8 - textWidth / 2, textY, textPaint)
        canvas?.drawText(AppInitializer.getLocalizedString(60529), 0f, textY, textPaint)
    }

    private fun drawLtr(canvas: Canvas?) {
        // width / slotCount is integer division, for example 1000 / 15 = 66, so the 15 slots can
        // end short of the right edge.
        val slotWidth = (width / slotCount).toFloat()
        val progressTopY = topMargin + dotRadius + iconWidth
        if (checkInDays < 15) {
            // The coloured part grows from the left to checkInDays slots; with 0 days it has zero
            // length and the track is grey up to width - endInset / 2.
            canvas?.drawLine(1f, progressTopY, 1f + checkInDays * slotWidth, progressTopY, checkInPaint)
            canvas?.drawLine(1f + checkInDays * slotWidth, progressTopY, (width - endInset / 2).toFloat(), progressTopY, noCheckInPaint)
        } else if (checkInDays == 15) {
            // At a full 15 days only the coloured line is drawn, and it stops one dotRadius before
            // slot 15.
            canvas?.drawLine(1f, progressTopY, slotWidth * checkInDays - dotRadius, progressTopY, checkInPaint)
        }

        // Day 1 uses the smaller edge dot at the left end, days 3 and 7 sit at slots 3 and 7, and
        // day 15 sits at the right inset.
        if (checkInDays < 1) canvas?.drawCircle(edgeDotRadius, progressTopY, edgeDotRadius, noCheckInPaint) else canvas?.drawCircle(edgeDotRadius, progressTopY, edgeDotRadius, checkInPaint)
        if (checkInDays < 3) canvas?.drawCircle(slotWidth * 3, progressTopY, dotRadius, noCheckInPaint) else canvas?.drawCircle(slotWidth * 3, progressTopY, dotRadius, checkInPaint)
        if (checkInDays < 7) canvas?.drawCircle(slotWidth * 7, progressTopY, dotRadius, noCheckInPaint) else canvas?.drawCircle(slotWidth * 7, progressTopY, dotRadius, checkInPaint)
        if (checkInDays < 15) canvas?.drawCircle((width - endInset / 2).toFloat(), progressTopY, dotRadius, noCheckInPaint) else canvas?.drawCircle((width - endInset / 2).toFloat(), progressTopY, dotRadius, checkInPaint)

        val rect1 = Rect(
            (3 * slotWidth - iconWidth / 2).toInt(),
            iconBottom - iconHeight,
            (3 * slotWidth + iconWidth / 2).toInt(),
            iconBottom
        )
        firstIcon?.bounds = rect1
        firstIcon?.draw(canvas!!)

        val rect2 = Rect(
            (7 * slotWidth - iconWidth / 2).toInt(),
            0,
            (7 * slotWidth + iconWidth / 2).toInt(),
            iconBottom
        )
        secondIcon?.bounds = rect2
        secondIcon?.draw(canvas!!)

        val rect3 = Rect(
            width - endInset / 2 - iconWidth / 2,
            0,
            width - endInset / 2 + iconWidth / 2,
            iconBottom
        )
        thirdIcon?.bounds = rect3
        thirdIcon?.draw(canvas!!)

        val textY = progressTopY + dotRadius * 2 + textOffset
        canvas?.drawText(
            AppInitializer.getLocalizedString(60527),
            3 * slotWidth - textWidth / 2,
            textY,
            textPaint
        )

        canvas?.drawText(
            AppInitializer.getLocalizedString(60528),
            7 * slotWidth - textWidth / 2,
            textY,
            textPaint
        )

        // The last label is placed at a fixed offset from the right edge rather than centred on
        // its dot.
        canvas?.drawText(
            AppInitializer.getLocalizedString(60529),
            (width - endInset - 10).toFloat(),
            textY,
            textPaint
        )
    }

    private fun initPaints() {
        // Layout direction follows the locale, but the drawing code picks its mirrored layout from
        // AppConfigs, not from this property.
        layoutDirection = View.LAYOUT_DIRECTION_LOCALE
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        checkInPaint = Paint()
        checkInPaint.isAntiAlias = true
        checkInPaint.strokeWidth = strokeWidth
        checkInPaint.color = checkInColor
        // SRC mode makes each shape replace the pixels under it instead of blending with them, so
        // dots drawn after the line cover it fully.
        checkInPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
        checkInPaint.style = Paint.Style.FILL
        noCheckInPaint = Paint()
        noCheckInPaint.isAntiAlias = true
        noCheckInPaint.strokeWidth = strokeWidth
        noCheckInPaint.color = noCheckInColor
        noCheckInPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
        noCheckInPaint.style = Paint.Style.FILL
        textPaint = Paint()
        textPaint.isAntiAlias = true
        textPaint.color = textColor
        textPaint.textSize = DisplayUtil.dpToPx(context, 12f).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (needsRedraw) {
            drawFrame(canvas)
        } else {
            drawContent(canvas)
        }
    }

    fun setCheckInDays(days: Int) {
        var checkInDays = days
        // Values past a full cycle wrap around; negatives clamp to zero.
        if (checkInDays > 15) {
            // For example, 16 becomes 1 and 30 becomes 0, while exactly 15 is kept; the new value
            // appears on the view's next onDraw.
            checkInDays %= 15
        } else if (checkInDays < 0) {
            checkInDays = 0
        }
        this.checkInDays = checkInDays
        needsRedraw = true
    }

    fun setIconList(iconList: List<ContinuousSignRewardInfoEntity>?) {
        // With fewer than three entries any earlier icons stay in place; only the first three
        // entries are used, in list order.
        if (iconList.isNullOrEmpty() || iconList.size < 3) {
            return
        }
        firstIcon = ImageLoader.loadDrawableSync(context, iconList[0].rewardIcon)
        secondIcon = ImageLoader.loadDrawableSync(context, iconList[1].rewardIcon)
        thirdIcon = ImageLoader.loadDrawableSync(context, iconList[2].rewardIcon)
        // postInvalidate may be called from any thread, and it schedules a redraw that shows the
        // newly loaded icons.
        postInvalidate()
    }
}
