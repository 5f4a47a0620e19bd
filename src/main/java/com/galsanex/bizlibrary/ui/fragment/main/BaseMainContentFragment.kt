/*
 * Builds a paged screen with a tab bar, a collapsible category grid and a ViewPager2, with the
 * tabs, adapters, tab store and page id supplied by subclasses. createContentView finds the views
 * and starts observing tab events, so it must run before onRefresh, which reads the same lateinit
 * fields. onRefresh binds the tab items into the TabStore, installs fresh pager and category
 * adapters, and attaches a DorvaVexLayoutMediator on coroutineScope, which is cancelled in
 * onDestroy. Each tab event carries a tab name and a display mode (0 at top, 1 scrolled);
 * handleTabEvent then recolors the tab bar, indicator, tab texts and icons from that tab's stored
 * state.
 */
package com.galsanex.bizlibrary.ui.fragment.main

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.bannerpager.AbstractExtFragmentAdapter
import app.bannerpager.CategoryAdapter
import app.config3.AppConfigs
import app.constants.DigitKeys
import app.constants.IconIds
import app.constants.ViewIds
import app.event.SharedEvent
import app.layout.addStatusBarTopPadding
import app.roam.state.DorvaVexPager2TabItemState
import app.dorvavex.DorvaVexLayoutMediator
import app.dorvavex.TabColorStore
import app.dorvavex.TabPagerSync
import app.storage2.AppInitializer
import app.tabstore.TabStore
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.galsanex.module_me.ui.fragment.inflateContentView as inflateRoot
import com.galsanex.bizlibrary.ui.POCategoryView
import com.galsanex.bizlibrary.ui.POTabLayout
import com.galsanex.bizlibrary.ui.loading.POLoadingView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import ui.statusbar.StatusBarHelper

/**
 * Base class for a main content fragment with tabs, a category view and paged content.
 */
abstract class BaseMainContentFragment : BaseExtFragment() {
    protected lateinit var dorvaVexLayout: POTabLayout
    private lateinit var roamCategoryView: POCategoryView
    private lateinit var vpFragments: ViewPager2
    private lateinit var showCategory: ImageView
    lateinit var ivSearch: ImageView
    /**
     * A single instance is shared by TabStore.bindTabs and TabPagerSync in onRefresh, so both work
     * from the same color data.
     */
    private lateinit var dorvaVexPager2GradientUseCase: TabColorStore
    /**
     * Read only in onTabCategoryIconNeedChange, where it picks the search icon for the DigitKeys.n
     * case.
     */
    var showAppBar = false
    /**
     * Stays -1 until the tab listener sets it from StatusBarHelper.lastState. It is passed
     * to applyState when a category is picked.
     */
    private var selectedTabIndex = -1
    private var tabLayoutMediator: DorvaVexLayoutMediator? = null
    private lateinit var rootView: View
    private lateinit var loadingLayout: POLoadingView
    /**
     * Compared with each event's mode so that onCategoryEnableChanged fires only on an actual
     * change.
     */
    private var displayMode = 0 // 0 = at top, 1 = scrolled
    /**
     * Read only in onTabCategoryIconNeedChange for the IconIds.d icon: false gives search icon
     * DigitKeys.o, true gives DigitKeys.j.
     */
    var categoryExpanded = true

    /**
     * Runs on the main thread. The SupervisorJob keeps one failed child from cancelling the
     * others. The scope lives until onDestroy, not until the view is destroyed.
     */
    val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.createContentView(inflater, container, savedInstanceState)
        rootView = inflateRoot(inflater, container, savedInstanceState)
        dorvaVexLayout = rootView.findViewById<POTabLayout>(ViewIds.G)
        roamCategoryView = rootView.findViewById<POCategoryView>(ViewIds.S0)
        vpFragments = rootView.findViewById<ViewPager2>(ViewIds.W)
        showCategory = dorvaVexLayout.showCategory
        ivSearch = dorvaVexLayout.ivSearch
        // Search stays hidden until onRefresh finds AppConfigs reporting support.
        dorvaVexLayout.setSearchVisible(false)
        dorvaVexPager2GradientUseCase = TabColorStore()
        // Pad the tab bar below the status bar
        dorvaVexLayout.addStatusBarTopPadding()
        loadingLayout = rootView.findViewById<POLoadingView>(ViewIds.U)
        // A retry from the loading view goes to onDataTryReload, which here only calls the base
        // class.
        loadingLayout.setRetryCallback {
            onDataTryReload() // retry action
        }
        // Observe tab events
        observeTabEvents()
        return rootView
    }

    /**
     * Each call installs a new pager adapter, category adapter, listeners and mediator, and
     * replaces any earlier mediator reference.
     */
    override fun onRefresh() {
        loadingLayout.hideAfterDelay()
        val ai = AppInitializer
        logLifecycleEvent(ai.getLocalizedString(30640))
        loadingLayout.setVisibility(View.GONE)

        dorvaVexLayout.getTabLayout().setSelectedTabIndicatorColor(Color.WHITE)
        if (AppConfigs.getInstance().isSupported) dorvaVexLayout.setSearchVisible(true)
        getTabStore().bindTabs(getTabItems(), dorvaVexPager2GradientUseCase)
        vpFragments.setAdapter(createPagerAdapter())
        val adapter = createCategoryAdapter()
        // The grid uses 3 vertical columns. Picking a category applies observer state with the
        // last recorded selectedTabIndex, which is still -1 if the tab listener has never run, and
        // then collapses the grid.
        roamCategoryView.showCategories(
            8,
            adapter,
            GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false)
        ) {
            observers.applyState(requireActivity(), selectedTabIndex)
            roamCategoryView.close()
        }
        // The first callback records StatusBarHelper.lastState, resets observer state and reopens
        // the category grid through resetCategory. The second callback forwards to onTabReload.
        dorvaVexLayout.setListeners({
            selectedTabIndex = StatusBarHelper.lastState
            observers.resetState(requireActivity())
            resetCategory()
        }) {
            onTabReload()
        }
        // Sync with TabLayout highlight
        val pagerSync = TabPagerSync(
            dorvaVexLayout.getTabLayoutParent(),
            dorvaVexLayout.getTabLayout(),
            vpFragments,
            true,
            { iconResId ->
                onTabCategoryIconNeedChange(iconResId)
            },
            dorvaVexPager2GradientUseCase
        )
        // Sync with ViewPager2
        tabLayoutMediator = DorvaVexLayoutMediator(
            dorvaVexLayout.getTabLayout(),
            vpFragments,
            smoothScroll = false,
            autoRefresh = true,
            implDelegate = pagerSync,
            tabConfigurationStrategy = TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                onTabSelected(dorvaVexLayout.getTabLayout(), tab, position)
            }
        )
        // The attach runs asynchronously on coroutineScope, so cancelling the scope in onDestroy
        // also stops an attach that has not finished.
        tabLayoutMediator!!.asyncAttach(coroutineScope)
        onShowCategoryBound(showCategory)
        logLifecycleEvent(ai.getLocalizedString(30641))
    }

    /**
     * Switches the loading view to its error state after the base class has handled the cleanup.
     */
    override fun onCleared() {
        super.onCleared()
        loadingLayout.showError()
    }

    private fun observeTabEvents() {
        // Listen to tab events
        val tabChangeLiveData = componentProvider.pairEvent
        tabChangeLiveData.observe(
            viewLifecycleOwner,
            object : Observer<SharedEvent<Pair<String, Int>>> {
                override fun onChanged(tabEvent: SharedEvent<Pair<String, Int>>) {
                    val eventId = tabEvent.eventId
                    val publisher = tabEvent.publisher
                    val data = tabEvent.data
                    // While the tab layout is not ready, the event id is replaced by 10000.
                    // handleTabEvent acts only on 10001, so such an event is dropped.
                    if (!dorvaVexLayout.isReady) {
                        handleTabEvent(publisher, 10000, data)
                    } else {
                        handleTabEvent(publisher, eventId, data)
                    }
                }
            })
    }

    /**
     * Only eventId 10001 from a publisher equal to this page's id is handled; every other event is
     * ignored.
     */
    private fun handleTabEvent(publisher: Int, eventId: Int, data: Any?) {
        if (eventId == 10001) {
            if (publisher != getPublisherId()) return //filter
            val index: Int //tab index
            val displayMode: Int //display mode
            // The payload is cast unchecked, so it must be a Pair of tab name and display mode.
            val pair = data as Pair<String, Int>
            val name = pair.first
            displayMode = pair.second
            val tabStore = getTabStore()
            index = tabStore.getTabIndex(name)
            var textColor: Int
            var bgColor: Int

            val tabState: DorvaVexPager2TabItemState = tabStore.getTabs().get(index)
            // The at-top colors are the defaults, and they stay in use when the mode is neither 0
            // nor 1.
            textColor = tabState.getAtTopTextColor()
            bgColor = tabState.getAtTopBGColor()
            val categorySpecified = tabState.isSpecifyIcon()
            val categoryResId = tabState.getSpecifyIconResId()
            // notify when the display mode changes
            if (this.displayMode != displayMode) {
                this.displayMode = displayMode
                onCategoryEnableChanged(isDefaultMode())
            }
            when (displayMode) {
                0 -> {
                    // The store is updated before its state is read again, so the colors reflect
                    // the new at-top flag.
                    getTabStore().setTabAtTop(name, true)
                    val state: DorvaVexPager2TabItemState = tabStore.getTabs().get(index)
                    textColor = state.getAtTopTextColor()
                    bgColor = state.getAtTopBGColor()
                }

                1 -> {
                    getTabStore().setTabAtTop(name, false)
                    val state: DorvaVexPager2TabItemState = tabStore.getTabs().get(index)
                    textColor = state.getScrollTextColor()
                    bgColor = state.getScrollBGColor()
                }

                else -> {}
            }
            dorvaVexLayout.getTabLayoutParent().setBackgroundColor(bgColor) //change color
            dorvaVexLayout.getTabLayout().setSelectedTabIndicatorColor(textColor)
            dorvaVexLayout.getTabLayout().setTabIndicatorFullWidth(true)
            // A tab-specific icon takes precedence and leaves the search icon unchanged.
            // Otherwise, non-white text selects the DigitKeys.q/o pair and white text selects the
            // n/j pair.
            if (categorySpecified) showCategory.setImageResource(categoryResId)
            else if (textColor != Color.WHITE) {
                showCategory.setImageResource(DigitKeys.q)
                ivSearch.setImageResource(DigitKeys.o)
            } else {
                showCategory.setImageResource(DigitKeys.n)
                ivSearch.setImageResource(DigitKeys.j)
            }

            // Batch Update All Tab Texts
            val tabLayout = dorvaVexLayout.getTabLayout()
            // A tab with no custom view, or with no text view under ViewIds.x1, keeps its current
            // color.
            for (i in 0..<tabLayout.getTabCount()) {
                val tabView = tabLayout.getTabAt(i)!!.customView
                if (tabView != null) {
                    val textView = tabView.findViewById<TextView?>(ViewIds.x1)
                    if (textView != null) {
                        textView.setTextColor(textColor)
                    }
                }
            }
            // Stores the background color chosen above for this tab in the tab store.
            getTabStore().setTabColors(name, 0, bgColor)
        }
    }

    open fun resetCategory() {
        roamCategoryView.open()
    }

    /**
     * Any icon id other than DigitKeys.q, DigitKeys.n or IconIds.d leaves both icons unchanged.
     */
    private fun onTabCategoryIconNeedChange(updateIconResId: Int) {
        when (updateIconResId) {
            DigitKeys.q -> {
                showCategory.setImageResource(DigitKeys.q)
                ivSearch.setImageResource(DigitKeys.o)
            }

            DigitKeys.n -> {
                showCategory.setImageResource(DigitKeys.n)
                if (showAppBar) {
                    showCategory.setImageResource(DigitKeys.n)
                    ivSearch.setImageResource(DigitKeys.o)
                } else {
                    showCategory.setImageResource(DigitKeys.n)
                    ivSearch.setImageResource(DigitKeys.j)
                }
            }

            IconIds.d -> {
                showCategory.setImageResource(IconIds.d)
                if (!categoryExpanded) ivSearch.setImageResource(DigitKeys.o)
                else ivSearch.setImageResource(DigitKeys.j)
            }

            else -> {}
        }
    }

    open fun getPageId(): Int = 0

    /**
     * Incoming events are matched against this value, so each subclass that overrides getPageId
     * receives only its own events. The default is 0.
     */
    fun getPublisherId(): Int = getPageId()

    fun isDefaultMode(): Boolean {
        return this.displayMode == 0
    }

    /**
     * The grid is closed before the pager jumps, without animation, to the position the tab store
     * returns for tabId.
     */
    open fun selectTab(tabId: String) {
        val position = getTabStore().getTabIndex(tabId)
        // Close the menu
        roamCategoryView.close()
        // Select the tab or page
        vpFragments.setCurrentItem(position, false)
    }

    /**
     * A negative position is ignored, and so is a request for the page already shown.
     * setCurrentItem(Int) uses ViewPager2's default smooth scroll.
     */
    protected fun setCurrentPage(position: Int) {
        if (position >= 0) {
            if (vpFragments.getCurrentItem() != position) vpFragments.setCurrentItem(position)
        }
    }

    protected abstract fun onTabSelected(
        tabLayout: TabLayout,
        tab: TabLayout.Tab,
        position: Int
    )

    protected abstract fun getTabItems(): List<DorvaVexPager2TabItemState>
    protected abstract fun createCategoryAdapter(): CategoryAdapter
    protected abstract fun createPagerAdapter(): AbstractExtFragmentAdapter

    protected abstract fun getTabStore(): TabStore

    protected open fun onCategoryEnableChanged(enable: Boolean) {}
    protected open fun onShowCategoryBound(showCategory: ImageView) {}
    protected open fun onTabReload() {}

    override fun onDataTryReload() {
        super.onDataTryReload()
    }

    override fun onFragmentCreate() {
        super.onFragmentCreate()
    }

    /**
     * The scope is cancelled before the base class tears down, which stops any pending mediator
     * attach.
     */
    override fun onDestroy() {
        coroutineScope.cancel()
        super.onDestroy()
    }

    /**
     * The loading indicator appears after the base class starts the load. onRefresh later hides
     * it.
     */
    protected override fun onDataLoad() {
        super.onDataLoad()
        loadingLayout.showLoading()
    }
}
