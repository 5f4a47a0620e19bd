/*
 * Shows a block of text with an arrow that toggles between expanded and collapsed. Clicking either
 * the text or the arrow flips the expanded flag, animates an integer property of the text view and
 * swaps the arrow icon. That flag alone decides which way the next click goes.
 */
package com.galsanex.bizlibrary.ui

import android.text.TextUtils
import res.DialogDefaults
import res.DigitKeys
import res.ViewIds
import app.storage2.AppInitializer

class POExpandTextLayout(context: android.content.Context, attrs: android.util.AttributeSet?) :
    android.widget.FrameLayout(context, attrs), android.view.View.OnClickListener {

    private var expanded = false
    private val rootView: android.view.View
    val contentView: android.widget.TextView
    val expandArrow: android.widget.ImageView
    var lineLimit = -1
    private var animator: android.animation.ObjectAnimator? = null
    private var expandCallback: kotlin.jvm.functions.Function1<Boolean, kotlin.Unit>? = null

    init {
        // Inflation attaches the layout to this frame, so the lookups below search inside it.
        rootView = android.view.LayoutInflater.from(context).inflate(DialogDefaults.layout_expand_text, this, true)

        contentView = rootView.findViewById(ViewIds.tv_content)
        expandArrow = rootView.findViewById(ViewIds.iv_expand_arrow)

        contentView.setOnClickListener(this)
        expandArrow.setOnClickListener(this)
    }

    fun setContentText(content: String?) {
        // Null or empty text is ignored, which leaves the previous text and visibility unchanged.
        if (TextUtils.isEmpty(content)) {
            return
        }
        contentView?.setText(content)
        contentView?.setVisibility(android.view.View.VISIBLE)
        expandArrow?.setVisibility(android.view.View.VISIBLE)
    }

    fun hideContent() {
        // INVISIBLE keeps the space the views take up, unlike GONE.
        contentView?.setVisibility(android.view.View.INVISIBLE)
        expandArrow?.setVisibility(android.view.View.INVISIBLE)
    }

    fun animateExpand() {
        // With a single target value the animator reads the start value from the property's
        // getter, so it runs from the current value to 15 over 200 ms.
        animator = android.animation.ObjectAnimator.ofInt(
            contentView,
            AppInitializer.instance.getLocalizedString(30494),
            *intArrayOf(15)
        )
        // duration is a non-null Long, so this block runs whenever an animator exists.
        animator?.duration?.apply {
            animator?.duration = (200).toLong()
            animator?.start()
        }
    }

    fun animateCollapse() {
        // Same animation as animateExpand, but it ends at 3.
        animator = android.animation.ObjectAnimator.ofInt(
            contentView,
            AppInitializer.instance.getLocalizedString(30494),
            *intArrayOf(3)
        )
        animator?.duration?.apply {
            animator?.duration = (200).toLong()
            animator?.start()
        }
    }

    fun isExpanded(): Boolean {
        return expanded
    }

    override fun onClick(v: android.view.View?) {
        if (v?.getId() == ViewIds.tv_content || v?.getId() == ViewIds.iv_expand_arrow) {
            // The flag changes after the animation starts but before the callback, so the callback
            // receives the new state, e.g. true right after expanding.
            if (isExpanded()) {
                animateCollapse()
                expanded = false
                expandArrow?.setImageResource(DigitKeys.ic_collapsed_arrow)
                if (expandCallback != null) {
                    expandCallback?.invoke(isExpanded())
                }
            } else {
                animateExpand()
                expanded = true
                expandArrow?.setImageResource(DigitKeys.ic_expanded_arrow)
                if (expandCallback != null) {
                    expandCallback?.invoke(isExpanded())
                }
            }
        }
    }
}
