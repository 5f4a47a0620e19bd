/*
 * Shows a warning panel with a title, content text and confirm and cancel buttons, and wobbles the
 * confirm button through a WobbleAnimator. All animation control acts only while the view is
 * visible. A click first pauses a running animation, then reports CONFIRMED or CANCEL to the
 * single registered callback, and dismiss drops that callback and cancels the animation.
 */
package com.galsanex.module_gardarix.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import animation2.WobbleAnimator

import res.IdRes
import res.LayoutIds

class WarningTransHalfBlackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {
    companion object {
        /**
         * These values are what the callback receives from onClick.
         */
        const val CANCEL = 2
        const val CONFIRMED = 1
    }

    val btnConfirm: TextView
    val btnCancel: TextView
    val title: TextView
    val content: TextView
    private val controller: WobbleAnimator
    /**
     * Only one callback is held: setCallback replaces it, and after dismiss clicks report nothing.
     */
    private var callback: ((result: Int) -> Unit)? = null

    init {
        // Attaching to this FrameLayout puts the layout's children inside it, which the
        // findViewById calls below depend on.
        LayoutInflater.from(context).inflate(LayoutIds.warningView, this, true)
        btnConfirm = findViewById(IdRes.btnConfirm)
        btnCancel = findViewById(IdRes.btnCancel)
        title = findViewById(IdRes.title)
        content = findViewById(IdRes.content)
        btnConfirm.setOnClickListener(this)
        btnCancel.setOnClickListener(this)
        controller = WobbleAnimator(btnConfirm)
    }

    /**
     * Cancels the animation only when visible; visibility itself is left unchanged.
     */
    fun dismiss() {
        callback = null
        if (visibility == VISIBLE) {
            controller.cancel()
        }
    }

    fun pauseAnimation() {
        if (visibility == VISIBLE && controller.isRunning) {
            controller.pause()
        }
    }

    fun resumeAnimation() {
        if (visibility == VISIBLE && controller.isPaused) {
            controller.resume()
        }
    }

    fun setCallback(callback: (result: Int) -> Unit) {
        this.callback = callback
    }

    /**
     * A paused animation is resumed, an idle one started, and a running one left alone.
     */
    fun startAnimation() {
        if (visibility == VISIBLE) {
            if (controller.isPaused) controller.resumeIfPaused()
            else if (!controller.isRunning) controller.startAnimation(false)
        }
    }

    fun pauseAnimationIfRunning() {
        if (visibility == VISIBLE && controller.isRunning) {
            controller.pauseIfPlaying()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            IdRes.btnConfirm -> {
                // The animation is paused before the callback runs, so a callback can restart it
                // through startAnimation.
                pauseAnimationIfRunning()
                callback?.invoke(CONFIRMED)
            }
            IdRes.btnCancel -> {
                pauseAnimationIfRunning()
                callback?.invoke(CANCEL)
            }
        }
    }
}

private val WobbleAnimator.isRunning get() = isRunning()

private val WobbleAnimator.isPaused get() = isPaused()
