/*
 * Builds a tabbed video content screen on top of BaseMainContentFragment, with VideoViewModel
 * serving as the tab store and data source. The view model's loading LiveData drives the work. A
 * true value either clears stale child fragments and defers an update, or builds new pager and
 * category adapters and refreshes. A false value hands off to onDataLoad. Shared events from this
 * module's publisher with id 60002 set the view model's tabSelected flag and request data, so the
 * next loading pass first empties the existing adapters. The dataLoaded and tabSelected flags live
 * on the view model and are read and written through the private extension accessors at the end.
 */
package com.galsanex.module_video.ui

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.adid.AttributionHandler
import com.google.android.material.tabs.TabLayout
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.galsanex.bizlibrary.ui.fragment.main.BaseMainContentFragment
import app.bannerpager.CategoryAdapter
import app.bannerpager.AbstractExtFragmentAdapter
import app.logger.Logger
import module.ModuleManager
import app.roam.state.DorvaVexPager2TabItemState
import app.nav.ModuleRouter
import search.tab.SearchTabCallback
import app.storage2.AppInitializer
import app.tabstore.TabStore
import app.update.UpdateManager
import app.video2.VideoCategoryAdapter
import app.video2.VideoFragmentAdapter
import app.video.VideoCacheManager
import videores.DrawableRes
import videores.IdRes
import videores.LayoutRes
import app.tabs2.TabListBuilder
import app.viewmodel.VideoViewModel
import app.event.SharedViewModel

class VideoFragment : BaseMainContentFragment() {
    /**
     * Both adapters stay null until a loading pass runs with dataLoaded false, and each such pass
     * replaces them with new instances.
     */
    private var categoriesAdapter: VideoCategoryAdapter? = null
    private var pagerAdapter: VideoFragmentAdapter? = null

    /**
     * Lazily fetched on first use and scoped to this fragment; the same instance is returned as
     * the TabStore.
     */
    private val viewModel: VideoViewModel by lazy { ViewModelProvider(this).get(VideoViewModel::class.java) }

    override fun getTabStore(): TabStore {
        return viewModel
    }

    override fun getLayoutId(): Int {
        return LayoutRes.module_video_layout_dynamic_header
    }

    // Enabled only when the second entry of the content list is "2".
    private fun isConfigEnabled(): Boolean {
        val contentList = AttributionHandler.getInstance().contentList
        // An empty list returns false before any element is read.
        return if (contentList.isEmpty()) {
            false
        } else {
            val first = contentList[0]
            val second = contentList[1]
            val third = contentList[2]
            if (TextUtils.equals("2", second)) {
                !TextUtils.isEmpty(second)
            } else {
                false
            }
        }
    }

    override fun updateFragmentData(fragmentData: BaseExtFragment.FragmentData?) {
        // When the config check fails, the base class receives null instead of the supplied data.
        super.updateFragmentData(if (isConfigEnabled()) fragmentData else null)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.createContentView(inflater, container, savedInstanceState)
        UpdateManager.getInstance().register(VideoCacheManager.getInstance())
        viewModel.setTabLabelsUseCase(TabListBuilder())
        // On a restore from saved state, dataLoaded is true, so the first loading pass removes old
        // child fragments and calls delayUpdate instead of building adapters.
        viewModel.setDataLoaded(savedInstanceState != null)
        val loading = viewModel.loading
        loading.observe(viewLifecycleOwner, Observer { isLoading ->
            if (isLoading!!) {
                // The reset runs only once adapters exist and event 60002 has set tabSelected. It
                // clears the view model's items and both adapters.
                if (pagerAdapter != null && categoriesAdapter != null && viewModel.isTabSelected) {
                    onFragmentCreate()
                    viewModel.clearItems()
                    pagerAdapter!!.clearAll()
                    categoriesAdapter!!.clearItems()
                }
                if (viewModel.isDataLoaded) {
                    // Each child fragment is removed in its own committed transaction.
                    for (fragment in childFragmentManager.fragments) {
                        childFragmentManager.beginTransaction().remove(fragment).commit()
                    }
                    viewModel.delayUpdate()
                } else {
                    Logger.logMessage(AppInitializer.getLocalizedString(30912))
                    // The adapters are built before onRefresh, and createPagerAdapter and
                    // createCategoryAdapter return these fields.
                    pagerAdapter = VideoFragmentAdapter(this, System.currentTimeMillis())
                    pagerAdapter!!.setData(viewModel.tabs)
                    categoriesAdapter = VideoCategoryAdapter(viewModel.items, this::onCategoryClicked)
                    onRefresh()
                }
                // Both flags are reset after every true loading value, so the next pass builds
                // fresh adapters unless a restore sets dataLoaded again.
                viewModel.setDataLoaded(false)
                viewModel.setTabSelected(false)
            } else {
                onDataLoad()
            }
        })
        val events = componentProvider.events
        events.observe(viewLifecycleOwner, Observer f@{ data ->
            if (data.publisher != getModuleId()) {
                return@f
            }
            if (data.eventId == 60002) {
                // tabSelected is set before requestData so that the resulting loading pass clears
                // the current adapters.
                viewModel.setTabSelected(true)
                viewModel.requestData()
            }
        })
        return view
    }

    override fun onTabSelected(tabLayout: TabLayout, tab: TabLayout.Tab, position: Int) {
        val view = layoutInflater.inflate(LayoutRes.module_video_layout_main_tab, tabLayout, false)
        tab.customView = view
        // The title is empty when the tabs are null or empty; otherwise the tab at this position
        // supplies it.
        tab.text = if (!viewModel.tabs.isNullOrEmpty()) viewModel.tabs[position].title else ""
        val customView = tab.customView
        if (customView != null) {
            val titleView = customView.findViewById<TextView>(IdRes.module_video_tvTitle)
            if (titleView != null) {
                // Black text is applied only outside light mode; in light mode the layout's own
                // text color stays.
                if (!viewModel.isLightMode) {
                    titleView.setTextColor(Color.BLACK)
                }
                titleView.textSize = 15f
                titleView.gravity = Gravity.CENTER
                titleView.text = tab.text
            }
        }
    }

    override fun onShowCategoryBound(showCategory: ImageView) {
        super.onShowCategoryBound(showCategory)
        if (viewModel.isLightMode) {
            showCategory.setImageResource(DrawableRes.module_video_ic_category_light)
            ivSearch.setImageResource(DrawableRes.module_video_ic_search_light)
        } else {
            showCategory.setImageResource(DrawableRes.module_video_ic_category_dark)
            ivSearch.setImageResource(DrawableRes.module_video_ic_search_dark)
        }
    }

    override fun getTabItems(): MutableList<DorvaVexPager2TabItemState> {
        return viewModel.tabs
    }

    /**
     * onInitViews and onFirstResume both route through here, so data is requested at view
     * initialisation and again on first resume.
     */
    override fun onCleared() {
        super.onCleared()
        viewModel.requestData()
    }

    override fun onInitViews() {
        super.onInitViews()
        onCleared()
    }

    fun getModuleId(): Int {
        // This fixed id serves both as the page id and as the publisher filter for shared events.
        return 21
    }

    override fun createPagerAdapter(): AbstractExtFragmentAdapter {
        // This returns the adapter built in the loading observer, cast from its nullable field.
        return pagerAdapter as AbstractExtFragmentAdapter
    }

    override fun onTabReload() {
        ModuleManager.getInstance().getModule(SearchTabCallback::class.java)
                .openSearchTab(requireActivity(), 0)
    }

    override fun createCategoryAdapter(): CategoryAdapter {
        return categoriesAdapter as CategoryAdapter
    }

    private fun updateNavVisibility(isVisible: Boolean) {
        // The visibility flag is passed to the router module along with the fixed arguments 0 and
        // 2.
        ModuleManager.getInstance().getModule(ModuleRouter::class.java).openModule(requireActivity(), 0, 2, isVisible)
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        // Navigation visibility follows the view model's isBottomBarVisible flag on every content resume.
        updateNavVisibility(viewModel.isBottomBarVisible)
    }

    override fun onFirstResume() {
        super.onFirstResume()
        // init runs before onCleared, so the data request follows initialisation.
        viewModel.init()
        onCleared()
    }

    override fun onResumeAgain() {
        super.onResumeAgain()
        // On later resumes, data is re-requested only when checkAd returns true.
        if (viewModel.checkAd()) {
            viewModel.requestData()
        }
    }

    override fun getPageId() = getModuleId()

    /**
     * A category click selects the tab with the same id.
     */
    private fun onCategoryClicked(tabId: String) = selectTab(tabId)
}

/**
 * These file-private accessors give the fragment read and write access to view model and handler
 * fields without changing those classes.
 */
private val VideoViewModel.tabs get() = getTabs()

private val VideoViewModel.isTabSelected get() = tabSelected

private fun VideoViewModel.setTabSelected(selected: Boolean) {
    tabSelected = selected
}

private val VideoViewModel.isDataLoaded get() = dataLoaded

private fun VideoViewModel.setDataLoaded(loaded: Boolean) {
    dataLoaded = loaded
}

private val DorvaVexPager2TabItemState.title get() = tabTitle

private val AttributionHandler.contentList get() = getContentList()

private val SharedViewModel.events get() = textEvent
