/*
 * A bottom panel for translation settings that inflates its layout into itself, slides its content
 * in and out with two animations, and closes when the padding area around the content is tapped.
 * The showing flag changes at once in show() and hide(), but visibility and the tap-to-close
 * listener change only when an animation ends, so isShowing() reports the requested state rather
 * than what is on screen. Callers fill in the labels with bindTexts() and set the switch and
 * language text with setLanguageState(). swSwitch and langParent are public so callers can attach
 * their own listeners.
 */
package com.galsanex.bizlibrary.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.config3.AppConfigs
import app.storage2.AppInitializer
import res.AnimationIds
import res.DialogDefaults
import res.DigitKeys
import res.ViewIds

class POBotTranslateSettingView(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs), View.OnClickListener {
    private val containerView: View
    private val coreView: View
    private lateinit var paddingView: View
    private lateinit var animationTarget: View
    private lateinit var tvSwitchDes: TextView
    private lateinit var tvTitle: TextView
    val swSwitch: SwitchCompat
    private lateinit var tvLangDes: TextView
    private lateinit var tvTransLangDes: TextView
    private lateinit var imgArrow: ImageView
    val langParent: ConstraintLayout

    private var showing = false

    private lateinit var botIn: Animation
    private lateinit var botOut: Animation

    init {
        containerView = this
        // With attachToRoot set to true, inflate returns this view itself, so coreView and
        // containerView are the same object, and findViewById searches the inflated children.
        coreView = LayoutInflater.from(context).inflate(DialogDefaults.botTranslateSetting, this, true)
        botIn = AnimationUtils.loadAnimation(rootView.context, AnimationIds.botIn)
        botOut = AnimationUtils.loadAnimation(rootView.context, AnimationIds.botOut)
        paddingView = coreView.findViewById(ViewIds.paddingView)
        animationTarget = coreView.findViewById(ViewIds.animationTarget)
        tvSwitchDes = coreView.findViewById(ViewIds.tvSwitchDes)
        tvTitle = coreView.findViewById(ViewIds.tvTitle)
        swSwitch = coreView.findViewById(ViewIds.swSwitch)
        tvLangDes = coreView.findViewById(ViewIds.tvLangDes)
        tvTransLangDes = coreView.findViewById(ViewIds.tvTransLangDes)
        imgArrow = coreView.findViewById(ViewIds.imgArrow)
        langParent = coreView.findViewById(ViewIds.langParent)
        // This is checked once, at construction. If AppConfigs becomes right-to-left later, the arrow
        // image is not swapped.
        if (AppConfigs.getInstance().isRtl) {
            imgArrow.setImageResource(DigitKeys.arrowAlternate)
        }
        bindAnimationListeners()
    }

    /**
     * Runs once from init. The padding tap listener is attached only after the slide-in finishes
     * and removed when the slide-out finishes, so taps during either animation do nothing. Calling
     * this again replaces both listeners.
     */
    fun bindAnimationListeners() {
        botIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                paddingView.setOnClickListener(this@POBotTranslateSettingView)
            }
        })

        botOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                paddingView.setOnClickListener(null)
                containerView.visibility = View.GONE
            }
        })
    }

    /**
     * Not called from init, so the three labels keep their layout text until a caller invokes
     * this.
     */
    fun bindTexts() {
        tvTitle.text = AppInitializer.getLocalizedString(60276)
        tvSwitchDes.text = AppInitializer.getLocalizedString(60064)
        tvLangDes.text = AppInitializer.getLocalizedString(60065)
    }

    fun isShowing(): Boolean {
        return showing
    }

    fun show() {
        showing = true
        containerView.visibility = View.VISIBLE
        animationTarget.startAnimation(botIn)
    }

    /**
     * The view stays visible until botOut ends; that animation's end listener then sets it to
     * GONE.
     */
    fun hide() {
        showing = false
        animationTarget.startAnimation(botOut)
    }

    /**
     * Setting isChecked fires any checked-change listener a caller has attached to swSwitch.
     */
    fun setLanguageState(isOpen: Boolean, userSelectedLang: String) {
        swSwitch.isChecked = isOpen
        tvTransLangDes.text = userSelectedLang
    }

    override fun onClick(v: View?) {
        if (v == paddingView) {
            hide()
        }
    }
}
