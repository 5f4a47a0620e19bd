/*
 * Copies a string, or a TextView's current text, to the system clipboard as plain text and then
 * shows a localized toast.
 */
package app.image

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView

import app.storage2.AppInitializer

object ClipboardHelper {
    private var clipboardManager: ClipboardManager? = null
    private var clipData: ClipData? = null

    fun copyText(context: Context, text: TextView) {
        copyToClipboard(context, text.text.toString())
    }

    fun copyToClipboard(context: Context, text: String) {
        // The clipboard service is looked up again on every call and stored in the object-wide
        // field, which all callers share.
        clipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        AppInitializer.instance.let {  context1 ->
            clipData = ClipData.newPlainText( context1.getLocalizedString(30637), text)
            clipboardManager!!.setPrimaryClip(clipData!!)
            ToastUtil.instance.showToast(context, context1.getLocalizedString(60072))
        }
    }
}
