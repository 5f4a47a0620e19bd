/*
 * Scroll view that ignores scrollTo calls while setScrollToEnable(false) is in effect; scrolling
 * starts enabled and resumes once it is set back to true.
 */
package com.galsanex.services_task.ui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

class TaskNestedScrollView(context: Context, attrs: AttributeSet?) : NestedScrollView(context, attrs) {
    private var scrollEnabled = true

    override fun scrollTo(x: Int, y: Int) {
        if (scrollEnabled) {
            super.scrollTo(x, y)
        }
    }

    fun setScrollToEnable(scrollable: Boolean) {
        scrollEnabled = scrollable
    }
}
