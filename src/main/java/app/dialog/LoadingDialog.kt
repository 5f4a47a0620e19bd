/*
 * Shows a loading dialog that cannot be dismissed by back or an outside touch. The message is kept
 * in a field and copied into the text view in onCreate. show() starts a rotation on the spinner
 * image only after super.show() has created the views, and only if the image is visible.
 */
package app.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import app.res.AnimationDefaults
import app.res.DialogDefaults
import app.res.ThemeDefaults
import app.res.ViewIds

/**
 * Loading 對話框
 */
class LoadingDialog(
    context: Context?,
    themeResId: Int = ThemeDefaults.dialogTheme
) : AlertDialog(context, themeResId) {

    private var ivLoading: ImageView? = null
    private var tvMessage: TextView? = null
    /**
     * Exposed as a plain field to Java. Assigning it after onCreate does not update the visible
     * text.
     */
    @JvmField var message: String? = null
    private var visible: Boolean = true

    /** 設定提示文字 */
    fun setMessage(msg: String) { this.message = msg }

    /**
     * Alias that forwards to setMessage.
     */
    fun setLoadingText(msg: String) = setMessage(msg)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(DialogDefaults.loadingDialog)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        ivLoading = findViewById(ViewIds.ivLoading)
        tvMessage = findViewById(ViewIds.tvLoadingMessage)

        // The only place the visible flag is read, and it decides whether show() will animate.
        ivLoading?.visibility = if (visible) View.VISIBLE else View.GONE
        tvMessage?.text = message
    }

    private fun startLoadingAnimation() {
        // LinearInterpolator keeps the rotation speed constant, so the spinner does not ease in
        // and out on each loop.
        val rotate = AnimationUtils.loadAnimation(context, AnimationDefaults.loadingAnimation).apply {
            interpolator = LinearInterpolator()
        }
        ivLoading?.startAnimation(rotate)
    }

    override fun show() {
        // super.show() runs onCreate on the first show, so ivLoading is null until it returns.
        // Checking before this call would skip the animation.
        super.show()
        if (ivLoading?.visibility == View.VISIBLE) startLoadingAnimation()
    }

    companion object {
        @JvmStatic
        fun create(context: Context, msg: String) = LoadingDialog(context).apply { setMessage(msg) }
    }
}
