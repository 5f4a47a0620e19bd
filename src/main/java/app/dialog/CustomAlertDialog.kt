/*
 * Shows a configurable alert with a title, tip text, a tappable email line, a confirm button and
 * an optional cancel button. Callers chain the setters to store values in plain fields. onCreate
 * later copies those values into the inflated views, so the setters only take effect when called
 * before the dialog is first shown. Clicks on the three buttons all go through onClick, which
 * picks an action by comparing the clicked view.
 */
package app.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.image.ClipboardHelper
import app.storage2.AppInitializer
import res.DialogDefaults
import res.ThemeDefaults
import res.ViewIds

/**
 * The type value is passed back unchanged to ConfirmListener, so one listener can tell several
 * dialog kinds apart.
 */
open class CustomAlertDialog(
    context: Context,
    private val type: Int,
    themId: Int = ThemeDefaults.defaultTheme
) : AlertDialog(context, themId), View.OnClickListener {

    companion object

    fun interface ConfirmListener {
        fun onConfirm(type: Int)
    }

    private lateinit var tvEmail: TextView
    private lateinit var tvConfirm: TextView
    private lateinit var tvTip: TextView
    private lateinit var tvTipTitle: TextView
    private lateinit var tvCancel: TextView
    private lateinit var layoutRoot: ConstraintLayout
    private var confirmListener: ConfirmListener? = null
    /**
     * When true, confirm calls the listener and leaves the dialog open. When false, confirm only
     * dismisses the dialog and the listener is never called.
     */
    private var dismissOnConfirm: Boolean = false
    private var showCancel: Boolean = false
    private var tipTitle: String = ""
    private var tip: String = ""
    private var email: String = ""
    private var confirmText: String = ""

    fun setEmail(text: String): CustomAlertDialog = apply {
        email = text
    }

    fun setConfirmListener(listener: ConfirmListener): CustomAlertDialog = apply {
        confirmListener = listener
    }

    fun setConfirmText(text: String): CustomAlertDialog = apply {
        confirmText = text
    }

    fun setShowCancel(isShowCancel: Boolean): CustomAlertDialog = apply {
        showCancel = isShowCancel
    }

    fun setTip(text: String): CustomAlertDialog = apply {
        tip = text
    }

    fun setTipTitle(text: String): CustomAlertDialog = apply {
        tipTitle = text
    }

    fun setDismissOnConfirm(flag: Boolean): CustomAlertDialog = apply {
        dismissOnConfirm = flag
    }

    override fun onClick(v: View?) {
        when (v) {
            tvConfirm -> {
                if (dismissOnConfirm) {
                    // The !! throws if setDismissOnConfirm(true) was used without
                    // setConfirmListener, so both must be set together.
                    confirmListener!!.onConfirm(type)
                } else {
                    dismiss()
                }
            }

            // Tapping the email line hands its view to ClipboardHelper to copy its text.
            tvEmail -> ClipboardHelper.copyText(context, tvEmail)
            tvCancel -> dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(DialogDefaults.alertDialog)
        tvConfirm = findViewById(ViewIds.tvConfirm)
        tvEmail = findViewById(ViewIds.tvEmail)
        tvTip = findViewById(ViewIds.tvTip)
        tvTipTitle = findViewById(ViewIds.tvTipTitle)
        tvCancel = findViewById(ViewIds.tvCancel)
        layoutRoot = findViewById(ViewIds.layoutRoot)

        tvTipTitle.text = tipTitle
        tvTip.text = tip
        tvEmail.text = email
        // GONE rather than INVISIBLE, so the hidden cancel button takes no layout space.
        tvCancel.visibility = if (showCancel) View.VISIBLE else View.GONE
        tvConfirm.setOnClickListener(this)
        tvCancel.setOnClickListener(this)
        tvEmail.setOnClickListener(this)

        // An empty confirmText, including the unset default, falls back to a localized string from
        // AppInitializer.
        tvConfirm.text = if (TextUtils.isEmpty(confirmText)) {
            AppInitializer.instance.getLocalizedString(60073)
        } else {
            confirmText
        }
        tvCancel.text = AppInitializer.instance.getLocalizedString(60074)
    }
}
