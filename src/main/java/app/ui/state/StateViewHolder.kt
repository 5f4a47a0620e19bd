/*
 * RecyclerView holder whose root is a match-parent FrameLayout that shows at most one state view,
 * which setStateView can swap at any time.
 */
package app.ui.state

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

class StateViewHolder(
    parent: ViewGroup,
    stateView: View?,
    stateLayout: FrameLayout = FrameLayout(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        /**
         * The default argument builds the root and inserts the initial view before the holder is
         * constructed.
         */
        replaceWith(this, stateView)
    }
) : RecyclerView.ViewHolder(stateLayout) {
    private val container: FrameLayout = stateLayout

    fun setStateView(stateView: View?) {
        replaceWith(container, stateView)
    }

    companion object {
        private fun replaceWith(rootView: ViewGroup, stateView: View?) {
            if (stateView == null) {
                rootView.removeAllViews()
                return
            }
            (stateView.parent as? ViewGroup)?.removeView(stateView)
            // Only views without layout params get centered wrap-content params, and params set by
            // the caller are kept.
            if (stateView.layoutParams == null) {
                stateView.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER
                }
            }
            rootView.removeAllViews()
            rootView.addView(stateView)
        }
    }
}
