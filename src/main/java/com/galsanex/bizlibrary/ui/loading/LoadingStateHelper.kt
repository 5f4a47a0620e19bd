/*
 * Fills a loading overlay, given its root view, with one of three states or a reset. On every call
 * showState looks up the tip image, tip text and button, then sets the image, the localized text,
 * the button's visibility and its colour for the chosen mode. Only the loading mode shows the
 * button and wires it to the caller's callback through onButtonClicked. bindRootClick is called
 * separately, once per root.
 */
package com.galsanex.bizlibrary.ui.loading

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.storage2.AppInitializer
import res.DigitKeys
import res.StringResources
import res.ViewIds

/**
 * 负责管理加载状态、空状态、错误状态三种模式
 */
class LoadingStateHelper private constructor() {
    companion object Factory {
        const val STATE_LOADING = 0  // 加载状态
        const val STATE_EMPTY = 1    // 空状态
        const val STATE_ERROR = 2    // 错误状态

        // 重置为默认状态-隐藏控制标识
        const val RESET_HIDDEN = -1

        fun newInstance(): LoadingStateHelper {
            return LoadingStateHelper()
        }

        /**
         * Ignores the clicked view and just runs the callback that was handed to showState.
         */
        fun onButtonClicked(onButtonClick: () -> Unit, v: View) {
            onButtonClick.invoke()
        }

        /**
         * Does nothing, but giving the root any listener makes it clickable, so it consumes taps
         * that would otherwise reach the views under the overlay.
         */
        fun onRootClick(v: View) {

        }
    }

    /**
     * Holds the last mode applied by showState. It stays unchanged when showState gets a value
     * outside the four constants, because that when has no else branch.
     */
    private var currentMode: Int = RESET_HIDDEN

    /**
     * 给根布局设置空的点击监听，拦截点击事件
     */
    fun bindRootClick(rootView: View) {
        val rootLayout = rootView.findViewById<FrameLayout>(ViewIds.loadingRoot)
        rootLayout.setOnClickListener { onRootClick(it) }
    }

    /**
     * Each finder declares a non-null return type, so a root without the id fails here with a
     * null-check exception instead of returning null.
     */
    fun findButton(rootView: View): TextView {
        return rootView.findViewById(ViewIds.loadingButton)
    }

    fun findTipsImage(rootView: View): ImageView {
        return rootView.findViewById(ViewIds.tipsImage)
    }

    fun findTipsText(rootView: View): TextView {
        return rootView.findViewById(ViewIds.tipsText)
    }

    /**
     * 根据传入的模式显示对应状态view
     *
     * @param type 类型
     */
    fun showState(type: Int, rootView: View, onButtonClick: () -> Unit) {
        val tipsImageView = rootView.findViewById<ImageView>(ViewIds.tipsImage)
        val tipsTextView = rootView.findViewById<TextView>(ViewIds.tipsText)
        val buttonTextView = rootView.findViewById<TextView>(ViewIds.loadingButton)

        // Example: showState(STATE_EMPTY, ...) after a loading call sets the empty image and text
        // and hides the button, but the button's click listener from the loading call stays
        // attached.
        when (type) {
            STATE_LOADING -> {
                // 显示加载状态
                currentMode = STATE_LOADING
                tipsImageView.setImageResource(DigitKeys.loadingImage)
                tipsTextView.text =
                    AppInitializer.instance.getLocalizedString(60060)
                buttonTextView.text =
                    AppInitializer.instance.getLocalizedString(60063)
                buttonTextView.visibility = View.VISIBLE
                //移除背景图
                if (null != buttonTextView.background)
                    buttonTextView.background = null
                //设置纯色背景
                buttonTextView.setBackgroundResource(StringResources.buttonBackground)
                buttonTextView.setTextColor(Color.BLACK)
                //重试按钮监听
                buttonTextView.setOnClickListener { onButtonClicked(onButtonClick, it) }
            }

            STATE_EMPTY -> {
                // 显示空状态
                currentMode = STATE_EMPTY
                tipsImageView.setImageResource(DigitKeys.emptyImage)
                tipsTextView.text =
                    AppInitializer.instance.getLocalizedString(60061)
                buttonTextView.visibility = View.GONE
                buttonTextView.setTextColor(Color.BLACK)
            }

            STATE_ERROR -> {
                // 显示错误状态
                currentMode = STATE_ERROR
                tipsImageView.setImageResource(DigitKeys.errorImage)
                tipsTextView.text =
                    AppInitializer.instance.getLocalizedString(60062)
                buttonTextView.visibility = View.GONE
                buttonTextView.setTextColor(Color.BLACK)
            }

            // Only the button is hidden here; the image and text keep whatever the previous mode
            // set.
            RESET_HIDDEN -> {
                currentMode = RESET_HIDDEN
                buttonTextView.visibility = View.GONE
                buttonTextView.setTextColor(Color.BLACK)
            }
        }
    }
}
