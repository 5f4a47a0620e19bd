/*
 * Builds a manga recommendation home page on top of a banner base fragment, showing one of two
 * layouts. When the cached menu holds a single entry of column type 0, it shows a paged two-column
 * grid that load-more fills; otherwise it shows fixed section views plus generated recommend
 * section rows, all from BookCache. createContentView binds the views, subscribes to view model
 * LiveData and shared view model events, and then requests main page data. The loadingLive and
 * emptyLive observers then drive a refresh or finish loading. When positionLive or pageLive
 * content cannot be opened, a dialog can call back onResult, which starts a picker through the
 * launcher registered in onCreate.
 */
package com.galsanex.module_manga.ui.recomend.v2

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import banner.MangaBannersAdapter
import app.bookcache.BookCache
import app.bookcache.defaultData
import app.bookcache.defaultMenuList
import app.bookcache.entries
import app.manga.catalog.MangaMainViewModel2
import app.manga.category.MangaAdapter
import click.ClickGuard
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.galsanex.bizlibrary.ui.PONestedScrollableHostNSV
import app.bannerpager.BannerFragmentAdapter
import com.galsanex.module_manga.R
import com.galsanex.module_manga.ui.detail.MangaBookActivity
import com.galsanex.module_manga.ui.recomend.v2.ui.Manga4GameRVView
import com.galsanex.module_manga.ui.recomend.v2.ui.Manga4HRVView
import com.galsanex.module_manga.ui.recomend.v2.ui.Manga4ItemFixedRVView
import com.galsanex.module_manga.ui.recomend.v2.ui.MangaSwipeRefreshLayout
import app.config3.AppConfigs
import ui.launch.GameLaunchCallback
import manga.info.MangaColumnInfo
import app.launch.ActionController
import app.launch.ResultListener
import app.launch.SelectionHost
import recyclerview.loadmore.LoadMoreHelper
import module.ModuleManager
import app.pager.RecommendSectionView
import app.storage2.AppInitializer
import app.tracking.GameEvents

/**
 * Implements ResultListener so the dialog shown through ActionController can call onResult or
 * onCancel, and LoadMoreListener so the LoadMoreHelper attached in showColumnList can call
 * onLoadMore.
 */
class Manga4MainFragment : BaseMainBannerFragment(), ResultListener,
    LoadMoreHelper.LoadMoreListener {

    //region 私有字段
    private val viewModel: MangaMainViewModel2 by lazy {
        // ViewModelProvider(this) scopes the view model to the fragment rather than its view, so
        // it outlives view recreation. The lazy block runs on first access, which is in
        // createContentView or clearResources.
        ViewModelProvider(this).get(MangaMainViewModel2::class.java)
    }

    /**
     * Registered in onCreate, because the Activity Result API requires registration before the
     * fragment starts. onResult hands it to the picker, and clearResources unregisters it.
     */
    private lateinit var sysaRioCardLauncher: ActivityResultLauncher<Intent>
    private lateinit var callback: ActivityResultCallback<ActivityResult>

    /**
     * Assigned only when super.createContentView returns a view; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var oldContentRV: RecyclerView
    private var hRVView1: Manga4HRVView? = null
    private var fixedRVView1: Manga4ItemFixedRVView? = null
    private var fixedRVView2: Manga4ItemFixedRVView? = null
    private var gameRVView: Manga4GameRVView? = null
    private var hRVView2: Manga4HRVView? = null
    private var fixedRVView3: Manga4ItemFixedRVView? = null
    private var contentLayout: ConstraintLayout? = null
    private var errorView: LinearLayout? = null
    private var tipsTitleTV: TextView? = null
    private var retryTV: TextView? = null
    private var menuContainer: LinearLayout? = null

    private var contentAdapter4: MangaAdapter? = null
    private var bannerAdapter4: MangaBannersAdapter? = null
    private var scrollView: PONestedScrollableHostNSV? = null
    private var loadMoreHelper4: LoadMoreHelper? = null

    private var loadingIndicator: LinearProgressIndicator? = null
    /**
     * Stays -1 until onRefresh finds a single column-type-0 entry and copies its id here.
     * onLoadMore passes it to loadMangaPage.
     */
    private var defaultColumnId = -1L

    //endregion

    companion object {
        /**
         * Type codes passed to the section views' setData so each view knows which kind of section
         * it shows.
         */
        private const val PAGE_BOOK_TYPE = 1
        private const val RANKING_TYPE = 3
        private const val DAILY_BOOK_TYPE = 4
        private const val CATEGORY_TYPE = 5
        private const val FAVORITE_TYPE = 6

        /**
         * Returned by getPageId and used as the publisher of shared events. The title observer
         * drops events from any other publisher.
         */
        private const val REQUEST_PAGE_ID = 20
        private const val EVENT_FINISH_REFRESH = 50002
        private const val EVENT_WHOLE_LATERAL_SLIDE = 50003
        private const val EVENT_WEB_LOAD_ERROR_BROADCAST = 50004

        /**
         * Returns the index unchanged for 1 through 6 and 0 for anything else: 4 gives 4, while 7
         * or -1 give 0.
         */
        fun mapColumnIndex(columnIndex: Int): Int {
            return when (columnIndex) {
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 4
                5 -> 5
                6 -> 6
                else -> 0
            }
        }

        /**
         * Same result as mapColumnIndex for every input.
         */
        fun columnIdOf(columnIndex: Int): Int = mapColumnIndex(columnIndex)

        fun resolveId(columnIndex: Int): Int = mapColumnIndex(columnIndex)
    }

    /**
     * Must run after observeViewModel in createContentView, since it also observes with
     * viewLifecycleOwner.
     */
    private fun bindListeners() {
        // Pull-to-refresh does not reload here; it posts a finish-refresh event on the shared view
        // model instead.
        getRefreshLayout().setOnRefreshListener {
            requestRefresh()
        }

        errorView?.setOnClickListener {
            // ClickGuard drops rapid repeat taps, so a double tap posts only one error broadcast.
            if (ClickGuard.isBlocked(it)) return@setOnClickListener
            val sharedViewModel = getSharedViewModel()
            // Broadcasts EVENT_WEB_LOAD_ERROR_BROADCAST with data 1 to the shared count LiveData,
            // tagged with this page's id.
            sharedViewModel.count
                .postValue(
                    sharedViewModel.createEvent(
                        getPageId(),
                        EVENT_WEB_LOAD_ERROR_BROADCAST,
                        1
                    )
                )
        }

        getSharedViewModel().title
            .observe(viewLifecycleOwner) {
                if (it.publisher != getPageId()) return@observe

                // Data "0" allows refresh and any other value, including null, blocks it. For
                // example, "1" disables pull-to-refresh while content is sliding sideways.
                if (it.eventId == EVENT_WHOLE_LATERAL_SLIDE) {
                    val scrollLateral = it.data
                    val refreshLayout = getRefreshLayout()
                    // MangaSwipeRefreshLayout has its own allow flag; any other refresh layout is
                    // toggled through isEnabled.
                    if (refreshLayout is MangaSwipeRefreshLayout) {
                        refreshLayout.setAllow2Refresh(TextUtils.equals("0", scrollLateral))
                    } else refreshLayout.isEnabled = TextUtils.equals("0", scrollLateral)
                }
            }
    }

    private fun observeViewModel() {
        // true asks the view model to refresh the main page; false ends the loading state.
        viewModel.loadingLive
            .observe(viewLifecycleOwner) { tokenAuthorized ->
                if (tokenAuthorized) {
                    viewModel.refreshMainPage()
                } else finishLoading()
            }

        viewModel.emptyLive
            .observe(viewLifecycleOwner) { taskRunning ->
                if (taskRunning) {
                    // onRefresh picks the grid or fixed layout from BookCache before onDataReady
                    // runs.
                    onRefresh()
                    onDataReady()
                } else finishLoading()
            }

        viewModel.contentLive
            .observe(viewLifecycleOwner) { result ->
                if (contentAdapter4 == null) {
                    contentAdapter4 = MangaAdapter()
                    oldContentRV.adapter = contentAdapter4
                }

                // Items are appended only when the first flag is set, but hasNext and loading are
                // updated either way, so load-more can fire again after any result.
                if (result.first) {
                    contentAdapter4?.appendData(result.second.data)
                }

                loadMoreHelper4?.hasNext = result.second.hasNext
                loadMoreHelper4?.loading = false
                setLoadingVisible(false)
            }

        viewModel.positionLive
            .observe(viewLifecycleOwner) { result ->
                if (viewModel.canOpenContent(requireActivity(), result.second)) {
                    if (viewModel.consumePendingReport(requireActivity(), result.second)) {
                        // A value equal to localized string 30487 prepares the game module instead
                        // of opening a book. Any other value opens MangaBookActivity with the list
                        // [1].
                        if (TextUtils.equals(
                                result.second,
                                AppInitializer.getLocalizedString(30487)
                            )
                        ) {
                            ModuleManager.getInstance()
                                .getModule(GameLaunchCallback::class.java)
                                .onPrepare(requireActivity())
                        } else {
                            MangaBookActivity.start(
                                requireActivity(),
                                result.second,
                                arrayListOf(1)
                            )
                        }
                    }
                } else {
                    ModuleManager.getInstance()
                        .getModule(ActionController::class.java)
                        .showDialog(
                            requireActivity(),
                            this@Manga4MainFragment,
                            16
                        )
                }
            }

        // Same flow as positionLive; the only difference is that the opened book gets the list
        // [29].
        viewModel.pageLive
            .observe(viewLifecycleOwner) {
                if (viewModel.canOpenContent(requireActivity(), it.second)) {
                    if (viewModel.consumePendingReport(requireActivity(), it.second)) {
                        if (TextUtils.equals(
                                it.second,
                                AppInitializer.getLocalizedString(30487)
                            )
                        ) {
                            ModuleManager.getInstance()
                                .getModule(GameLaunchCallback::class.java)
                                .onPrepare(requireActivity())
                        } else {
                            MangaBookActivity.start(
                                requireActivity(),
                                it.second,
                                arrayListOf(29)
                            )
                        }
                    }
                } else {
                    ModuleManager.getInstance()
                        .getModule(ActionController::class.java)
                        .showDialog(
                            requireActivity(),
                            this@Manga4MainFragment,
                            16
                        )
                }
            }

        viewModel.gameLive
            .observe(viewLifecycleOwner) {
                // Fields are read once and passed to the game module, and the same id and name are
                // then logged as a game start event.
                val gameUrl = it.gameUrl
                val gameId = it.gameId
                val gameName = it.gameName
                val screenOrientation = it.orientation

                ModuleManager.getInstance()
                    .getModule(GameLaunchCallback::class.java)
                    .launchGame(requireActivity(), gameUrl, gameId, screenOrientation)
                GameEvents.logGameStart(requireContext(), gameId, gameName)
            }
    }

    /**
     * Frees this page's resources after the base class tears down its content.
     */
    override fun onDestroyContent() {
        super.onDestroyContent()
        clearResources()
    }

    override fun clearResources() {
        super.clearResources()
        // Stops any refresh spinner left running.
        getRefreshLayout().isRefreshing = false
        // sysaRioCardLauncher is lateinit and set in onCreate, so this requires onCreate to
        // have run. Once unregistered, the launcher can no longer start the picker.
        sysaRioCardLauncher.unregister()
        // Observers use the view lifecycle owner and are removed at onDestroyView; that owner is
        // gone by onDestroy, so these calls only drop observers bound to the fragment itself.
        viewModel.detachObservers(this)
        getSharedViewModel().title.removeObservers(this)
        // Empties both adapters; they stay assigned, so later observers reuse them rather than
        // create new ones.
        contentAdapter4?.reset()
        bannerAdapter4?.clearItems()
    }

    /**
     * Intentionally empty; this page keeps no extra data to release.
     */
    override fun onReleaseData() {

    }

    private fun onActivityResult(activityResult: ActivityResult) {
        // The result of the VIP viewing card page is not handled here.
    }

    private fun setLoadingVisible(onLoading: Boolean) {
        // GONE rather than INVISIBLE, so the indicator takes no space while hidden.
        loadingIndicator?.visibility = if (onLoading) View.VISIBLE else View.GONE
    }

    override fun onRefresh() {
        super.onRefresh()
        // Examples: one entry with columnType 0 gives the grid; one entry with columnType 2,
        // several entries, or none all give the fixed layout (with none, only the game section and
        // menu rows can appear).
        val menuEntries = BookCache.getInstance().entries

        if (menuEntries.size == 1 &&
            menuEntries[0].columnType == 0
        ) {
            defaultColumnId = menuEntries[0].id
            showColumnList(menuEntries)
        } else showFixedContent(menuEntries)
    }

    private fun requestRefresh() {
        // Posts EVENT_FINISH_REFRESH with empty data, tagged with this page's id.
        getSharedViewModel()
            .textEvent
            .postValue(getSharedViewModel().createEvent(getPageId(), EVENT_FINISH_REFRESH, ""))
    }

    /**
     * Hides every fixed section and shows only the grid and its loading indicator.
     */
    private fun showColumnList(menuEntries: List<MangaColumnInfo>) {
        oldContentRV.visibility = View.VISIBLE
        loadingIndicator?.visibility = View.VISIBLE
        hRVView1?.visibility = View.GONE
        fixedRVView1?.visibility = View.GONE
        fixedRVView2?.visibility = View.GONE
        hRVView2?.visibility = View.GONE
        fixedRVView3?.visibility = View.GONE
        gameRVView?.visibility = View.GONE
        contentLayout?.visibility = View.GONE

        // A new helper on every call resets paging, so a refresh starts again from page 1 with
        // loading false.
        loadMoreHelper4 = LoadMoreHelper()
        if (contentAdapter4 == null) {
            contentAdapter4 = MangaAdapter()
            oldContentRV.adapter = contentAdapter4
        }
        oldContentRV.layoutManager =
            GridLayoutManager(requireContext(), 2, GridLayoutManager.VERTICAL, false)
        // The decoration is added only when none exists, so repeated refreshes do not stack extra
        // spacing.
        if (oldContentRV.itemDecorationCount == 0) oldContentRV.addItemDecoration(ScrollDecoration(), 0)
        loadMoreHelper4?.loading = false
        loadMoreHelper4?.pageIndex = 1
        // Attaching registers this fragment as the load-more listener on the grid.
        loadMoreHelper4?.attach(oldContentRV, this)
    }

    private fun showFixedContent(menuEntries: List<MangaColumnInfo>) {
        oldContentRV.visibility = View.GONE
        loadingIndicator?.visibility = View.GONE
        gameRVView?.visibility = View.VISIBLE
        contentLayout?.visibility = View.VISIBLE

        val gameData = BookCache.getInstance().defaultData
        // The game section is hidden when defaultData is null or has no content.
        if (gameData != null && gameData.content.isNotEmpty()) {
            gameRVView?.setData(this, gameData, FAVORITE_TYPE)
            gameRVView?.bindViews()
        } else gameRVView?.visibility = View.GONE

        // Entry index picks the section: 0 horizontal book list, 1 hides fixedRVView2, 2 ranking,
        // 3 daily, 4 category. Entries past index 4 are ignored.
        for (i in menuEntries.indices) {
            when (i) {
                0 -> {
                    hRVView1?.visibility = View.VISIBLE
                    hRVView1?.setData(this, menuEntries[i], PAGE_BOOK_TYPE)
                    // The first horizontal section is hidden again if its entry has no content,
                    // even though its data was already set.
                    if (menuEntries[i].content.size == 0) hRVView1?.visibility = View.GONE
                }
                1 -> fixedRVView2?.visibility = View.GONE
                2 -> {
                    fixedRVView1?.visibility = View.VISIBLE
                    fixedRVView1?.setData(this, menuEntries[i], RANKING_TYPE)
                }
                3 -> {
                    hRVView2?.visibility = View.VISIBLE
                    hRVView2?.setData(this, menuEntries[i], DAILY_BOOK_TYPE)
                }
                4 -> {
                    fixedRVView3?.visibility = View.VISIBLE
                    fixedRVView3?.setData(this, menuEntries[i], CATEGORY_TYPE)
                }
            }
        }

        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        // Positions count up from 0 in list order. Section views from an earlier call are removed
        // before new ones are appended to menuContainer.
        for (i in (menuContainer?.childCount ?: 0) - 1 downTo 0) {
            if (menuContainer?.getChildAt(i) is RecommendSectionView) menuContainer?.removeViewAt(i)
        }
        var position = 0
        // Each default menu entry gets the next position, so three entries bind to 0, 1 and 2.
        for (menuEntry in BookCache.getInstance().defaultMenuList) {
            val menuItem = RecommendSectionView(requireActivity())
            menuItem.bind(
                this,
                menuEntry,
                position++
            )
            menuItem.layoutParams = layoutParams
            menuItem.bindViews()
            menuContainer?.addView(menuItem)
        }

        // bindViews runs after setData, so each view binds the data just given to it.
        hRVView1?.bindViews()
        fixedRVView1?.bindViews()
        hRVView2?.bindViews()
        fixedRVView3?.bindViews()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base class inflates the layout from getLayoutId.
        val view = super.createContentView(inflater, container, savedInstanceState)
        if (view != null) {
            oldContentRV = view.findViewById(R.id.content_list2)
            oldContentRV.visibility = View.GONE
            hRVView1 = view.findViewById(R.id.item_h_1_hv)
            fixedRVView1 = view.findViewById(R.id.item_item_fixed1_rv)
            fixedRVView2 = view.findViewById(R.id.item_item_fixed2_rv)
            gameRVView = view.findViewById(R.id.item_item_game_rv_view2)
            hRVView2 = view.findViewById(R.id.item_h_2_hv)
            fixedRVView3 = view.findViewById(R.id.item_item_fixed3_rv)
            contentLayout = view.findViewById(R.id.contentLl4)
            loadingIndicator = view.findViewById(R.id.loading_indicator)
            tipsTitleTV = view.findViewById(R.id.textTipsTitle)
            errorView = view.findViewById(R.id.errorViewLl)
            retryTV = view.findViewById(R.id.tv_load_retry)
            scrollView = view.findViewById(R.id.scrollView)
            menuContainer = view.findViewById(R.id.menuContainerLl)
            // Labels come from localized strings looked up by id.
            retryTV?.text = AppInitializer.getLocalizedString(60036)
            tipsTitleTV?.text = AppInitializer.getLocalizedString(60305)
        }

        // Setup, observers and listeners are all in place before the view model is released and
        // asked for main page data.
        onSetup()
        observeViewModel()
        bindListeners()
        viewModel.release()
        viewModel.requestMainPageData()

        return view
    }

    /**
     * Runs setup again and then asks for a refresh through the shared event, as the
     * pull-to-refresh listener does.
     */
    override fun onRefreshTriggered() {
        super.onRefreshTriggered()
        onSetup()
        requestRefresh()
    }

    override fun updateStatusBarStyle(atTop: Boolean) {
        // With no banners the status bar is set dark; otherwise the base class chooses a style
        // based on scroll position.
        if (hasBannerContent()) super.updateStatusBarStyle(atTop)
        else observers.setDark(requireActivity())
    }

    override fun createBannerAdapter(fragment: Fragment): BannerFragmentAdapter {
        // Created once with the view model's categories and then reused; clearResources only
        // empties it.
        if (bannerAdapter4 == null) bannerAdapter4 = MangaBannersAdapter(
            viewModel.categories, fragment
        )
        return bannerAdapter4 as BannerFragmentAdapter
    }

    override fun hasBannerContent(): Boolean = viewModel.hasBanners

    override fun getLayoutId(): Int {
        return R.layout.module_manga_fragment_manga_main2
    }

    override fun onResult(bizTrackerType: Int) {
        // Wraps the single tracker type in a list, then starts the picker through the launcher and
        // the view model's selected id. The picker's result reaches onActivityResult.
        val trackerTypes = arrayListOf(bizTrackerType)
        ModuleManager.getInstance()
            .getModule(SelectionHost::class.java)
            .startPicker(
                this@Manga4MainFragment,
                0,
                sysaRioCardLauncher,
                AppInitializer.getLocalizedString(30861),
                viewModel.selectedId,
                trackerTypes
            )
    }

    override fun getPageId(): Int {
        return REQUEST_PAGE_ID
    }

    /**
     * Cancelling the dialog needs no action here.
     */
    override fun onCancel() {}

    override fun onLoadMore() {
        // Stops if a page is still loading or no page is left. A null helper passes both checks.
        if (loadMoreHelper4?.loading == true) return
        if (loadMoreHelper4?.hasNext == false) return

        // If pageIndex is 1, this requests page 2 with the configured batch size. With a null
        // helper it requests page 1, and the field writes are skipped.
        val pageIndex = (loadMoreHelper4?.pageIndex ?: 0) + 1
        loadMoreHelper4?.pageIndex = pageIndex
        loadMoreHelper4?.loading = true
        setLoadingVisible(true)

        val batchSize = AppConfigs.getInstance().batchSize
        viewModel.loadMangaPage(defaultColumnId, pageIndex, batchSize)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback only forwards the result to onActivityResult.
        callback = ActivityResultCallback<ActivityResult> { result ->
            onActivityResult(result)
        }
        sysaRioCardLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            callback
        )
    }
}
