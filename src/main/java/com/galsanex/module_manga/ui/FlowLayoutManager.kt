/*
 * Lays out RecyclerView items left to right in rows, starting a new row when the next item would
 * pass the parent's width. onLayoutChildren measures and places every item from position 0 in one
 * pass. It tracks the current row's right edge and its tallest child, and auto-measure lets the
 * RecyclerView size itself from the result.
 */
package com.galsanex.module_manga.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FlowLayoutManager : RecyclerView.LayoutManager() {
    
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }
    
    override fun isAutoMeasureEnabled(): Boolean = true
    
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Scrapping first means each pass starts with no attached views, so items are not added
        // twice.
        detachAndScrapAttachedViews(recycler)
        
        val width = width
        val itemCount = itemCount
        
        var offsetX = 0
        var offsetY = 0
        var lineHeight = 0
        
        for (i in 0 until itemCount) {
            val view: View = recycler.getViewForPosition(i)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            
            val childWidth = getDecoratedMeasuredWidth(view)
            val childHeight = getDecoratedMeasuredHeight(view)
            
            // With a width of 100 and children 40 wide, the first two end at 40 and 80; the third
            // pushes offsetX to 120, so it goes to the else branch.
            offsetX += childWidth
            if (offsetX <= width) {
                layoutDecorated(view, offsetX - childWidth, offsetY, offsetX, offsetY + childHeight)
                lineHeight = maxOf(lineHeight, childHeight)
            } else {
                // A row that has no children yet keeps the child, without moving down
                if (offsetX - childWidth > 0) {
                    // The row drops by the tallest child of the finished row, not by the height of
                    // the child that wrapped.
                    offsetY += lineHeight
                }
                layoutDecorated(view, 0, offsetY, childWidth, offsetY + childHeight)
                offsetX = childWidth
                // The wrapped child starts the new row, so its width and height become the row's
                // running values.
                lineHeight = childHeight
            }
        }
    }
}
