/*
 * Shows an alert dialog with a title, body text, a close icon and two labelled buttons, and
 * reports button presses to a listener along with the dialog's type. Callers chain the setters and
 * then show the dialog. onCreate copies the stored strings into the views and sends clicks on all
 * three views through onClick.
 */
package app.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.res.DialogDefaults
import app.res.ThemeDefaults
import app.res.ViewIds

/**
 * The type is passed unchanged to each listener callback, so one listener can tell several dialogs
 * apart.
 */
class TipDialog(context: Context, val type: Int, themeId: Int = ThemeDefaults.defaultTheme) :
    AlertDialog(context, themeId), View.OnClickListener {
    private var listener: OnOperateClickListener? = null
    private var title = ""
    private var content = ""
    private var primaryLabel = ""
    private var secondaryLabel = ""

    private lateinit var closeButton: ImageView
    private lateinit var contentText: TextView
    private lateinit var titleText: TextView
    private lateinit var primaryButton: TextView
    private lateinit var secondaryButton: TextView

    interface OnOperateClickListener {
        fun onPrimaryClick(type: Int)

        fun onSecondaryClick(type: Int)
    }

    fun setSecondaryLabel(text: String): TipDialog {
        secondaryLabel = text
        return this
    }

    fun setContent(text: String): TipDialog {
        content = text
        return this
    }

    fun setListener(dialogOperateOnClickListener: OnOperateClickListener): TipDialog {
        listener = dialogOperateOnClickListener
        return this
    }

    fun setDialogTitle(text: String): TipDialog {
        title = text
        return this
    }

    fun setPrimaryLabel(text: String): TipDialog {
        primaryLabel = text
        return this
    }

    /**
     * Only the close icon dismisses the dialog; the two buttons leave it open. A listener must be
     * set before either button is clicked, because the non-null assertions throw otherwise.
     */
    override fun onClick(v: View?) {
        if (v == closeButton) {
            dismiss()
        } else if (v == primaryButton) {
            listener!!.onPrimaryClick(type)
        } else if (v == secondaryButton) {
            listener!!.onSecondaryClick(type)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(DialogDefaults.tipDialogLayout)
        closeButton = findViewById(ViewIds.ivClose)
        contentText = findViewById(ViewIds.tvContent)
        titleText = findViewById(ViewIds.tvTipTitle)
        primaryButton = findViewById(ViewIds.tvOperate1)
        secondaryButton = findViewById(ViewIds.tvOperate2)
        // The texts are applied only here, so the setters must run before the dialog is first
        // shown; any string never set is shown as empty.
        titleText.text = title
        contentText.text = content
        primaryButton.text = primaryLabel
        secondaryButton.text = secondaryLabel
        closeButton.setOnClickListener(this)
        primaryButton.setOnClickListener(this)
        secondaryButton.setOnClickListener(this)
    }
}
