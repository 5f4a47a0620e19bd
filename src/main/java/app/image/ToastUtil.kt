/*
 * Shows a short toast with a custom layout near the bottom of the screen. It inflates and sizes
 * the view from the Context stored by `setContext`, so `setContext` must be called first, and the
 * `context` argument is not used.
 */
package app.image

import android.content.Context
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import app.resources.DialogDefaults
import app.resources.ViewIds
import java.lang.ref.WeakReference

object ToastUtil {

    /**
     * Lets Java callers write `ToastUtil.instance`.
     */
    @JvmField
    val instance = this

    /**
     * A weak reference, so `get()` returns null once the stored Context has been collected.
     */
    private lateinit var wrContext: WeakReference<Context>

    /**
     * 設定Context
     *
     * @param context this
     */
    fun setContext(context: Context) {
        wrContext = WeakReference(context)
    }

    /**
     * 顯示提示訊息
     */
    fun showToast(context: Context, toastText: String) {

        val mInflater = LayoutInflater.from(wrContext.get())
        val layout: View = mInflater.inflate(DialogDefaults.toastLayout, null)
        val textView: TextView = layout.findViewById(ViewIds.toastMessage)

        textView.text = toastText
        val toast = Toast(wrContext.get())

        val windowManager: WindowManager =
            wrContext.get()?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display: Display = windowManager.defaultDisplay
        val height: Int = display.height
        // The vertical offset is one fifteenth of the display height; for example, 1920 px gives
        // 128 px above the bottom.
        toast?.setGravity(Gravity.BOTTOM, 0, height / 15)
        toast?.setDuration(Toast.LENGTH_SHORT)
        toast?.setView(layout)
        toast?.show()
    }
}
