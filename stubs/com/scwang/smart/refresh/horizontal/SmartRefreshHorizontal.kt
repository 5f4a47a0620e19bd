package com.scwang.smart.refresh.horizontal

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider

/**
 * Stand-in for SmartRefresh's horizontal layout (refresh-layout-horizontal, not served): the
 * served vertical SmartRefreshLayout, whose load-more is allowed only once the content can go no
 * further forward sideways (the last page of a horizontal pager, either reading direction).
 */
class SmartRefreshHorizontal(context: Context, attrs: AttributeSet?) : SmartRefreshLayout(context, attrs) {

    constructor(context: Context) : this(context, null)

    init {
        setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(content: View): Boolean = !content.canScrollHorizontally(backward(content))

            override fun canLoadMore(content: View): Boolean = !content.canScrollHorizontally(-backward(content))
        })
    }

    private fun backward(content: View): Int = if (content.layoutDirection == View.LAYOUT_DIRECTION_RTL) 1 else -1
}
