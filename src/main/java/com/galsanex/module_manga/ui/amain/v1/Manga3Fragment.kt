/*
 * A tabbed main page that gets its tabs and categories from MangaViewModel and builds the pager
 * and category adapters that the base class asks for. createContentView sets up three observers.
 * One watches the load state and either rebuilds the adapters or removes child fragments and
 * reloads. Another starts a refresh on event 50002 published by this page, and the third clears
 * the view model on each refresh signal. On resume the page syncs the bottom bar and consumes a
 * pending entry from AttributionHandler, either opening a book detail directly or forwarding
 * fragment data.
 */
package com.galsanex.module_manga.ui.amain.v1

import app.bannerpager.AbstractExtFragmentAdapter
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.adid.AttributionHandler
import app.bookcache.BookCache
import app.bannerpager.CategoryAdapter
import com.google.android.material.tabs.TabLayout
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.galsanex.bizlibrary.ui.fragment.main.BaseMainContentFragment
import com.galsanex.module_manga.ui.detail.MangaBookActivity
import app.logger.Logger
import manga.MangaFragmentFactory
import module.ModuleManager
import res.LayoutIds
import res.ViewIds
import app.nav.ModuleRouter
import app.storage2.AppInitializer
import app.roam.state.DorvaVexPager2TabItemState
import app.manga.TabListBuilder
import app.tabstore.TabStore
import app.update.UpdateManager
import viewmodel.MangaViewModel

class Manga3Fragment : BaseMainContentFragment() {


    private var roamAdapter:MangaFragmentFactory?=null
    private var categoriesAdapter: CategoryAdapter?=null

    /**
     * Scoped to this fragment through ViewModelProvider, so every access returns the same
     * instance.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(MangaViewModel::class.java)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = super.createContentView(inflater, container, savedInstanceState)
        UpdateManager.getInstance().register(BookCache.getInstance())
        viewModel.attachBuilder(TabListBuilder())
        viewModel.setRestored(savedInstanceState != null)

        val bookCategoryLoadedLiveData2 = viewModel.loadState()
        // The non-null assertion throws if the LiveData ever emits null.
        bookCategoryLoadedLiveData2.observe(viewLifecycleOwner, Observer { loaded ->
            if (loaded!!) {

                // Runs only when adapters from an earlier load exist, so their contents are
                // emptied before new ones are built below.
                if (null != roamAdapter && null != categoriesAdapter
                    && viewModel.isReady()) {
                    onFragmentCreate()
                    viewModel.prepareTabs()
                    roamAdapter?.clearAll()
                    categoriesAdapter?.clearItems()
                }

                // When a reset is needed, each child fragment is removed in its own transaction
                // and a reload is requested; no adapters are built in this pass.
                if (viewModel.needsReset()) {
                    for (fragment in childFragmentManager.fragments) {
                        childFragmentManager.beginTransaction().remove(fragment).commit()
                    }
                    viewModel.reload()
                } else {
                    Logger.logMessage(AppInitializer.getLocalizedString(30887))
                    // A fresh factory is created on every successful load, given the current time
                    // in milliseconds.
                    roamAdapter = MangaFragmentFactory(this,System.currentTimeMillis())
                    roamAdapter!!.setData(viewModel.tabs())
                    // selectTab is passed as the callback the category adapter invokes.
                    categoriesAdapter = CategoryAdapter(viewModel.categories(), ::selectTab)
                    onRefresh()
                }

                viewModel.setRestored(false)
                viewModel.setRefreshing(false)
            } else {
                // A false load state only triggers onDataLoad; flags and adapters stay as they
                // are.
                onDataLoad()
            }
        })

        val componentSharedEventLiveData = componentProvider.textEvent
        componentSharedEventLiveData.observe(viewLifecycleOwner, Observer { event ->
            if (event.publisher!=getPageId()) {return@Observer}
            when (event.eventId) {
                50002 -> {
                    viewModel.setRefreshing(true)
                    viewModel.clear()
                }
            }
        })
        val refreshesLiveData = viewModel.refreshes()
        // Every emission clears the view model, whatever its value.
        refreshesLiveData.observe(viewLifecycleOwner, Observer {
            viewModel.clear()
        })
        return v
    }

    override fun onTabSelected(tabLayout: TabLayout, tab: TabLayout.Tab, position: Int) {

        tab.setCustomView(layoutInflater.inflate(LayoutIds.item_sticky_header,tabLayout,false))
        // An empty title is used when there are no tabs; otherwise position indexes tabs()
        // directly, so it must be in range.
        tab.setText(if (viewModel.tabs().isNullOrEmpty())
            "" else
            viewModel.tabs()[position].getTabTitle())


        tab.customView?.findViewById<TextView>(ViewIds.headerTitle)?.let {
            // Text is set to black only while isTabSelected() is false; otherwise the color from
            // the inflated layout stays.
            if (!viewModel.isTabSelected()) {
                it.setTextColor(android.graphics.Color.BLACK)
            }
            it.setTextSize(15f)
            it.gravity = Gravity.CENTER

            it.setText(tab.text)
        }

    }

    override fun getLayoutId(): Int = LayoutIds.mangachap_fragment

    override fun onCleared() {
        super.onCleared()
        viewModel.clear()
    }


    override fun onInitViews() {
        super.onInitViews()
        // Initialising the views also clears the view model, through onCleared.
        onCleared()
    }

    fun shouldOpenBook(): Boolean {
        val contentList = AttributionHandler.getInstance().getContentList()
        // An empty list means no pending open; a non-empty list must hold at least three entries,
        // since indexes 0 to 2 are read.
        if (contentList.isEmpty()) return false
        val activation = contentList[0]
        val sharedPrefs = contentList[1]
        val exprVal = contentList[2]

        // True only when the second entry is exactly "0"; for example "0" returns true and "1" or
        // "" returns false.
        return (TextUtils.equals("0",sharedPrefs) && !TextUtils.isEmpty(sharedPrefs))
    }

    fun clearPendingFlag() {
        AttributionHandler.getInstance().clearDeepLinkFields()
    }

    fun openBookDetail() {
        val contentList = AttributionHandler.getInstance().getContentList()
        val activation = contentList[0]
        val sharedPrefs = contentList[1]
        val exprVal = contentList[2]

        // The third entry is used as the book id only when its length is 16 to 59; any other
        // length opens nothing.
        if (exprVal.length >= 16 && exprVal.length < 60) {
                val list = ArrayList<Int>()
                list.add(2)
                MangaBookActivity.start(requireActivity(), exprVal, list,true)
        }
    }


    override fun onFragmentResume() {
        super.onFragmentResume()

        updateBottomBar(viewModel.isBottomBarVisible())

        // The pending open goes straight to the detail screen when there is no fragment data, else
        // through updateFragmentData; the flag is cleared either way so it runs once.
        if (shouldOpenBook()) {

            val fd = fragmentData
            if (fd == null) {
                openBookDetail()
            } else {
                updateFragmentData(null)
            }

            clearPendingFlag()
        }
    }

    private fun updateBottomBar(bottomBarVisible: Boolean) {
        val activity = requireActivity()

        // Bottom bar visibility is applied by opening the ModuleRouter module with fixed arguments
        // 0 and 0.
        ModuleManager
            .getInstance()
            .getModule(ModuleRouter::class.java)
            .openModule(activity,0,0,bottomBarVisible)
    }

    override fun onFirstResume() {
        super.onFirstResume()
        // The first resume starts loading and then clears, which goes through onCleared to
        // viewModel.clear().
        viewModel.load()
        onCleared()
    }

    override fun onResumeAgain() {
        super.onResumeAgain()
        // Later resumes refresh only when the view model reports a pending refresh.
        if (viewModel.isPendingRefresh()) viewModel.refresh()
    }

    /**
     * The cast throws if the load observer has not yet assigned categoriesAdapter; the same holds
     * for roamAdapter below.
     */
    override fun createCategoryAdapter(): CategoryAdapter = categoriesAdapter as CategoryAdapter

    override fun createPagerAdapter(): AbstractExtFragmentAdapter = roamAdapter as AbstractExtFragmentAdapter

    override fun updateFragmentData(fragmentData: BaseExtFragment.FragmentData?) {
        val isDeep  = shouldOpenBook()
        // Data is passed on only while a pending open exists; otherwise the base class receives
        // null. Called from onFragmentResume, the argument is already null, so null reaches the
        // base either way.
        super.updateFragmentData(if (isDeep) fragmentData else null)
    }

    override fun getTabItems(): MutableList<DorvaVexPager2TabItemState> = viewModel.tabs().toMutableList()

    /**
     * The view model itself serves as the tab store.
     */
    override fun getTabStore(): TabStore = viewModel


    override fun getPageId(): Int = 20

}
