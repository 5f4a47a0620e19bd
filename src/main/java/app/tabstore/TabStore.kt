package app.tabstore

import app.dorvavex.TabColorStore
import app.roam.state.DorvaVexPager2TabItemState

/**
 * The tabs of a BaseMainContentFragment and their colour state, kept by the tab host's view model.
 * bindTabs hands the tabs to the TabColorStore that the pager sync reads while the pages move.
 */
interface TabStore {
    var tabColorStore: TabColorStore?

    fun getTabs(): List<DorvaVexPager2TabItemState>

    fun bindTabs(tabs: List<DorvaVexPager2TabItemState>, colorStore: TabColorStore) {
        tabColorStore = colorStore
        colorStore.reset()
        tabs.forEachIndexed { position, tab ->
            colorStore.addTab(
                position,
                tab.getTabId(),
                tab.getAtTopBGColor(),
                tab.getAtTopTextColor(),
                tab.getScrollBGColor(),
                tab.getScrollTextColor(),
                tab.getSpecifyIcon(),
                tab.getSpecifyIconResId()
            )
        }
    }

    fun getTabIndex(tabId: String): Int = getTabs().indexOfFirst { it.getTabId() == tabId }

    fun setTabAtTop(tabId: String, atTop: Boolean) {
        tabColorStore?.setTabAtTop(tabId, atTop)
    }

    fun setTabColors(tabId: String, state: Int, color: Int) {
        tabColorStore?.setTabColors(tabId, state, color)
    }
}
