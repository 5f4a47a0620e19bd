/*
 * Drives an auto-advancing ViewPager2 banner. A main-thread Handler posts scrollRunnable after
 * intervalMillis, and scrollToNext animates to the next page. The owner then calls resetTimer with
 * the landed position to schedule the next step. onScrollStateChanged keeps the loop seamless by
 * jumping from the copy pages at both ends to their real pages. After release the handler is null,
 * so every later timer call does nothing.
 */
package app.banner

import android.os.Handler
import android.os.Looper
import androidx.viewpager2.widget.ViewPager2

class BannerAutoScroll(interval: Long, viewPager2: ViewPager2) {


    private var handler: Handler? = Handler(Looper.getMainLooper())
    /**
     * Starts at 1 because the end-copy scheme puts a copy page at 0.
     */
    private var currentPosition = 1
    private var loopEnabled = true
    private val intervalMillis: Long = interval

    private val scrollRunnable = Runnable { this.scrollToNext() }

    private var running: Boolean = true

    private var viewPager: ViewPager2? = viewPager2

    var onPageChangedCallback: (() -> Unit)? = null

    private fun scrollToNext() {
        val vp = viewPager ?: return
        val itemCount = vp.adapter?.itemCount?:return
        if (itemCount < 2)
            return
        // With loopEnabled true, as it always is here, the next page is simply currentPosition +
        // 1.
        val nextPos = if (!loopEnabled) {
            if ((vp.adapter?.itemCount ?: -1) == currentPosition) {
                0
            } else {
                currentPosition + 1
            }

        } else {
            currentPosition + 1
        }
        currentPosition = nextPos

        viewPager?.setCurrentItem(nextPos, true)
    }

    fun onScrollStateChanged(state: Int) {

        // 只在滑动停止时判断是否需要重定位
        if (state != ViewPager2.SCROLL_STATE_IDLE)
            return

        // 处理循环轮播的无缝跳转
        val currentItem = viewPager?.currentItem ?: return
        val itemCount = viewPager?.adapter?.itemCount ?: return
        if (itemCount < 2)
            return

        // Example with itemCount 5 (pages 1 to 3 real, 0 and 4 copies): settling on 0 jumps to 3,
        // and settling on 4 jumps to 1, both without animation.
        when (currentItem) {
            0 -> {
                // 滑到第0页（真实最后一页）
                viewPager?.setCurrentItem(itemCount - 2, false)
            }
            itemCount - 1 -> {
                // 滑到最后一页（复制第一页）
                viewPager?.setCurrentItem(1, false)
            }
        }

    }

    fun resetTimer(currentPosition: Int) {

        this.currentPosition = currentPosition
        if (running) {
            handler?.removeCallbacks(scrollRunnable)
            handler?.postDelayed(scrollRunnable, intervalMillis)
        }
    }

    fun pause() {
        running = false
        handler?.removeCallbacks(scrollRunnable)
    }

    fun resume() {
        running = true
        handler?.postDelayed(scrollRunnable, intervalMillis)
    }

    fun release() {
        handler?.removeCallbacks(scrollRunnable)
        handler = null
        onPageChangedCallback = null
    }


    fun jumpToFirstPage() {
        if (loopEnabled) {
            viewPager?.setCurrentItem(1, false)
        }
    }

}
