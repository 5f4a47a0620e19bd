/*
 * Shows template thumbnails in a focusable popup that spans the full width, uses a four-column
 * vertical grid and closes on outside touches. The caller must call setAdapter after construction
 * to fill the grid. showAbove places the popup above a given view. On the first call the content
 * height is not measured yet, so the popup is shown hidden. After layout it is dismissed and shown
 * again at an offset based on the measured height.
 */
package draw.ui

import res.ColorRes
import res.IdRes
import res.LayoutRes
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class TemplatePopup constructor(context: Context) : PopupWindow(context) {

    private lateinit var templateList: RecyclerView
    /**
     * Stays true until the first re-show has run. After that, showAbove places the popup in one
     * pass.
     */
    private var animatePending:Boolean = true

    init {
        initView(context)
    }

    fun setAdapter(adapter: TemplateAdapter) {
        templateList.adapter = adapter
    }

    private fun initView(context: Context) {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(LayoutRes.popupTemplate, null)
        contentView = view

        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true

        animationStyle = android.R.style.Animation_Dialog

        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        templateList = view.findViewById(IdRes.rvTemplateList)
        templateList.setBackgroundColor(ContextCompat.getColor(context, ColorRes.templateListBackground))
        val layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        templateList.layoutManager = layoutManager
    }

    fun showAbove(parent:View) {
        if (animatePending) {
            contentView.visibility = View.INVISIBLE
            // Posting waits for the list's layout pass, after which contentView.height holds the
            // measured value.
            templateList.post {
                // Skips the re-show if the popup was dismissed before the posted task ran.
                if (isShowing) {
                    // Show again, now placed with the measured content height
                    dismiss()
                    contentView.visibility = View.VISIBLE
                    animatePending = false
                    showAtLocation(parent, Gravity.TOP, 0,parent.top - contentView.height - 1)
                }
            }
        }
        // The y offset is parent.top minus the content height minus 1. For example, a top of 800
        // and a height of 300 give 499. On the first call the height may still be 0, which gives
        // 799.
        showAtLocation(parent, Gravity.TOP, 0,parent.top - contentView.height - 1)
    }

}
