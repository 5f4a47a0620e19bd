/*
 * Shows a message dialog with cancel and confirm buttons from a caller-supplied layout, and
 * reports clicks to a ButtonListener. Setters called before onCreate only record values in fields,
 * because the views do not exist yet. onCreate then sets created, and initViews replays every
 * stored value onto the views. After creation the same setters write straight to the views. Each
 * click passes a button code (0 confirm, 1 cancel or mask, 2 icon, 3 back) together with
 * bizWorkingMode, and resultCode stops a back press from reporting after a button already has.
 */
package ui.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import res.DialogDefaults
import res.ViewIds
import app.storage2.AppInitializer

class MessageDialog(
    context: Context,
    private val layoutId: Int,
    private val callback: ButtonListener
) : BaseDialog(context) {

    /**
     * Defaults to false, so taps on the mask do nothing until setCancelBehavior enables them.
     */
    private var canceledOnTouchOutside = false
    private var cancelable = true
    private var bizWorkingMode = 0
    /**
     * Set to 0 by each show and to 1 once any click listener has reported; onBackPressed reports
     * only while it is still 0.
     */
    private var resultCode = 0
    /**
     * Set in onCreate. Until then setters store values instead of touching the views, which are
     * still null.
     */
    private var created = false

    private var htmlContent = false
    /**
     * When this is non-null and htmlContent is false, initViews shows it instead of message.
     */
    private var spannableContent: SpannableStringBuilder? = null
    private var title: String = ""
    private var message: String = ""
    private var cancelText: String = ""
    private var confirmText: String = ""
    private var gravity = Gravity.CENTER

    private var panelWidth = 0
    private var panelHeight = 0
    /**
     * The default button aspect of 129 by 50 is formatted into the dimensionRatio of both buttons.
     */
    private var buttonRatioW = 129
    private var buttonRatioH = 50
    /**
     * Applied as matchConstraintPercentWidth on each button, so 0.44f makes each button 44% of its
     * constrained width.
     */
    private var bias = 0.44f
    private var letterSpacing = 0f
    /**
     * 0 keeps the TextView's own size, because the content setters apply textSize only when it is
     * above 0.
     */
    private var textSize = 0f

    private var maskView: View? = null
    private var iconView: ImageView? = null
    private var panelLayout: ConstraintLayout? = null
    private var titleView: TextView? = null
    private var messageView: TextView? = null
    private var cancelButton: TextView? = null
    private var confirmButton: TextView? = null

    init {
        // Matches the cancelable field's default, so the dialog and the field agree before
        // onCreate applies the field again.
        setCancelable(true)
    }

    private fun initViews() {
        iconView = findViewById(ViewIds.icon)
        maskView = findViewById(ViewIds.mask)
        panelLayout = findViewById(ViewIds.panel)
        cancelButton = findViewById(ViewIds.cancelButton)
        confirmButton = findViewById(ViewIds.confirmButton)
        messageView = findViewById(ViewIds.message)
        titleView = findViewById<TextView>(ViewIds.title)?.apply {
            setTextColor(Color.BLACK)
        }
        messageView?.setTextColor(Color.BLACK)
        
        // Passing false keeps the stored button ratio; any height reduction from an earlier
        // setPanelSize call is already held in buttonRatioH.
        updatePanelSize(false)
        setTitle(title)
        // HTML wins first. Otherwise a stored spannable is preferred over message, even if
        // setPlainContent was called after setSpannableContent.
        if (htmlContent) {
            setHtmlContent(message, gravity)
        } else {
            val spannable = spannableContent
            if (spannable != null) {
                setSpannableContent(spannable, gravity, letterSpacing, textSize)
            } else {
                setPlainContent(message, gravity, letterSpacing, textSize)
            }
        }
        setButtonTexts(cancelText, confirmText)
        setButtonRatio(buttonRatioW, buttonRatioH, bias)
    }

    /**
     * Called from onCreate after initViews. The layout must contain the panel view, because its
     * listener is set through a non-null assertion.
     */
    fun setListeners() {
        // Icon taps report code 2; setting resultCode to 1 stops a later back press from also
        // reporting.
        iconView?.setOnClickListener {
            resultCode = 1
            callback.onButtonClick(2, bizWorkingMode, this)
        }
        confirmButton?.setOnClickListener {
            resultCode = 1
            callback.onButtonClick(0, bizWorkingMode, this)
        }
        cancelButton?.setOnClickListener {
            resultCode = 1
            callback.onButtonClick(1, bizWorkingMode, this)
        }
        // Mask taps report the same code 1 as cancel, but only when canceledOnTouchOutside is
        // enabled; otherwise they are ignored.
        maskView?.setOnClickListener {
            if (canceledOnTouchOutside) {
                resultCode = 1
                callback.onButtonClick(1, bizWorkingMode, this)
            }
        }
        // Consume clicks on the panel so they don't reach the mask behind it
        panelLayout!!.setOnClickListener { }
    }

    private fun afterSetup() {}

    /**
     * Only the text and gravity are kept or applied. The HTML string is stored in message and
     * parsed with Html.fromHtml once the view exists.
     */
    fun setHtmlContent(newContent: String, gravity: Int, letterSpacing: Float = 0f, textSize: Float = 0f): MessageDialog {
        htmlContent = true
        if (!created) {
            message = newContent
            this.gravity = gravity
            return this
        }
        messageView?.text = Html.fromHtml(newContent)
        messageView?.gravity = gravity
        return this
    }

    /**
     * Before creation this keeps the builder reference itself. Afterwards it applies text, gravity
     * and spacing, and the size only when it is positive.
     */
    fun setSpannableContent(newContent: SpannableStringBuilder, gravity: Int, letterSpacing: Float, textSize: Float): MessageDialog {
        htmlContent = false
        if (!created) {
            spannableContent = newContent
            this.gravity = gravity
            this.letterSpacing = letterSpacing
            this.textSize = textSize
            return this
        }
        messageView?.text = newContent
        messageView?.gravity = gravity
        messageView?.letterSpacing = letterSpacing
        if (textSize > 0f) {
            messageView?.textSize = textSize
        }
        return this
    }

    fun setBizWorkingMode(bizWorkingMode: Int) {
        this.bizWorkingMode = bizWorkingMode
    }

    /**
     * The fields always update so that onCreate can apply them; the dialog's own cancel settings
     * change only once it is created.
     */
    fun setCancelBehavior(cancelable: Boolean, canceledOnTouchOutside: Boolean): MessageDialog {
        this.cancelable = cancelable
        this.canceledOnTouchOutside = canceledOnTouchOutside
        if (!created) return this
        setCancelable(cancelable)
        setCanceledOnTouchOutside(this.canceledOnTouchOutside)
        return this
    }

    fun setTitle(newTitle: String): MessageDialog {
        if (!created) {
            title = newTitle
            return this
        }
        titleView?.text = newTitle
        return this
    }

    /**
     * Works before and after creation: the fields always update, and button layout params change
     * only when the button views exist. The ratio string comes from filling the localized format
     * with width and height.
     */
    fun setButtonRatio(ratioW: Int, ratioH: Int, widthPercent: Float = bias) {
        buttonRatioW = ratioW
        buttonRatioH = ratioH
        bias = widthPercent
        val buttonRatio = String.format(AppInitializer.instance.getLocalizedString(30484), buttonRatioW, buttonRatioH)
        confirmButton?.let {
            val params = it.layoutParams as ConstraintLayout.LayoutParams
            params.dimensionRatio = buttonRatio
            params.matchConstraintPercentWidth = bias
            it.layoutParams = params
        }
        cancelButton?.let {
            val params = it.layoutParams as ConstraintLayout.LayoutParams
            params.dimensionRatio = buttonRatio
            params.matchConstraintPercentWidth = bias
            it.layoutParams = params
        }
    }

    fun setPanelSize(ratioW: Int, ratioH: Int, remakeButtonSize: Boolean = false): MessageDialog {
        this.panelHeight = ratioH
        this.panelWidth = ratioW
        updatePanelSize(remakeButtonSize)
        return this
    }

    /**
     * Does nothing until both panel sides are positive. For a wider-than-tall panel with
     * remakeButtonSize set, the button height drops to 60%: 50 becomes (50 * 0.6).toInt() = 30,
     * and the width is unchanged.
     */
    fun updatePanelSize(remakeButtonSize: Boolean) {
        if (panelHeight <= 0 || panelWidth <= 0) {
            return
        }
        panelLayout?.let {
            val params = it.layoutParams as ConstraintLayout.LayoutParams
            val panelDimensionRatio = String.format(AppInitializer.instance.getLocalizedString(30484), panelWidth, panelHeight)
            params.dimensionRatio = panelDimensionRatio
        }
        val newRatioW: Int
        val newRatioH: Int
        if (panelWidth > panelHeight && remakeButtonSize) {
            newRatioW = buttonRatioW
            newRatioH = (buttonRatioH * 0.6).toInt()
        } else {
            newRatioW = buttonRatioW
            newRatioH = buttonRatioH
        }
        // setButtonRatio stores this ratio, so the next call starts from the reduced height.
        setButtonRatio(newRatioW, newRatioH, bias)
    }

    /**
     * A non-zero resId replaces the image even when the icon is being hidden. Without an icon view
     * nothing else happens, and showing an already visible icon returns early.
     */
    fun updateIcon(visible: Boolean, resId: Int = 0) {
        if (resId != 0) {
            iconView?.setImageResource(resId)
        }
        val icon = iconView ?: return
        if (visible) {
            if (icon.visibility == View.VISIBLE) return
            icon.visibility = View.VISIBLE
        } else {
            icon.visibility = View.GONE
        }
    }

    /**
     * An empty or null string hides that button instead of showing blank text.
     */
    fun setButtonTexts(btnLeftCancel: String, btnRightConfirm: String): MessageDialog {
        if (!created) {
            cancelText = btnLeftCancel
            confirmText = btnRightConfirm
            return this
        }
        if (TextUtils.isEmpty(btnLeftCancel)) {
            cancelButton?.visibility = View.GONE
        } else {
            cancelButton?.text = btnLeftCancel
            cancelButton?.visibility = View.VISIBLE
        }
        if (TextUtils.isEmpty(btnRightConfirm)) {
            confirmButton?.visibility = View.GONE
        } else {
            confirmButton?.text = btnRightConfirm
            confirmButton?.visibility = View.VISIBLE
        }
        return this
    }

    fun setPlainContent(newContent: String, gravity: Int, letterSpacing: Float = 0f, textSize: Float = 0f): MessageDialog {
        htmlContent = false
        if (!created) {
            message = newContent
            this.gravity = gravity
            this.letterSpacing = letterSpacing
            this.textSize = textSize
            return this
        }
        messageView?.text = newContent
        messageView?.gravity = gravity
        messageView?.letterSpacing = letterSpacing
        if (textSize > 0f) {
            messageView?.textSize = textSize
        }
        return this
    }

    /**
     * super.onBackPressed handles cancelling. Code 3 is then sent only if no listener has reported
     * since the last show, so a back press after a button click stays silent.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (resultCode == 0) {
            callback.onButtonClick(3, bizWorkingMode, this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        // Must come before initViews so that the setters it calls write to the views instead of
        // storing values again.
        created = true
        setCancelable(cancelable)
        setCanceledOnTouchOutside(canceledOnTouchOutside)
        initViews()
        setListeners()
        afterSetup()
    }

    override fun show() {
        super.show()
        // Reset even when BaseDialog skipped the show because the dialog was already showing.
        resultCode = 0
    }

    interface ButtonListener {
        fun onButtonClick(btnType: Int, extraArgs: Int, dialog: MessageDialog)
    }

    /**
     * Lets implementers handle clicks in onDialogButtonClick; onButtonClick forwards the same
     * arguments to it.
     */
    interface DialogButtonListener : ButtonListener {
        fun onDialogButtonClick(btnType: Int, extraArgs: Int, dialog: MessageDialog)

        override fun onButtonClick(btnType: Int, extraArgs: Int, dialog: MessageDialog) =
            onDialogButtonClick(btnType, extraArgs, dialog)
    }

    companion object {
        /**
         * Builds the dialog with the default message layout from DialogDefaults.
         */
        fun create(context: Context, callback: ButtonListener): MessageDialog {
            return MessageDialog(context, DialogDefaults.messageDialogLayout, callback)
        }
    }
}
