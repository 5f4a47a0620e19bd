/*
 * Shows a dialog with a message, a checkbox that the agree text toggles, and a confirm text that
 * reports the box's state to one registered CheckCallback. The checked field mirrors the box only
 * when the agree or confirm text is tapped. Views exist only after onCreate, so calls made earlier
 * reach them through null-safe access and leave the UI unchanged.
 */
package com.galsanex.poptoon

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import ui.dialog.BaseDialog
import app.storage2.AppInitializer

/**
 * 提醒已阅读
 * 1.提醒文本
 * 2.阅读（可点击）
 * 3.是否已阅读
 */
class AgreeDialog(context: Activity) : BaseDialog(context) {

    private var tvMessage: TextView? = null
    private var tvConfirm: TextView? = null
    private var tvAgree: TextView? = null
    private var cbAgree: CheckBox? = null
    private var viewClose: View?=null
    private var checked: Boolean = false
    private var ivIcon: ImageView? =null

    interface CheckCallback {
        fun onChecked(checked: Boolean)
    }

    private var callback: CheckCallback? = null

    /**
     * Only one callback is held, so a later call replaces the earlier one.
     */
    fun setCheckCallback(callback: CheckCallback) {
        this.callback = callback
    }

    fun setCallback(callback: CheckCallback) = setCheckCallback(callback)

    /** Shows the box unchecked again, as after the picker it opened returns. */
    fun refresh() = resetChecked()

    fun resetChecked() {
        checked = false
        cbAgree?.isChecked = checked
    }

    /**
     * Resetting after the base dismissal means a reopened dialog starts unchecked.
     */
    override fun dismiss() {
        super.dismiss()
        resetChecked()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_agree)
        // tvMessage is bound to tv_title, and tvConfirm to tv_mame.
        tvMessage = findViewById(R.id.tv_title)
        tvConfirm = findViewById(R.id.tv_mame)
        tvAgree = findViewById(R.id.tv_agree)
        cbAgree = findViewById(R.id.cb_agree)
        ivIcon = findViewById(R.id.iv_icon)
        viewClose = findViewById(R.id.view_close)

        viewClose?.setOnClickListener {
            dismiss()
        }

        tvAgree?.setOnClickListener {
            // Reads the box and then writes its inverse, so each tap flips it; a missing box reads
            // as false.
            checked = cbAgree?.isChecked ?: false
            cbAgree?.isChecked = checked.not()
        }

        tvConfirm?.setOnClickListener {
            checked = cbAgree?.isChecked ?: false
            callback?.onChecked(checked)
        }

        ivIcon?.setOnClickListener {

        }

        tvMessage?.text = AppInitializer.instance.getLocalizedString(60003)
        tvAgree?.text = AppInitializer.instance.getLocalizedString(60004)
        tvConfirm?.text = AppInitializer.instance.getLocalizedString(60073)
    }
}
