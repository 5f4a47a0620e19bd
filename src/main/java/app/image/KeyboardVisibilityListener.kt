package app.image

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

class KeyboardVisibilityListener(private val mContainer: View, private val mOnChangerListener: VisibilityCallback?) : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Runs on every layout pass, so a callback can repeat with no change in state.
     */
    override fun onGlobalLayout() {
        if (mOnChangerListener != null) {
            val r = Rect()
            mContainer.getWindowVisibleDisplayFrame(r)
            // Height hidden below the visible frame, e.g. root 2000 and frame bottom 1200 give
            // 800, reported as shown.
            val heightDiff: Int = mContainer.rootView.height - r.bottom
            if (heightDiff > 200) { // if more than 200 pixels, it's probably a keyboard
                mOnChangerListener.onKeyboardShown()
            } else {
                mOnChangerListener.onKeyboardHidden()
            }
        }
    }

    interface VisibilityCallback {
        fun onKeyboardShown()
        fun onKeyboardHidden()
    }
}
