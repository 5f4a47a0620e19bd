/*
 * Holds one tab's settings: index, id, title, a fragment type code, background and text colours
 * for the at-top and scrolled states, and an optional icon flag with its resource id. All ten
 * fields are immutable. equals, hashCode and toString cover every field in declaration order,
 * matching what a data class would generate.
 */
package app.roam.state

class DorvaVexPager2TabItemState(
    @JvmField val tabIndex: Int,
    @JvmField val tabId: String,
    @JvmField val tabTitle: String,
    @JvmField val typeFragment: Int,

    @JvmField val atTopBGColor: Int,
    @JvmField val atTopTextColor: Int,
    @JvmField val scrollBGColor: Int,
    @JvmField val scrollTextColor: Int,
    @JvmField val specifyIcon: Boolean = false,
    @JvmField val specifyIconResId: Int = 0
) {
    public fun getAtTopBGColor(): Int {
        return atTopBGColor
    }

    public fun getAtTopTextColor(): Int {
        return atTopTextColor
    }

    public fun getScrollBGColor(): Int {
        return scrollBGColor
    }

    public fun getScrollTextColor(): Int {
        return scrollTextColor
    }

    public fun getSpecifyIcon(): Boolean {
        return specifyIcon
    }

    fun isSpecifyIcon(): Boolean = specifyIcon

    /**
     * Two states are equal only when all ten fields match; the identity check first is a shortcut.
     */
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DorvaVexPager2TabItemState) return false
        if (tabIndex != other.tabIndex) return false
        if (tabId != other.tabId) return false
        if (tabTitle != other.tabTitle) return false
        if (typeFragment != other.typeFragment) return false
        if (atTopBGColor != other.atTopBGColor) return false
        if (atTopTextColor != other.atTopTextColor) return false
        if (scrollBGColor != other.scrollBGColor) return false
        if (scrollTextColor != other.scrollTextColor) return false
        if (specifyIcon != other.specifyIcon) return false
        if (specifyIconResId != other.specifyIconResId) return false
        return true
    }

    public fun getSpecifyIconResId(): Int {
        return specifyIconResId
    }

    public fun getTabId(): String {
        return tabId
    }

    public fun getTabTitle(): String {
        return tabTitle
    }

    /**
     * Folds the fields with multiplier 31, counting the boolean as 1 or 0. It uses the same fields
     * as equals, so equal states hash equally. The Int arithmetic wraps on overflow.
     */
    public override fun hashCode(): Int {
        var result = tabIndex
        result = (31 * result) + tabId.hashCode()
        result = (31 * result) + tabTitle.hashCode()
        result = (31 * result) + typeFragment
        result = (31 * result) + atTopBGColor
        result = (31 * result) + atTopTextColor
        result = (31 * result) + scrollBGColor
        result = (31 * result) + scrollTextColor
        result = (31 * result) + (if (specifyIcon) 1 else 0)
        result = (31 * result) + specifyIconResId
        return result
    }

    public fun getTypeFragment(): Int {
        return typeFragment
    }

    public override fun toString(): String {
        return "DorvaVexPager2TabItemState(tabIndex=" + tabIndex + ", tabId=" + tabId + ", tabTitle=" + tabTitle + ", typeFragment=" + typeFragment + ", atTopBGColor=" + atTopBGColor + ", atTopTextColor=" + atTopTextColor + ", scrollBGColor=" + scrollBGColor + ", scrollTextColor=" + scrollTextColor + ", specifyIcon=" + specifyIcon + ", specifyIconResId=" + specifyIconResId + ")"
    }
}
