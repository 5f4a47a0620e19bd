/*
 * Hosts paged VIP video tabs, building its pager and category adapters from view-model data and
 * rebuilding them whenever a load reports success. Loads start from onInitViews and onFirstResume
 * (both through onCleared), from onResumeAgain when VIP has expired, and from a shared event aimed
 * at this page. A true result from viewModel.result goes to toggleRoam, which either removes
 * restored child fragments or creates fresh adapters and refreshes, then resets the tabSelected
 * and enabled flags. A false result calls onDataLoad instead.
 */
package com.galsanex.module_gardarix.ui

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.google.android.material.tabs.TabLayout
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.galsanex.bizlibrary.ui.fragment.main.BaseMainContentFragment
import app.bannerpager.CategoryAdapter
import app.bannerpager.AbstractExtFragmentAdapter

import app.ui.adapter.CategoryListAdapter
import app.ui.adapter.GardarixFragmentFactory
import app.adid.AttributionHandler
import app.tabs.RepoTabsLoader
import app.logger.Logger
import app.storage2.AppInitializer
import app.roam.state.DorvaVexPager2TabItemState
import app.tabstore.TabStore
import app.update.UpdateManager
import app.videostate.VideoStateCache
import app.gardarix.VIPZVideoViewModel
import app.event.SharedViewModel

import res.DrawableRes
import res.IdRes
import res.LayoutIds

class VIPZVideoFragment : BaseMainContentFragment() {
    private var pagerAdapter: GardarixFragmentFactory? = null
    private var categoriesAdapter: CategoryListAdapter? = null

    /**
     * The delegated viewModel property below reads through this lazy, so ViewModelProvider is
     * queried on first access and the same instance is reused afterwards.
     */
    private val viewModelLazy = lazy { ViewModelProvider(this)[VIPZVideoViewModel::class.java] }

    private val viewModel: VIPZVideoViewModel by viewModelLazy

    override fun onTabSelected(tabLayout: TabLayout, tab: TabLayout.Tab, position: Int) {
        // A fresh custom view is inflated on each call.
        tab.customView = layoutInflater.inflate(LayoutIds.tabItem, tabLayout, false)
        val tabTitles = viewModel.tabLabels
        // The title is empty when no labels are loaded; otherwise position must be a valid index
        // into tabLabels.
        tab.text =
            if(tabTitles.isNullOrEmpty()) "" else tabTitles[position].tabTitle
        tab.customView?.findViewById<TextView>(IdRes.tabTitle)?.apply {
            // Black is set only without active VIP, so with VIP the layout's own color stays.
            if (!viewModel.isVipActive()) setTextColor(Color.BLACK)
            textSize = 15F
            gravity = Gravity.CENTER
            text = tab.text
        }
    }

    /**
     * Runs the base work, then asks the view model for data; onInitViews and onFirstResume both
     * start loading through here.
     */
    override fun onCleared() {
        super.onCleared()
        viewModel.requestData()
    }

    override fun onInitViews() {
        super.onInitViews()
        onCleared()
    }

    private fun toggleRoam() {
        // tabSelected is true only from a restored state until the first true result. For example,
        // after recreation the first true result removes the restored child fragments and calls
        // delayUpdate; both flags are then reset, so the next true result takes the else branch
        // and builds adapters.
        if (viewModel.isTabSelected) {
            val iterator = childFragmentManager.fragments.iterator()
            while (iterator.hasNext()) {
                val fm = iterator.next()
                childFragmentManager.beginTransaction().remove(fm).commit()
            }
            viewModel.delayUpdate()
        } else {
            Logger.logMessage(AppInitializer.getLocalizedString(30912))
            // Both adapters are rebuilt from the current tabLabels and items each time this branch
            // runs, before onRefresh.
            pagerAdapter = GardarixFragmentFactory(this, System.currentTimeMillis())
            pagerAdapter?.setData(viewModel.tabLabels)
            categoriesAdapter = CategoryListAdapter(viewModel.items, ::onCategoryClicked)
            onRefresh()
        }
        // Both flags are cleared on every pass, so one 60003 event leads to at most one clearing
        // of the old adapters.
        viewModel.setTabSelected(false)
        viewModel.setEnabled(false)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contentView = super.createContentView(inflater, container, savedInstanceState)
        UpdateManager.getInstance().register(VideoStateCache.instance)
        viewModel.setTabLabelsUseCase(RepoTabsLoader())
        // A non-null bundle means the fragment is being recreated, which routes the first true
        // result to child-fragment removal in toggleRoam.
        viewModel.setTabSelected(savedInstanceState != null)
        viewModel.result.observe(viewLifecycleOwner) {
            if (it) {
                // Clearing happens only when adapters already exist and event 60003 has set
                // enabled; the first load after creation goes straight to toggleRoam.
                if (pagerAdapter != null && categoriesAdapter != null && viewModel.isEnabled()) {
                    onFragmentCreate()
                    viewModel.clearItems()
                    pagerAdapter?.clearAll()
                    categoriesAdapter?.clearItems()
                }
                toggleRoam()
            } else {
                onDataLoad()
            }
        }
        componentProvider.sharedEvents.observe(viewLifecycleOwner) {
            // Only events whose publisher equals this page's id (51) are handled; 60003 enables
            // the clear-and-rebuild path before requesting data.
            if (it.publisher == tabType) {
                when (it.eventId) {
                    60003 ->{
                        viewModel.setEnabled(true)
                        viewModel.requestData()
                    }
                }
            }
        }

        return contentView
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
    }

    override fun onFirstResume() {
        super.onFirstResume()
        viewModel.loadVipState()
        onCleared()
    }

    override fun onResumeAgain() {
        super.onResumeAgain()
        // On later resumes data is reloaded only when the VIP state has expired.
        if(viewModel.checkVipExpired()){
            viewModel.requestData()
        }
    }

    override fun updateFragmentData(data: BaseExtFragment.FragmentData?) {
        // The base class receives null instead of the data unless isVipTabVisible returns true.
        val result = if (!isVipTabVisible()) null else data
        super.updateFragmentData(result)
    }

    override fun onShowCategoryBound(showCategory: ImageView) {
        super.onShowCategoryBound(showCategory)
        showCategory.setImageResource(
            if (viewModel.isVipActive())
                DrawableRes.categoryVip
            else
                DrawableRes.categoryNormal
        )
    }

    /**
     * 是否显示VIP分类
     */
    private fun isVipTabVisible(): Boolean {
        // The result is true only when the second entry equals "2"; an empty list gives false, and
        // a non-empty list needs at least three entries for the indexing to succeed.
        val contentList = AttributionHandler.getInstance().getContentList()
        if(contentList.isEmpty()) return false
        val vipVisibility = contentList[0]
        val id = contentList[1]
        val lang = contentList[2]
        return TextUtils.equals("2", id) &&!TextUtils.isEmpty(id)
    }

    override fun createCategoryAdapter(): CategoryAdapter {
        // The cast throws while categoriesAdapter is still null, so this must not be asked for
        // before toggleRoam has built an adapter.
        return categoriesAdapter as CategoryAdapter
    }

    override fun getLayoutId(): Int {
        return LayoutIds.gardarixFragment
    }

    override fun getTabItems(): MutableList<DorvaVexPager2TabItemState> {
        // toMutableList returns a new list, so callers can change it without touching the view
        // model's labels.
        return viewModel.tabLabels.toMutableList()
    }

    override fun getTabStore(): TabStore {
        return viewModel
    }

    override fun createPagerAdapter(): AbstractExtFragmentAdapter {
        // Same rule as createCategoryAdapter: pagerAdapter is null until toggleRoam builds it.
        return pagerAdapter as AbstractExtFragmentAdapter
    }

    override fun getPageId(): Int {
        return 51
    }

    /**
     * The page id also serves as the publisher id that shared events are matched against.
     */
    private val tabType get() = getPageId()

    private fun onCategoryClicked(tabId: String) = selectTab(tabId)
}

/**
 * These private extensions give property-style access to view-model members; tabLabels calls
 * getTabLabels on every read.
 */
private val VIPZVideoViewModel.tabLabels get() = getTabLabels()

private val VIPZVideoViewModel.isTabSelected get() = tabSelected

private fun VIPZVideoViewModel.setTabSelected(selected: Boolean) {
    tabSelected = selected
}

private fun VIPZVideoViewModel.isEnabled() = enabled

private fun VIPZVideoViewModel.setEnabled(enable: Boolean) {
    enabled = enable
}

private val SharedViewModel.sharedEvents get() = textEvent
