/*
 * Watches raw touch coordinates in dispatchTouchEvent to detect taps, and always passes every
 * event on to its children. ACTION_DOWN stores the start position. ACTION_MOVE records the largest
 * movement and can post a check that runs 200 ms later and compares a move position with the
 * start. ACTION_UP fires onTap when the movement stayed inside the touch slop. A start position of
 * zero in both axes means no gesture is being tracked. resetTouch sets that state, and the MOVE
 * guard, the UP guard and the delayed check all test for it.
 */
package com.galsanex.bizlibrary.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import app.dialog.NoopAction
import app.logger.Logger
import kotlin.math.abs

class PORvBotReadingHost : FrameLayout {

    /**
     * Counts MOVE events that arrive while a delayed check is pending. Despite its name, it does
     * not count fingers.
     */
    private var pointerCount: Int = 0
    private var doNotIntercept = false
    private var maxDeltaX: Float = 0f
    private var maxDeltaY: Float = 0f

    private var onTap: (() -> Unit)? = null

    private var downX = 0f
    private var downY = 0f
    /**
     * The system distance in pixels that a finger may drift and still count as a tap.
     */
    private var touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var tapPending = false
    private var tapRunnable: Runnable? = null

    private var interceptCallback: () -> Unit = NoopAction

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    fun setOnTapListener(listener: (() -> Unit)?) {
        this.onTap = listener
    }

    fun setInterceptCallback(callback: () -> Unit) {
        this.interceptCallback = callback
    }

    /**
     * Zeroing the start position also marks that no gesture is active. Later MOVE and UP events,
     * and a pending check, skip their tap logic until the next ACTION_DOWN.
     */
    fun resetTouch() {
        maxDeltaX = 0f
        maxDeltaY = 0f
        downX = 0f
        downY = 0f
    }

    /**
     * Removes the queued check. If it has already started, it still exits early because resetTouch
     * zeroed the start position.
     */
    fun cancelPendingTap() {
        resetTouch()
        tapRunnable?.let {
            removeCallbacks(it)
            tapRunnable = null
            tapPending = false
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        try {
            when (ev?.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = ev.rawX
                    downY = ev.rawY
                    pointerCount = 0
                }
                MotionEvent.ACTION_MOVE -> {
                    if (downX > 0 || downY > 0) {
                        val deltaX = abs(ev.rawX - downX)
                        val deltaY = abs(ev.rawY - downY)
                        if (maxDeltaX < deltaX) maxDeltaX = deltaX
                        if (maxDeltaY < deltaY) maxDeltaY = deltaY

                        // A move that already passes the slop in both axes, such as 30 and 30 px
                        // against a slop of 24, is passed on with no check scheduled. A move of 30
                        // and 5 px still schedules one.
                        if (!tapPending && (deltaX >= touchSlop && deltaY >= touchSlop)) {
                            return super.dispatchTouchEvent(ev)
                        }
                        if (!tapPending) {
                            tapPending = true
                            // The move position is captured now, so the delayed check judges this
                            // move and not a later one.
                            val moveRawX = ev.rawX
                            val moveRawY = ev.rawY
                            // re-check the movement after a short delay to detect a tap
                            tapRunnable = Runnable {
                                // Up, cancel or cancelPendingTap zeroed the position before the
                                // delay ran, so the check only clears the pending flag.
                                if (downY == 0f && downX == 0f) {
                                    tapPending = false
                                    return@Runnable
                                }
                                val rawX = moveRawX
                                val rawY = moveRawY
                                val deltaX = abs(rawX - downX)
                                val deltaY = abs(rawY - downY)
                                // Clears the start position so the ACTION_UP of the same gesture
                                // fails its guard and does not fire onTap a second time.
                                resetTouch()

                                // Example: start at (100,100) and move at (103,105) with a slop of
                                // 24 gives deltas of 3 and 5, so onTap fires. A delta of exactly 0
                                // in either axis gives no tap.
                                if (deltaX < touchSlop && deltaY < touchSlop) {
                                    if (deltaX > 0 && deltaY > 0) {
                                        onTap?.invoke()
                                        pointerCount = 0
                                    }
                                }
                                tapPending = false
                            }
                            postDelayed(tapRunnable, 200)
                        } else {
                            pointerCount++
                        }
                    }
                }
                MotionEvent.ACTION_UP -> {
                    if (downX > 0 || downY > 0) {
                        if (pointerCount == 1) {
                            onTap?.invoke()
                        } else {
                            // A touch with no MOVE at all keeps both maximums at 0, so a simple
                            // press and release counts as a tap.
                            if (maxDeltaX < touchSlop &&
                                maxDeltaY < touchSlop && (maxDeltaX >= 0f || maxDeltaY >= 0f)) {
                                onTap?.invoke()
                            }
                        }
                    }
                    resetTouch()
                    pointerCount = 0
                }
                else -> {
                    // Covers ACTION_CANCEL and multi-touch actions, whose action value carries
                    // pointer bits. Resetting makes the gesture count as untracked until the next
                    // down.
                    resetTouch()
                }
            }
        } catch (ex: Exception) {
            // An exception is only logged, and the event still goes on to the children below.
            Logger.logException(ex)
        }

        // The result from the children is returned unchanged, so tap detection never consumes an
        // event.
        return super.dispatchTouchEvent(ev)
    }

    fun setDoNotInterceptTouchEvent(canIntercept: Boolean) {
        doNotIntercept = canIntercept
    }
}
