/*
 * Wraps AppCompatDialog with a private showing flag so that show, dismiss and cancel reach the
 * superclass only on a real state change. A repeated show or a second dismiss returns early.
 */
package ui.dialog

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialog
import res.ThemeDefaults

/**
 * 对话框基类
 */
open class BaseDialog(context: Context, styleResId: Int = ThemeDefaults.dialogTheme) : AppCompatDialog(context, styleResId) {
    /**
     * 当前是否正在显示
     */
    private var showing = false

    override fun cancel() {
        if (!showing) return
        super.cancel()
        showing = false
    }

    override fun dismiss() {
        if (!showing) return
        super.dismiss()
        showing = false
    }

    /**
     * Reflects only calls made through these overrides, and is kept apart from the dialog's own
     * isShowing.
     */
    fun isShowingFlag(): Boolean {
        return showing
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun show() {
        if (showing) return
        super.show()
        showing = true
    }
}
