package app.layout

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.view.updatePadding

/**
 * Top padding always grows by the status bar height plus fixValue. Unless justAddPadding is set,
 * the height grows by the same amount so the content area keeps its size.
 */
fun View.addStatusBarTopPadding(justAddPadding: Boolean = false, fixValue: Int = 0) {
    val statusBarHeight = context.getStatusBarHeight() + fixValue
    this.updatePadding(top = this.paddingTop + statusBarHeight)
    if (justAddPadding) return

    val lp = layoutParams
    if (this is Toolbar) {
        when (lp.height) {
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT -> {
                // No fixed height: add the offset to the view's actual height on a later UI pass
                post {
                    adjustToolbarHeight(lp, this, statusBarHeight)
                }
            }

            else -> {
                // A fixed height is grown directly. Reassigning layoutParams makes the view lay
                // out again with the new value.
                lp.height += statusBarHeight
                layoutParams = lp
            }
        }
    } else {
        when (lp.height) {
            // A wrap-content height already grows with the added padding, so it is left alone.
            ViewGroup.LayoutParams.WRAP_CONTENT -> {}

            // No fixed height: add the offset to the view's actual height on a later UI pass
            ViewGroup.LayoutParams.MATCH_PARENT -> post {
                adjustViewHeight(lp, this, statusBarHeight)
            }

            else -> {
                lp.height += statusBarHeight
                layoutParams = lp
            }
        }
    }
}

private fun adjustToolbarHeight(lp: ViewGroup.LayoutParams, view: View, statusBarHeight: Int) {
    val toolbar = view as Toolbar
    // Uses the measured height, which is only valid after layout. This is why it runs from post.
    lp.height = toolbar.height + statusBarHeight
    toolbar.layoutParams = lp
}


private fun adjustViewHeight(lp: ViewGroup.LayoutParams, view: View, statusBarHeight: Int) {
    lp.height = view.height + statusBarHeight
    view.layoutParams = lp
}
