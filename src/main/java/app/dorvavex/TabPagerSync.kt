/*
 * Keeps a TabLayout and a ViewPager2 in step and recolors the tab strip during swipes, taking
 * every color, size and icon from the shared TabColorStore. Taps reach onTabSelected. When the
 * pager is idle, it restyles the tabs, sets the background and icon, and moves the pager. Swipes
 * reach onPageScrolled, which turns fractional offsets into applyScrollProgress calls, and
 * onPageSelected selects the matching tab. onPageScrollStateChanged keeps scrollState and
 * previousScrollState current, and both paths check them. skipOffsetUpdate stops swipe recoloring
 * after a tap-driven page change until the pager settles on the selected page.
 */
package app.dorvavex

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.res.ViewIds
import com.google.android.material.tabs.TabLayout

class TabPagerSync(
    labelsParent: View,
    tabLayout: TabLayout,
    pager2: ViewPager2,
    smoothScroll: Boolean,
    onTabCategoryIconNeedChange: (Int) -> Unit,
    useCase: TabColorStore
) : TabPagerBinder(
    labelsParent,
    tabLayout,
    pager2
) {
    val colorStore = useCase
    var onCategoryIconChange = onTabCategoryIconNeedChange
    var smoothScroll = smoothScroll

    var selectedPosition = 0
    var scrollState = 0
    var currentPosition = 0
    var lastOffsetPixels = 0
    /**
     * Stays -1 until the first state change. onPageScrolled ignores offsets while the pager is
     * idle and this value is still -1.
     */
    var previousScrollState = -1
    var skipOffsetUpdate = false
    /**
     * The first tap selection does not set skipOffsetUpdate, so swipe updates are not blocked from
     * the start.
     */
    var firstSelection = true
    /**
     * The last icon resource id sent to onCategoryIconChange. Starting at -1 lets the first real
     * id through.
     */
    var lastCategoryColor = -1

    override fun onTabReselected(tab: TabLayout.Tab?) = Unit

    override fun onTabSelected(tab: TabLayout.Tab?) {
        val position = tab!!.position
        selectedPosition = position
        // Taken together, the two clauses hold exactly when scrollState is idle, whatever
        // previousScrollState is. A selection made while the pager is dragging or settling only
        // records currentPosition.
        val animating =
            scrollState == ViewPager2.SCROLL_STATE_IDLE && previousScrollState == scrollState ||
                scrollState == ViewPager2.SCROLL_STATE_IDLE && previousScrollState != ViewPager2.SCROLL_STATE_IDLE
        val textColor = colorStore.getTextColorForTab(position)

        // The indicator is recolored even when the rest of the restyling below is skipped.
        tabLayout.setSelectedTabIndicatorColor(textColor)
        if (!animating) {
            currentPosition = position
            return
        }

        tab.customView?.findViewById<TextView>(ViewIds.tabText)?.setTextSize(21f)
        updateTabTextColors(textColor)
        if (firstSelection) {
            firstSelection = false
        } else {
            // This blocks the offsets produced by the setCurrentItem scroll below. onPageScrolled
            // clears it once the offset reaches 0 on selectedPosition.
            skipOffsetUpdate = true
        }
        // Called before currentPosition changes, so the icon follows the tapped tab.
        dispatchCategoryColor(currentPosition, position)
        pager2.setCurrentItem(position, smoothScroll)

        val bgColor = colorStore.getBgColorForTab(position)
        when {
            bgColor == null -> container.setBackgroundColor(Color.TRANSPARENT)
            else -> container.setBackgroundColor(bgColor)
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab ?: return
        tab.customView?.findViewById<TextView>(ViewIds.tabText)?.setTextSize(15f)
    }

    override fun onPageScrollStateChanged(state: Int) {
        // The old state must be saved before it is overwritten, because both scroll handlers
        // compare the current state with the previous one.
        previousScrollState = scrollState
        scrollState = state
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // The page is at rest: record it as the base for the next swipe and reset the pixel
        // tracker.
        if (positionOffset == 0f) {
            if (selectedPosition == position) skipOffsetUpdate = false
            currentPosition = position
            lastOffsetPixels = 0
        } else if (!skipOffsetUpdate) {
            when {
                // Offsets reported while idle, before any state change or between two idle states,
                // are ignored.
                scrollState == ViewPager2.SCROLL_STATE_IDLE && previousScrollState == -1 -> return
                scrollState == ViewPager2.SCROLL_STATE_IDLE && previousScrollState == ViewPager2.SCROLL_STATE_IDLE -> return
                else -> {
                    // Scales the offset to 0..1000, so 0.4 becomes 400. A change of more than 1
                    // unit counts as movement: a rising value is a move toward the next page, and
                    // a falling value sets isShiftLeftPage. Smaller changes are dropped.
                    val currentOffsetPixels = (1000 * positionOffset).toInt()
                    val offset = currentOffsetPixels - lastOffsetPixels
                    when {
                        offset > 1 -> {
                            lastOffsetPixels = currentOffsetPixels
                            applyScrollProgress(
                                oldPosition = currentPosition,
                                newPosition = position,
                                isShiftLeftPage = false,
                                positionOffset = positionOffset
                            )
                        }
                        offset < -1 -> {
                            lastOffsetPixels = currentOffsetPixels
                            applyScrollProgress(
                                oldPosition = currentPosition,
                                newPosition = position,
                                isShiftLeftPage = true,
                                positionOffset = positionOffset
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onPageSelected(position: Int) {
        // Selecting a tab calls onTabSelected. The guard skips the call when the tab is already
        // selected or the position has no tab.
        if (tabLayout.selectedTabPosition != position && position < tabLayout.tabCount) {
            tabLayout.selectTab(tabLayout.getTabAt(position), true)
        }
    }

    fun updateTabTextColors(colorInt: Int) {
        for (i in 0..tabLayout.tabCount) {
            tabLayout.getTabAt(i)?.customView?.findViewById<TextView>(ViewIds.tabText)?.setTextColor(colorInt)
        }
    }

    fun dispatchCategoryColor(startPos: Int, endPos: Int) {
        val colorRes = colorStore.getIconResIdForTab(startPos, endPos)
        // The callback fires only when the icon id changes.
        if (colorRes != null && colorRes != lastCategoryColor) {
            lastCategoryColor = colorRes
            onCategoryIconChange.invoke(colorRes)
        }
    }

    fun applyScrollProgress(
        oldPosition: Int,
        newPosition: Int,
        isShiftLeftPage: Boolean,
        positionOffset: Float
    ) {
        // This orders the two tabs so that the blend runs from start to end. For example, dragging
        // forward from page 2 gives old=new=2 and a rising offset, so the result is (2,3).
        // Dragging back from 3 while the pager reports 2 gives old=3, new=2 with isShiftLeftPage
        // set, so the result is (3,2).
        val (startPos, endPos) = when {
            oldPosition == newPosition && isShiftLeftPage -> Pair(oldPosition + 1, oldPosition)
            oldPosition == newPosition && !isShiftLeftPage -> Pair(oldPosition, oldPosition + 1)
            oldPosition != newPosition && isShiftLeftPage -> if (oldPosition > newPosition) {
                Pair(oldPosition, newPosition)
            } else {
                Pair(newPosition, oldPosition)
            }
            oldPosition != newPosition && !isShiftLeftPage -> if (oldPosition > newPosition) {
                Pair(newPosition, oldPosition)
            } else {
                Pair(oldPosition, newPosition)
            }
            else -> Pair(oldPosition, newPosition)
        }

        val bgColor = colorStore.getBgColorForTab(endPos)
        // The background is recolored unless both the end tab's color and the container's current
        // background are null.
        if (bgColor != null || container.background != null) {
            if ((bgColor == null && container.background != null) ||
                (bgColor != null && container.background == null) ||
                (bgColor != null && container.background != null)
            ) {
                container.setBackgroundColor(colorStore.interpolateBgColor(startPos, endPos, positionOffset, isShiftLeftPage))
            }
        }

        val textColor = colorStore.interpolateTextColor(startPos, endPos, positionOffset, isShiftLeftPage)
        val (startTextSize, endTextSize) = colorStore.computeTextSizes(startPos, endPos, positionOffset, isShiftLeftPage)

        // The start and end tabs get sizes from 15 to 21 that follow the offset. All tabs then
        // share the blended text color.
        tabLayout.getTabAt(startPos)?.customView?.findViewById<TextView>(ViewIds.tabText)?.setTextSize(startTextSize)
        tabLayout.getTabAt(endPos)?.customView?.findViewById<TextView>(ViewIds.tabText)?.setTextSize(endTextSize)

        updateTabTextColors(textColor)
        dispatchCategoryColor(startPos, endPos)
    }
}
