package click

import android.os.SystemClock
import android.view.View

/**
 * Drops repeated taps: a tap on the same view within the interval after the last one counts as
 * too fast. Callers ask under several names; all answer the same question.
 */
object ClickGuard {
    private const val DEFAULT_INTERVAL = 500L
    private var lastClickTime = 0L
    private var lastViewId = View.NO_ID

    @JvmStatic
    @JvmOverloads
    fun isFastClick(view: View?, interval: Long = DEFAULT_INTERVAL): Boolean {
        val now = SystemClock.elapsedRealtime()
        val id = view?.id ?: View.NO_ID
        val tooFast = id == lastViewId && now - lastClickTime < interval
        if (!tooFast) {
            lastClickTime = now
            lastViewId = id
        }
        return tooFast
    }

    @JvmStatic
    @JvmOverloads
    fun isDebounced(view: View?, interval: Long = DEFAULT_INTERVAL) = isFastClick(view, interval)

    @JvmStatic
    @JvmOverloads
    fun isRapidClick(view: View?, interval: Long = DEFAULT_INTERVAL) = isFastClick(view, interval)

    @JvmStatic
    fun isThrottled(view: View?) = isFastClick(view)

    @JvmStatic
    fun check(view: View?) = isFastClick(view)

    @JvmStatic
    fun isTooFrequent(view: View?) = isFastClick(view)

    @JvmStatic
    fun isFastDoubleClick(view: View?) = isFastClick(view)

    @JvmStatic
    fun isBlocked(view: View?) = isFastClick(view)
}
