/*
 * Hosts the manga home screen: a tabbed pager whose tabs, pager adapter and category adapter come
 * from MangaMainViewModel once it reports loaded data. Page-scoped events on componentProvider
 * trigger data requests or page switches, ignoring events whose publisher is not this page's id.
 * On resume, attribution content from AttributionHandler either gates fragment data or opens a
 * book detail screen, then the pending deep-link fields are cleared. A tab position passed in the
 * activity intent under getTabKey is applied once and then erased.
 */
package com.galsanex.module_manga.ui.amain.v2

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
import app.adid.AttributionHandler
import app.bannerpager.CategoryAdapter
import com.google.android.material.tabs.TabLayout
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.galsanex.bizlibrary.ui.fragment.main.BaseMainContentFragment
import app.bannerpager.AbstractExtFragmentAdapter
import com.galsanex.module_manga.ui.detail.MangaBookActivity
import app.manga.HomeLoader
import ui.launch.GameLaunchCallback
import app.bookcache.BookCache
import module.ModuleManager
import app.nav.ModuleRouter
import app.manga3.MangaPagerAdapter
import resources.LayoutIds
import resources.MosaicResources
import resources.ViewIds
import app.roam.state.DorvaVexPager2TabItemState
import search.tab.SearchTabCallback
import app.storage2.AppInitializer
import app.update.UpdateManager
import app.manga.main.MangaMainViewModel

/** Main manga content fragment managing tab pager and deep-link routing. */
class Manga4Fragment : BaseMainContentFragment() {

    companion object {
        /** Builds the intent extra that carries a tab position under [getTabKey]. */
        fun createArguments(tabNav2Position: Int): Pair<String, Bundle> = Bundle().let {
            it.putInt(AppInitializer.getLocalizedString(30114), tabNav2Position)
            val tabKey = Manga4Fragment.getTabKey()
            Pair(tabKey, it)
        }
        fun getTabKey() = AppInitializer.getLocalizedString(30113)
    }

    override fun getLayoutId(): Int = LayoutIds.MANGA_MAIN

    override fun getPageId(): Int = 20

    /**
     * Scoped to this fragment, so the view model survives configuration changes of this fragment
     * only.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(MangaMainViewModel::class.java)
    }

    override fun getTabItems(): MutableList<DorvaVexPager2TabItemState> = viewModel.getTabs().toMutableList()

    /**
     * Stays null until resultData emits true, when createContentView builds it together with
     * categoryAdapter.
     */
    private var pagerAdapter: MangaPagerAdapter? = null

    override fun createPagerAdapter(): AbstractExtFragmentAdapter = pagerAdapter as AbstractExtFragmentAdapter

    private var categoryAdapter :CategoryAdapter? = null

    override fun createCategoryAdapter(): CategoryAdapter {
        return categoryAdapter as CategoryAdapter
    }

    override fun onCategoryEnableChanged(enable: Boolean) {
        // Publishes event 50003 for this page with "0" when the category is enabled and "1" when
        // it is disabled.
        componentProvider.title.postValue(
            componentProvider.createEvent(getPageId(), 50003, if (enable) "0" else "1")
        )
    }


    override fun updateFragmentData(data: BaseExtFragment.FragmentData?) {
        // Incoming data reaches the base class only while hasRequiredSettings holds; otherwise the
        // base class receives null.
        super.updateFragmentData(if (hasRequiredSettings()) data else null)
    }

    override fun onResumeAgain() {
        super.onResumeAgain()
        // A pending config fetch takes priority, so any tab extra stays in the intent until a
        // later resume.
        if (viewModel.checkPendingConfig()) {
            viewModel.fetchConfigAfterLogin()
        } else {
            val tabKey = getTabKey()
            requireActivity().intent.getBundleExtra(tabKey)?.apply {
                val tabNav2Position = getInt(AppInitializer.getLocalizedString(30114), -1)
                // Only positions 0 and 1 are applied; a missing key yields the default -1 and is
                // ignored. Overwriting the extra with an empty Bundle makes the next resume read
                // -1, so the switch happens once.
                if (tabNav2Position == 0 || tabNav2Position == 1) {
                    requireActivity().intent.putExtra(tabKey, Bundle())
                    setCurrentPage(tabNav2Position)
                }
            }
        }
    }

    override fun resetCategory() {
        ModuleManager.getInstance()
            .getModule(GameLaunchCallback::class.java)
            .onPrepare(requireActivity())

    }

    private fun setBannerVisible(visible:Boolean){
        val activity = requireActivity()
        ModuleManager.getInstance().getModule(ModuleRouter::class.java)
            .openModule(activity, 0, 0, visible)
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        setBannerVisible(viewModel.isLoggedIn)
        if (hasRequiredSettings()){
            val fragmentData = this.fragmentData
            // No stored data means the attribution content is treated as a book to open; otherwise
            // the stored data is reset to null.
            if (fragmentData == null){
                openBookDetail()
            }else{
                updateFragmentData(null)
            }
            //无论走到哪里 都得清空
            clearPendingState()
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val createContentView = super.createContentView(inflater, container, savedInstanceState)
        //loader的整合
        UpdateManager.getInstance().register(BookCache.getInstance())
        //初始化Tab标头内容
        viewModel.initTabLabelsUseCase(HomeLoader())

        // Restoring from saved state marks the config as already loaded.
        viewModel.setConfigLoaded(savedInstanceState != null)

        componentProvider.textEvent.observe(viewLifecycleOwner){
            if (it.publisher != getPageId()){
                return@observe
            }

            // Event 50002 marks the first load as done before requesting data.
            if (it.eventId == 50002){
                viewModel.firstLoadDone = true
                //请求数据
                viewModel.requestData()
            }
        }
        componentProvider.count.observe(viewLifecycleOwner){
            if (it.publisher != getPageId()){
                return@observe
            }
            if (it.eventId == 50004 ){
                // A null payload becomes -1 and leaves the current page unchanged.
                val position = it.data ?: -1
                if (position != -1 ){
                    setCurrentPage(position)
                }
            }
        }

        viewModel.newData.observe(viewLifecycleOwner){
            viewModel.requestData()
        }

        viewModel.resultData.observe(viewLifecycleOwner) {
            // On success, new adapters are built from the current tabs, stamped with the current
            // time, and the pager refreshes; the load flags are reset and categoryExpanded is
            // resynced whether or not loading succeeded.
            if (it) {
                pagerAdapter = MangaPagerAdapter(this@Manga4Fragment, System.currentTimeMillis())
                pagerAdapter!!.setData(viewModel.getTabs())
                categoryAdapter = CategoryAdapter(viewModel.extraItems,::selectTab)
                onRefresh()
            }
            viewModel.setConfigLoaded(false)
            viewModel.firstLoadDone = false
            categoryExpanded = viewModel.isFeatureEnabled
        }
        return createContentView
    }


    private fun hasRequiredSettings(): Boolean {
        // Returns true only when the content list is non-empty and its second element is "0"; for
        // example ["a", "0", "b"] gives true, while ["a", "1", "b"] or an empty list gives false.
        AttributionHandler.getInstance().getContentList().takeIf {
            it.isNotEmpty()
        }
            ?.let {
                val (firstValue, secondValue, thirdValue) = it
                return TextUtils.equals("0", secondValue)
                        && !TextUtils.isEmpty(secondValue)
            }
        return false
    }

    private fun clearPendingState() {
        AttributionHandler.getInstance().clearDeepLinkFields()
    }

    private fun openBookDetail() {
        AttributionHandler.getInstance().getContentList().let {
            val (firstValue, secondValue, thirdValue) = it
            // The third value must be 16 to 59 characters long inclusive: a 20-character value
            // opens MangaBookActivity as a deep link, while a 10-character value does nothing.
            if (thirdValue.length in 16..59){
                val isDeeplink = true
                MangaBookActivity.start(requireActivity(), thirdValue, arrayListOf(2), isDeeplink)
            }
        }
    }

    override fun onShowCategoryBound(binding: ImageView) {
        binding.setImageResource(MosaicResources.ICON_CATEGORY)
        // The category icon is shown only while the view model has cached items.
        binding.visibility = if (viewModel.hasCachedItems()) View.VISIBLE else View.GONE
    }

    override fun onFirstResume() {
        super.onFirstResume()
        // The config state is synced before onCleared triggers a data request.
        viewModel.syncConfigState()
        onCleared()
    }

    override fun onCleared() {
        super.onCleared()
        viewModel.requestData()
    }

    override fun onInitViews() {
        super.onInitViews()
        onCleared()
    }

    override fun getTabStore() = viewModel

    override fun onTabSelected(tabLayout: TabLayout, tab: TabLayout.Tab,position: Int) {
        // A fresh custom view is inflated and attached on every selection.
        val customView = layoutInflater
            .inflate(LayoutIds.TAB_ITEM, tabLayout, false).also {
                tab.customView = it
            }
        // Falls back to an empty title when the view model has no tabs.
        tab.text = if (!viewModel.getTabs().isNullOrEmpty()){
            viewModel.getTabs()[position].getTabTitle()
        }else{
            ""
        }
        customView?.findViewById<TextView>(ViewIds.TAB_TITLE)?.let { textView ->
            if (!viewModel.isTabAvailable()) {
                textView.setTextColor(Color.BLACK)
            }
            textView.textSize = 15f
            textView.gravity = Gravity.CENTER
            textView.text = tab.text
        }
    }

    override fun onTabReload() {
        // Reloading hands off to the search tab module with index 0 instead of reloading this
        // pager.
        ModuleManager.getInstance().getModule(SearchTabCallback::class.java)
            .openSearchTab(requireActivity(), 0)
    }
}
