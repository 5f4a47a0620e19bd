package app.util

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

/**
 * Converts dp to pixels and caches screen dimensions. Those dimensions read 0 until refresh is
 * called with a context.
 */
object DisplayUtil {
    private var screenHeight: Int = 0

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel; 10dp at density 2.625 gives 26.75,
     * which becomes 26.
     */
    fun dpToPx(context: Context, pValue: Float) =
            (pValue * context.resources.displayMetrics.density + 0.5f).toInt()

    var screenWidth: Int = 0
        private set

    fun getScreenHeight(): Int {
        return screenHeight
    }

    fun readHeightPixels(context: Context?): Int {
        // A null context yields 0 instead of reading the display.
        if (null == context) return 0
        val metrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(metrics)
        return metrics.heightPixels
    }

    fun readWidthPixels(context: Context): Int {
        val metrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(metrics)
        return metrics.widthPixels
    }

    fun refresh(context: Context) {
        screenWidth = readWidthPixels(context)
        screenHeight = readHeightPixels(context)
    }
}
