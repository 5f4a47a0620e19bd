/*
 * Builds a bottom-anchored popup with two choices and a cancel option, all labelled from localized
 * strings. The init block inflates the layout and binds clicks and texts at construction, so the
 * popup is ready before setCallback or showAt is called. Choosing either option notifies the
 * optional ShareCallback first and then dismisses; cancel only dismisses.
 */
package app.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import app.storage2.AppInitializer
import res.DialogDefaults
import res.ViewIds

class SharePopup(context: Context) : PopupWindow(context) {

    interface ShareCallback {
        fun onFirstSelected()
        fun onSecondSelected()
    }

    private var tvFirst: TextView? = null
    private var tvSecond: TextView? = null
    private var tvCancelOption: TextView? = null
    /**
     * Null until setCallback is called; without it the option buttons just close the popup.
     */
    private var callback: ShareCallback? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        val root = LayoutInflater.from(context).inflate(DialogDefaults.sharePopup, null)
        contentView = root
        // Spans the full window width, while the height follows the inflated content.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable and outside-touchable with a background drawable set, so taps outside the
        // popup and the back key dismiss it.
        isFocusable = true
        isOutsideTouchable = true
        animationStyle = android.R.style.Animation_Dialog
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        tvFirst = root.findViewById(ViewIds.tvFirst)
        tvSecond = root.findViewById(ViewIds.tvSecond)
        tvCancelOption = root.findViewById(ViewIds.tvCancelOption)
        bindClicks()
        bindTexts()
    }

    private fun bindClicks() {
        tvCancelOption?.setOnClickListener { onCancelClick(it) }
        tvSecond?.setOnClickListener { onSecondClick(it) }
        tvFirst?.setOnClickListener { onFirstClick(it) }
    }

    private fun bindTexts() {
        tvCancelOption?.text = AppInitializer.instance.getLocalizedString(60074)
        tvSecond?.text = AppInitializer.instance.getLocalizedString(60077)
        tvFirst?.text = AppInitializer.instance.getLocalizedString(60078)
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onSecondClick(view: View) {
        callback?.onSecondSelected()
        dismiss()
    }

    private fun onFirstClick(view: View) {
        callback?.onFirstSelected()
        dismiss()
    }

    fun setCallback(callback: ShareCallback) {
        this.callback = callback
    }

    fun showAt(parent: View) {
        // Gravity.BOTTOM with zero offsets places the popup flush against the bottom of the window
        // that parent belongs to.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0)
    }
}
