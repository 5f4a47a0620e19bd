/*
 * Keeps a TabLayout's tabs in step with a ViewPager2 adapter, with one tab per adapter position.
 * attach builds and configures tabs synchronously through refresh. asyncAttach creates bare tabs
 * into the shared tabs list, runs the configuration strategy on Dispatchers.Default, then adds the
 * tabs back on the scope's context. Both paths register implDelegate as tab listener and page
 * callback, and with autoRefresh a TabRefreshObserver rebuilds every tab on any adapter change.
 * The pager's adapter must be set before either attach call, or it throws IllegalStateException.
 */
package app.dorvavex

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.storage2.AppInitializer
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class DorvaVexLayoutMediator(
    private val tabLayout: TabLayout,
    private val viewPager: ViewPager2,
    private val autoRefresh: Boolean,
    private var smoothScroll: Boolean,
    private val implDelegate: TabPagerBinder,
    private val tabConfigurationStrategy: TabLayoutMediator.TabConfigurationStrategy
) {
    /**
     * Filled by createTabs, configured by configureTabs and added by populateTabs, so only the
     * asyncAttach path uses it; refresh builds its tabs directly.
     */
    private val tabs: MutableList<TabLayout.Tab> = mutableListOf()

    private var attached = false
    private var adapter: RecyclerView.Adapter<*>? = null
    private var adapterDataObserver: RecyclerView.AdapterDataObserver? = null
    /**
     * Incremented by every refresh, so asyncAttach can tell whether a rebuild happened while its
     * configuration ran.
     */
    private var refreshGeneration = 0

    /**
     * Same as the primary constructor with smoothScroll set to true.
     */
    constructor(
        tabLayout: TabLayout,
        viewPager: ViewPager2,
        autoRefresh: Boolean,
        implDelegate: TabPagerBinder,
        tabConfigurationStrategy: TabLayoutMediator.TabConfigurationStrategy
    ):this(tabLayout, viewPager, autoRefresh, true, implDelegate, tabConfigurationStrategy)

    /**
     * Adds the prepared tabs unselected, then selects the pager's current item clamped to the last
     * tab: with currentItem 5 and 3 tabs, lastItem is 2 and tab 2 is selected. An empty list adds
     * and selects nothing.
     */
    private fun populateTabs() {
        if (tabs.size > 0) {
            for (tab in tabs) {
                tabLayout.addTab(tab, false)
            }
            val lastItem: Int = tabLayout.tabCount - 1
            val currItem: Int = viewPager.currentItem
            val selectedItem: Int = currItem.coerceAtMost(lastItem)
            // Skipping the select when it already matches avoids an extra selection event reaching
            // implDelegate.
            if (selectedItem != tabLayout.selectedTabPosition) {
                val selTab = tabLayout.getTabAt(selectedItem)
                tabLayout.selectTab(selTab)
            }
        }
    }

    /**
     * Creates the tabs, configures them on a background dispatcher, then adds them
     * and syncs the selection with the pager.
     */
    fun asyncAttach(coroutineScope: CoroutineScope) {
        // The adapter is captured once, so a later change of viewPager.adapter is not followed.
        this.adapter = viewPager.adapter ?: throw IllegalStateException(
            AppInitializer.getString(30639)
        )
        attached = true
        tabLayout.addOnTabSelectedListener(implDelegate)
        viewPager.registerOnPageChangeCallback(implDelegate)
        if (autoRefresh) {
            // Registered before the tabs are built, so an adapter change during configuration runs
            // refresh and bumps refreshGeneration.
            adapterDataObserver = TabRefreshObserver(this).apply {
                adapter!!.registerAdapterDataObserver(this)
            }
        }
        tabLayout.removeAllTabs()
        // Tab objects are created on the calling thread; only the configuration step moves to the
        // background.
        createTabs(tabs)
        // Snapshot compared after configuration to detect an intervening refresh.
        val generation = refreshGeneration
        coroutineScope.launch {
            // Awaited, so populateTabs runs on the launching scope's dispatcher only after every
            // tab is configured.
            async(Dispatchers.Default) {
                configureTabs()
            }.await()
            // If refresh already rebuilt the tabs meanwhile, the stale prepared tabs are dropped
            // instead of being added on top.
            if (generation == refreshGeneration) {
                populateTabs()
            }
            // Runs even when the tabs were dropped, moving the indicator to the current page.
            tabLayout.setScrollPosition(
                viewPager.currentItem, 0f, true
            )
        }
    }

    fun attach() {
        // Guards against a second attach; the message comes from the app's string table.
        check(!attached) { AppInitializer.getString(30638) }
        adapter = viewPager.adapter ?: throw java.lang.IllegalStateException(
            AppInitializer.getString(30639)
        )
        attached = true
        tabLayout.addOnTabSelectedListener(implDelegate)
        viewPager.registerOnPageChangeCallback(implDelegate)
        if (autoRefresh) {
            adapterDataObserver = TabRefreshObserver(this)
            adapter!!.registerAdapterDataObserver(adapterDataObserver!!)
        }
        // Builds, configures and adds all tabs on this thread before the indicator is positioned.
        refresh()
        tabLayout.setScrollPosition(
            viewPager.currentItem, 0f, true
        )
    }

    /**
     * Indexes tabs by adapter position. It configures only the entries that createTabs left in
     * tabs.
     */
    private fun configureTabs() {
        adapter?.let {
            for (i in tabs.indices) {
                val tab = tabs[i]
                tabConfigurationStrategy.onConfigureTab(tab, i)
            }
        }
    }

    /**
     * Clears the list first, then adds one unconfigured tab per adapter item; a null adapter or
     * zero items leaves it empty.
     */
    private fun createTabs(tabList: MutableList<TabLayout.Tab>) {
        tabList.clear()
        adapter?.let {
            for (i in 0 until it.itemCount) {
                val tab = tabLayout.newTab()
                tabList.add(tab)
            }
        }
    }

    /**
     * Rebuilds every tab from scratch on each call, whatever range changed, and runs the
     * configuration strategy on the calling thread.
     */
    private fun refresh() {
        refreshGeneration++
        tabLayout.removeAllTabs()
        adapter?.let {
            val itemCount = it.itemCount
            for (i in 0 until itemCount) {
                val tab = tabLayout.newTab()
                tabConfigurationStrategy.onConfigureTab(tab, i)
                tabLayout.addTab(tab, false)
            }
            // With no tabs there is nothing to select.
            if (itemCount > 0) {
                val lastItem: Int = tabLayout.tabCount - 1
                val currItem: Int = viewPager.currentItem
                val selectedItem: Int = currItem.coerceAtMost(lastItem)
                if (selectedItem != tabLayout.selectedTabPosition) {
                    tabLayout.selectTab(tabLayout.getTabAt(selectedItem))
                }
            }
        }
    }

    /**
     * Maps every adapter notification, whatever its positions or payload, to a full refresh of the
     * mediator.
     */
    class TabRefreshObserver(private val mediator: DorvaVexLayoutMediator): RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            mediator.refresh()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            mediator.refresh()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            mediator.refresh()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            mediator.refresh()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            mediator.refresh()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            mediator.refresh();
        }
    }
}
