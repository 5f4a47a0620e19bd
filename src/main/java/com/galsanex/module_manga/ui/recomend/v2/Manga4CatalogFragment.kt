/*
 * Shows a two-column grid of manga filtered by categories, with paged loading and two category
 * lists kept in step. Picking a category in either list, toggling the unread filter, pulling to
 * refresh or a reload signal from the view model all reset loadMoreHelper to page 1 and call
 * requestContents. onLoadMore asks for the following page. Results on contentResultLiveData
 * replace the grid, and results on categoryResultLiveData are appended to it. When the app bar is
 * fully collapsed, a compact bar replaces the full category list and can open a second copy of it
 * with a height animation. A refused item click goes through a dialog and onResult to the
 * activity-result launcher registered in onCreate.
 */
package com.galsanex.module_manga.ui.recomend.v2

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.galsanex.bizlibrary.ui.loading.POLoadingView
import com.galsanex.module_manga.ui.detail.MangaBookActivity
import app.launch.ActionController
import app.launch.ResultListener
import app.launch.SelectionHost
import app.manga.catalog.Manga4CatalogViewModel
import app.manga.LocalDataRepository
import app.manga.category.CategoryAdapter
import app.manga.category.MangaAdapter
import app.pager.GridSpanSizeLookup
import app.bookcache.BookCache
import app.bookcache.categories
import app.config3.AppConfigs
import app.storage2.AppInitializer
import app.tracking.GameEvents
import span.LinkSpan
import resources.LayoutIds
import resources.MosaicResources
import resources.ViewIds
import manga.info.MangaCategoryItemInfo
import module.ModuleManager
import recyclerview.loadmore.LoadMoreHelper
import java.util.regex.Pattern
import kotlinx.coroutines.launch

class Manga4CatalogFragment : BaseCatalogFragment(), ResultListener, LoadMoreHelper.LoadMoreListener {

    /**
     * Backs the content grid. It is also handed to GridSpanSizeLookup, which decides for each item
     * how many of the two columns it takes.
     */
    private val mangaAdapter = MangaAdapter()

    private val loadMoreHelper = LoadMoreHelper()
    /**
     * Set when the last result reported failure, meaning the pair's first value was false.
     * onLoadMore then repeats the same page instead of advancing to the next one.
     */
    private var lastPageFailed = false

    private val viewModel by lazy {
        ViewModelProvider(this).get(Manga4CatalogViewModel::class.java)
    }

    private val categoryAdapter by lazy {
        CategoryAdapter()
    }
    /**
     * A second adapter over the same categories, shown in screenRvView when the compact bar is
     * tapped. A selection in either list is copied into the other, and every request sends
     * categoryAdapter.selectedItems as the filter.
     */
    private val screenAdapter by lazy {
        CategoryAdapter()
    }
    /**
     * Read once, on the first expandView or collapseView call. That value is then reused as the
     * target height of every later animation, so it reflects rvCategory's height at that moment.
     */
    private val categoryRvHeight by lazy {
        rvCategory.height
    }

    lateinit var categoryRvLoadingView: POLoadingView
    lateinit var contentRecyclerView: RecyclerView
    lateinit var appBar: AppBarLayout
    lateinit var progressBar: LinearProgressIndicator
    lateinit var rvCategory: RecyclerView
    lateinit var screenRvView: RecyclerView
    lateinit var headerLayout: ConstraintLayout
    lateinit var footerLayout: ConstraintLayout
    lateinit var tvCategoryValue: TextView
    lateinit var llCategorySelect: LinearLayout
    lateinit var tvWatchUnread: TextView

    /**
     * Registered in onCreate. onResult hands it to the picker, so the picker's activity result
     * comes back through callback.
     */
    lateinit var sysaRioCardLauncher: ActivityResultLauncher<Intent>

    lateinit var callback: ActivityResultCallback<ActivityResult>

    /**
     * Nullable because onFragmentCreate can run before this method has built it; the ?. call there
     * skips the clear in that case.
     */
    private var spanLookup: GridSpanSizeLookup? = null

    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup?, bundle: Bundle?): View {
        val contentView = super.createContentView(inflater, parent, bundle)
        // Gives the view model its category source before the listeners and observers below can
        // send any request.
        viewModel.setMangaCategoryUseCase(LocalDataRepository())
        if (contentView != null) {
            categoryRvLoadingView = contentView.findViewById(ViewIds.categoryLoadingView)
            contentRecyclerView = contentView.findViewById(ViewIds.contentRecyclerView)
            appBar = contentView.findViewById(ViewIds.appBar)
            progressBar = contentView.findViewById(ViewIds.progressBar)
            rvCategory = contentView.findViewById(ViewIds.rvCategory)
            screenRvView = contentView.findViewById(ViewIds.screenRvView)
            headerLayout = contentView.findViewById(ViewIds.headerLayout)
            footerLayout = contentView.findViewById(ViewIds.footerLayout)
            tvCategoryValue = contentView.findViewById(ViewIds.tvCategoryValue)
            llCategorySelect = contentView.findViewById(ViewIds.llCategorySelect)
            tvWatchUnread = contentView.findViewById(ViewIds.tvWatchUnread)
            // The compact category bar starts hidden and appears only once the app bar is fully
            // collapsed.
            llCategorySelect.visibility = View.GONE
        }

        rvCategory.layoutManager = LinearLayoutManager(requireActivity())
        rvCategory.adapter = categoryAdapter

        screenRvView.layoutManager = LinearLayoutManager(requireActivity())
        screenRvView.adapter = screenAdapter
        screenRvView.visibility = View.GONE

        categoryAdapter.setCategoryItemClickListener(object : CategoryAdapter.OnCategoryItemClickListener {
            override fun onCategoryItemSelected(groupPosition: Int, childPosition: Int, item: MangaCategoryItemInfo) {
                if (screenRvView.visibility == View.VISIBLE) screenRvView.visibility = View.GONE
                // Mirrors the choice into the other list, then restarts at page 1 with the new
                // filter. Setting loading first keeps onLoadMore from requesting a page in the
                // meantime.
                screenAdapter.setSelectedPosition(groupPosition, childPosition)
                updateCategoryText(categoryAdapter)

                loadMoreHelper.pageIndex = 1
                loadMoreHelper.loading = true
                viewModel.requestContents(loadMoreHelper.pageIndex, AppConfigs.getInstance().batchSize, categoryAdapter.selectedItems)
                GameEvents.instance.logGenreSelected(requireContext(), item.name)
            }
        })

        screenAdapter.setCategoryItemClickListener(object : CategoryAdapter.OnCategoryItemClickListener {
            override fun onCategoryItemSelected(groupPosition: Int, childPosition: Int, item: MangaCategoryItemInfo) {
                if (screenRvView.visibility == View.VISIBLE) screenRvView.visibility = View.GONE

                // Same flow as the upper list, with the selection copied the other way so
                // categoryAdapter still holds the filter that is sent.
                categoryAdapter.setSelectedPosition(groupPosition, childPosition)
                updateCategoryText(screenAdapter)

                loadMoreHelper.pageIndex = 1
                loadMoreHelper.loading = true
                viewModel.requestContents(loadMoreHelper.pageIndex, AppConfigs.getInstance().batchSize, categoryAdapter.selectedItems)
                GameEvents.instance.logGenreSelected(requireContext(), item.name)
            }
        })

        // Two columns. spanLookup can let an item cover both, based on what mangaAdapter holds.
        val layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        spanLookup = GridSpanSizeLookup(mangaAdapter)
        contentRecyclerView.adapter = mangaAdapter
        contentRecyclerView.layoutManager = layoutManager
        layoutManager.spanSizeLookup = spanLookup

        // The check keeps the empty decoration from being added twice to the same RecyclerView.
        if (contentRecyclerView.itemDecorationCount <= 0) {
            contentRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {}, 0)
        }

        contentContainer.isEnabled = false
        // hide progress
        setProgressVisible(false)

        // From here on, the helper calls onLoadMore as the grid scrolls.
        loadMoreHelper.attach(contentRecyclerView, this)

        observeViewModel()

        initListeners()

        return contentView
    }

    private fun initListeners() {
        // Pull-to-refresh restarts at page 1 but passes an empty category list rather than the
        // current selection.
        contentContainer.setOnRefreshListener {
            loadMoreHelper.pageIndex = 1
            loadMoreHelper.loading = true
            viewModel.requestContents(loadMoreHelper.pageIndex, AppConfigs.getInstance().batchSize, arrayListOf())
        }

        tvWatchUnread.text = AppInitializer.instance.getLocalizedString(60304)
        tvWatchUnread.setOnClickListener {
            // The toggle's state is kept in isSelected and copied to the view model's unreadOnly.
            // The request that follows restarts at page 1 with the current categories.
            tvWatchUnread.isSelected = !tvWatchUnread.isSelected
            viewModel.unreadOnly = tvWatchUnread.isSelected

            loadMoreHelper.pageIndex = 1
            loadMoreHelper.loading = true
            viewModel.requestContents(loadMoreHelper.pageIndex, AppConfigs.getInstance().batchSize, categoryAdapter.selectedItems)
        }
        llCategorySelect.setOnClickListener {
            // Opens the full list by making it visible and animating its height from 0 to
            // categoryRvHeight. The compact bar and the unread toggle stay hidden while it is
            // open.
            screenRvView.visibility = View.VISIBLE
            expandView(screenRvView)
            llCategorySelect.visibility = View.GONE
            tvWatchUnread.visibility = View.GONE
        }
        appBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // verticalOffset is 0 when the app bar is fully expanded and goes negative as it
                // collapses. For example, a totalScrollRange of 300 and an offset of -300 give 300
                // >= 300, so the compact bar fades in unless it or the full list is already
                // showing.
                val offset = Math.abs(verticalOffset)
                val scrollRange = appBarLayout.totalScrollRange
                if (offset >= scrollRange) {
                    //滑动多少时候处理的事件
                    if (llCategorySelect.visibility != View.GONE) return
                    if (screenRvView.visibility != View.GONE) return
                    fadeIn(llCategorySelect)
                    llCategorySelect.visibility = View.VISIBLE
                    tvWatchUnread.visibility = View.GONE
                } else {
                    // Any partial expansion hides the compact bar again, brings back the unread
                    // toggle and closes the full list.
                    if (llCategorySelect.visibility == View.VISIBLE) {
                        fadeOut(llCategorySelect)
                        llCategorySelect.visibility = View.GONE
                        tvWatchUnread.visibility = View.VISIBLE
                    }
                    if (screenRvView.visibility != View.VISIBLE) return
                    screenRvView.visibility = View.GONE
                }
            }
        })
        contentRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The compact bar accepts taps only while the grid is idle.
                llCategorySelect.isEnabled = newState == RecyclerView.SCROLL_STATE_IDLE
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (screenRvView.visibility != View.VISIBLE) return
                    // Only a list that has a nonzero height is collapsed and swapped back for the
                    // compact bar. After collapseView it stays VISIBLE at height 0, so later drags
                    // skip it.
                    if (screenRvView.height > 0) {
                        // fold the open filter list once the content is dragged
                        lifecycleScope.launch {
                            collapseView(screenRvView)
                        }
                        fadeIn(llCategorySelect)
                        llCategorySelect.visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    private fun observeViewModel() {
        // A reload signal also restarts at page 1 with the current categories.
        viewModel.reloadLiveData.observe(viewLifecycleOwner) {
            loadMoreHelper.pageIndex = 1
            loadMoreHelper.loading = true
            viewModel.requestContents(loadMoreHelper.pageIndex, AppConfigs.getInstance().batchSize, categoryAdapter.selectedItems)
        }

        // Reloads the categories from the cache through onRefresh, then calls onDataReady.
        viewModel.progressLiveData.observe(viewLifecycleOwner) {
            onRefresh()
            onDataReady()
        }

        // The pair's first value is the success flag, and the second holds the page data and
        // hasNext. On success the grid is replaced; on failure it is kept as it was. In both cases
        // the empty view is chosen from the returned data.
        viewModel.contentResultLiveData.observe(viewLifecycleOwner) {
            setProgressVisible(false)
            loadMoreHelper.loading = false
            lastPageFailed = !it.first

            if (it.first) {
                mangaAdapter.setData(it.second.data)
                loadMoreHelper.hasNext = it.second.hasNext
            }
            if (it.second.data.isEmpty()) {
                categoryRvLoadingView.showEmpty()
            } else {
                categoryRvLoadingView.hideAfterDelay()
            }
        }

        viewModel.categoryResultLiveData.observe(viewLifecycleOwner) {
            setProgressVisible(false)
            loadMoreHelper.loading = false
            // Same bookkeeping as above, but a successful page is appended after what the grid
            // already shows, and the empty view is left alone.
            lastPageFailed = !it.first

            if (it.first) {
                mangaAdapter.appendData(it.second.data)
                loadMoreHelper.hasNext = it.second.hasNext
            }
        }

        viewModel.itemSelectedLiveData.observe(viewLifecycleOwner) {
            // If the view model refuses the click, a dialog opens with this fragment as its
            // listener. Its answer reaches onResult, which starts the picker through
            // sysaRioCardLauncher.
            if (viewModel.handleContentClick(requireActivity(), it.second)) {
                // MangaBookActivity opens only when both view model checks pass for the clicked
                // item.
                if (viewModel.consumePendingLog(requireActivity(), it.second)) {
                    MangaBookActivity.start(requireActivity(), it.second, arrayListOf(1))
                }
            } else {
                ModuleManager.getInstance()
                    .getModule(ActionController::class.java).showDialog(requireActivity(), this, 16)
            }
        }
    }

    override fun onResult(type: Int) {
        // The dialog's answer is wrapped in a one-element list and passed to the picker together
        // with the selected content id. The picker's result returns through sysaRioCardLauncher.
        val result = arrayListOf(type)
        ModuleManager.getInstance()
            .getModule(SelectionHost::class.java).startPicker(this, 0, sysaRioCardLauncher, AppInitializer.instance.getLocalizedString(30861), viewModel.getSelectedContentId(), result)
    }

    override fun onCancel() {}

    override fun onRefresh() {
        // Loads the same cached categories into both lists so their positions match, which the
        // mirrored setSelectedPosition calls need. Clearing loading lets paging resume.
        super.onRefresh()
        val categories = BookCache.sharedInstance.categories
        categoryAdapter.setCategories(categories)
        screenAdapter.setCategories(categories)
        updateCategoryText(screenAdapter)
        loadMoreHelper.loading = false
    }

    /**
     * 设置Progress
     */
    private fun setProgressVisible(isShow: Boolean) {
        progressBar.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun updateCategoryText(adapter: CategoryAdapter) {
        // Only some selections are named. A non-zero child counts in any group, and the last group
        // counts even at child 0. With 3 groups and selections (0,2), (1,0) and (2,0), the names
        // of (0,2) and (2,0) are shown and (1,0) is skipped.
        val selectedIndices = adapter.selectedPositions
        val selectedCategories = ArrayList<String>()
        for ((groupPosition, childPosition) in selectedIndices) {
            if (groupPosition == 0 && childPosition != 0) {
                selectedCategories.add(adapter.getCategory(groupPosition).conditions[childPosition].name)
            } else if (childPosition != 0 && groupPosition != (adapter.itemCount - 1)) {
                selectedCategories.add(adapter.getCategory(groupPosition).conditions[childPosition].name)
            } else if (groupPosition == (adapter.itemCount - 1)) {
                selectedCategories.add(adapter.getCategory(groupPosition).conditions[childPosition].name)
            }
        }
        tvCategoryValue.text = buildCategoryText(selectedCategories)
    }

    private fun buildCategoryText(selectedCategories: List<String>): SpannableStringBuilder {
        val stringBuilder = StringBuilder()

        for (i in selectedCategories.indices) {
            // Each name is wrapped on both sides in the same localized text, and a separator
            // string goes between neighbours. For names A and B with wrapper W and separator S,
            // the result is WAWSWBW.
            stringBuilder.append(AppInitializer.instance.getLocalizedString(30475)).append(selectedCategories[i])
                .append(AppInitializer.instance.getLocalizedString(30475))
            if (i != selectedCategories.size - 1) {
                stringBuilder.append(AppInitializer.instance.getLocalizedString(30438))
            }
        }

        val content = stringBuilder.toString()
        val spannableContent = SpannableStringBuilder(content)

        val patternValue = AppInitializer.instance.getLocalizedString(30438)
        // The separator text is compiled as a regular expression, and every match gets a LinkSpan
        // in the link colour. In the WAWSWBW example, that colours the single S.
        val pattern = Pattern.compile(patternValue)
        val matcher = pattern.matcher(stringBuilder.toString())
        while (matcher.find()) {
            val span = LinkSpan(requireContext(), MosaicResources.linkColor)
            spannableContent.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }

        return spannableContent
    }

    /**
     * 动画方法 展开
     *
     * @param v
     */
    fun expandView(v: View) {
        // Animates the layout height from 0 to categoryRvHeight over 150 ms, writing each frame's
        // value into the layout params and requesting a layout.
        val va = ValueAnimator.ofInt(0, categoryRvHeight)
        va.duration = 150
        va.start()
        va.addUpdateListener { valueAnimator ->
            val params = v.layoutParams
            params.height = valueAnimator.animatedValue as Int
            v.layoutParams = params
            v.requestLayout()
        }
    }

    /**
     * 动画方法 隐藏
     *
     * @param v
     */
    fun collapseView(v: View) {
        // The reverse animation, ending at height 0. Visibility is not changed here, so the view
        // stays VISIBLE.
        val va = ValueAnimator.ofInt(categoryRvHeight, 0)
        va.duration = 150
        va.start()
        va.addUpdateListener { valueAnimator ->
            val params = v.layoutParams
            params.height = valueAnimator.animatedValue as Int
            v.layoutParams = params
            v.requestLayout()
        }
    }

    //定义渐隐动画
    fun fadeOut(view: View) {
        // AlphaAnimation only changes how the view is drawn during the 500 ms. It leaves the
        // view's alpha and visibility unchanged, so callers set visibility themselves.
        val alphaAnimation: Animation = AlphaAnimation(1.0f, 0.0f)
        alphaAnimation.duration = 500
        view.startAnimation(alphaAnimation)
    }

    //定义渐现动画
    fun fadeIn(view: View) {
        val alphaAnimation: Animation = AlphaAnimation(0.0f, 1.0f)
        alphaAnimation.duration = 500
        view.startAnimation(alphaAnimation)
    }

    override fun getLayoutId(): Int = LayoutIds.fragmentCatalog

    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
        // Runs the same reset as onFragmentCreate on the view model, the grid and the span lookup.
        onFragmentCreate()
    }

    override fun onFragmentCreate() {
        super.onFragmentCreate()
        // Clears view model state and grid items, and detaches the span lookup from its adapter.
        viewModel.reset()
        mangaAdapter.reset()
        spanLookup?.clearAdapter()
    }

    override fun onFirstResume() {
        super.onFirstResume()
        // Category items are requested only on the first resume.
        viewModel.requestCategoryItems()
    }

    override fun onLoadMore() {
        // Skipped while a request is in flight or the last result had no next page. For example,
        // if page 3 failed, lastPageFailed is true and page 3 is requested again; if it succeeded,
        // page 4 is requested.
        if (loadMoreHelper.loading || !loadMoreHelper.hasNext) {
            return
        }
        // load more
        if (!lastPageFailed) loadMoreHelper.pageIndex += 1
        loadMoreHelper.loading = true
        setProgressVisible(true)
        viewModel.requestContents(loadMoreHelper.pageIndex, AppConfigs.getInstance().batchSize, categoryAdapter.selectedItems)
    }

    override fun onReachedChanged(reached: Boolean) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        callback = ActivityResultCallback {
            handleActivityResult(it!!)
        }
        // registerForActivityResult has to be called before the fragment is started, and calling
        // it in onCreate meets that requirement.
        sysaRioCardLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), callback)
    }

    private fun handleActivityResult(activityResult: ActivityResult) {}
}
