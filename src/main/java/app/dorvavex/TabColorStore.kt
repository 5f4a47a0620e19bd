/*
 * Stores per-tab color settings and works out the background color, text color, text size and icon
 * for the tab strip while pages are swiped. Tabs are added with addTab in position order, so a
 * pager position is used directly as an index into tabs. tabAtTop, keyed by tabId, chooses between
 * a tab's at-top colors and its scrolled colors. The interpolation methods take a start position,
 * an end position and an offset from 0 to 1, and blend the two colors through ColorUtil.
 * isShiftLeftPage swaps the order of the blend. reset clears the tab list, tabColors and tabAtTop
 * so that tabs can be registered again.
 */
package app.dorvavex

import android.graphics.Color
import app.res.DigitKeys
import app.util.ColorUtil

class TabColorStore {
    /**
     * One tab's settings. textColor is the at-top text color, and categoryIconKeep makes
     * getIconResIdForTab return categoryIconKeepResId whatever the text color is.
     */
    data class DorvaVexPager2State(
        val position: Int,
        val tabId: String,
        val bgColor: Int,
        val textColor: Int,
        val scrollBgColor: Int,
        val scrollTextColor: Int,
        val categoryIconKeep: Boolean,
        val categoryIconKeepResId: Int,
    )

    /**
     * Every lookup is tabs[position], not a search on the position field, so a position outside
     * the list throws.
     */
    val tabs = mutableListOf<DorvaVexPager2State>()
    val tabColors = LinkedHashMap<String, Pair<Int, Int>>()
    /**
     * A missing entry counts as at top: interpolateBgColor defaults it to true, and the getters
     * switch to scroll colors only on an explicit false.
     */
    val tabAtTop = LinkedHashMap<String, Boolean>()
    val categoryColors = LinkedHashMap<String, Int>()

    fun addTab(
        position: Int,
        tabId: String,
        atTopBgColor: Int,
        atTopTextColor: Int,
        scrollBgColor: Int,
        scrollTextColor: Int,
        useSpecifyIcon: Boolean,
        specifyIconResId: Int,
    ) {
        tabs += DorvaVexPager2State(
            position,
            tabId,
            atTopBgColor,
            atTopTextColor,
            scrollBgColor,
            scrollTextColor,
            useSpecifyIcon,
            specifyIconResId,
        )
    }

    fun setTabColors(tabId: String, newState: Int, newColor: Int) {
        tabColors[tabId] = Pair(newState, newColor)
    }

    fun setTabAtTop(tabId: String, isAtTop: Boolean) {
        tabAtTop[tabId] = isAtTop
    }

    /**
     * Sizes for the start and end tabs. For example, with equal positions, isShiftLeftPage set and
     * offset 0.25, this gives start 15+6*0.75=19.5 and end 15+6*0.25=16.5. The other cases swap
     * which tab gets offset and which gets 1-offset.
     */
    fun computeTextSizes(startPos: Int, endPos: Int, offset: Float, isShiftLeftPage: Boolean): Pair<Float, Float> {
        return when {
            startPos == endPos && isShiftLeftPage -> Pair(toTextSize(1f - offset), toTextSize(offset))
            startPos == endPos && !isShiftLeftPage -> Pair(toTextSize(offset), toTextSize(1f - offset))
            startPos != endPos && isShiftLeftPage -> Pair(toTextSize(offset), toTextSize(1f - offset))
            else -> Pair(toTextSize(1f - offset), toTextSize(offset))
        }
    }

    /**
     * The end tab decides the icon: its kept icon first, then the white-text icon when its at-top
     * textColor is white, otherwise the default icon.
     */
    fun getIconResIdForTab(startPos: Int, endPos: Int): Int? {
        return if (tabs[endPos].categoryIconKeep) {
            tabs[endPos].categoryIconKeepResId
        } else if (tabs[endPos].textColor != Color.BLACK && tabs[endPos].textColor == Color.WHITE) {
            DigitKeys.whiteTextIcon
        } else {
            DigitKeys.defaultIcon
        }
    }

    fun interpolateBgColor(argStartPos: Int, argEndPosition: Int, offset: Float, isShiftLeftPage: Boolean): Int {
        val startTab = tabs[argStartPos]
        val endTab = tabs[argEndPosition]
        val startIsTop = tabAtTop[startTab.tabId] ?: true
        val endIsTop = tabAtTop[endTab.tabId] ?: true
        // Each side uses scrollBgColor only when its tab is explicitly marked as not at top.
        val startBgColor = if (startIsTop) startTab.bgColor else startTab.scrollBgColor
        val endBgColor = if (endIsTop) endTab.bgColor else endTab.scrollBgColor
        // With isShiftLeftPage set, the blend runs from endBgColor toward startBgColor as offset
        // grows.
        return if (isShiftLeftPage) {
            ColorUtil.blendArgb(endBgColor, startBgColor, offset)
        } else {
            ColorUtil.blendArgb(startBgColor, endBgColor, offset)
        }
    }

    fun getBgColorForTab(position: Int): Int? {
        val tab = tabs[position]
        return if (tabAtTop[tab.tabId] == false) tab.scrollBgColor else tab.bgColor
    }

    fun getTextColorForTab(position: Int): Int {
        val tab = tabs[position]
        return if (tabAtTop[tab.tabId] == false) tab.scrollTextColor else tab.textColor
    }

    fun interpolateTextColor(argStartPos: Int, argEndPosition: Int, offset: Float, isShiftLeftPage: Boolean): Int {
        val startColor = getTextColorForTab(argStartPos)
        val endColor = getTextColorForTab(argEndPosition)
        return if (isShiftLeftPage) {
            ColorUtil.blendRgb(endColor, startColor, offset)
        } else {
            ColorUtil.blendRgb(startColor, endColor, offset)
        }
    }

    /**
     * Goes from 15 at offset 0 to 21 at offset 1. These match the unselected and selected sizes
     * that TabPagerSync sets.
     */
    fun toTextSize(offset: Float): Float = 15f + 6f * offset

    fun reset() {
        tabColors.clear()
        tabAtTop.clear()
        tabs.clear()
    }

    companion object
}
