/*
 * Base search screen fragment that sets up an initial search panel, a result list, loading and
 * progress indicators, and several ViewStub overlays (error, empty result, network tip), then
 * switches their visibility as results arrive. onViewCreated runs setup in a fixed order:
 * initViews first, then a branch on UserAccountManager's isVipFlag, then initResultViews, and last
 * the activity-result launcher that launchTagSearch needs. Subclasses drive it through protected
 * getters, setters and helpers, and react through open hooks that have empty bodies here. The
 * SearchViewModel is scoped to the host activity, so its state outlives this fragment's view.
 */
package com.galsanex.search.ui.fragment

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import app.account.UserAccountManager
import app.video.list.VideoCoverAdapter
import app.video.list.VideoListAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.galsanex.bizlibrary.ui.loading.POLoadingView
import com.galsanex.search.ui.LimitLineFlowLayout
import app.garsazo.TaggedVideoNavigator
import module.ModuleManager
import app.content.navigation.TaggedContentNavigator
import picker.TaggedPickerHost
import search.SearchIds
import search.SearchLayouts
import search.SearchViewModel
import app.storage2.AppInitializer

open class BaseSearchFragment : BaseExtFragment(){
    /**
     * The JVM names on the accessors avoid a platform declaration clash with the explicit
     * getClSearchInitView and setClSearchInitView functions below, which would otherwise share the
     * same JVM signatures.
     */
    @get:JvmName("clSearchInitViewRef") @set:JvmName("clSearchInitViewRef") protected lateinit var clSearchInitView: ConstraintLayout
    @get:JvmName("nsvSearchInitViewRef") @set:JvmName("nsvSearchInitViewRef") protected lateinit var nsvSearchInitView: NestedScrollView
    private lateinit var loadingView: POLoadingView
    /**
     * Only the getter is renamed here, since getFlSearchTag exists but no setFlSearchTag does.
     */
    @get:JvmName("flSearchTagRef") protected lateinit var flSearchTag: LimitLineFlowLayout
    private lateinit var rvTopSearches : RecyclerView

    private lateinit var rvResultView : RecyclerView
    private lateinit var searchProgress: LinearProgressIndicator
    private lateinit var loadMoreProgress: LinearProgressIndicator
    private lateinit var tvShowMore : TextView

    /**
     * The store owner and factory both come from the activity, so every fragment in that activity
     * that asks for SearchViewModel this way gets the same instance.
     */
    @get:JvmName("searchViewModel") private val viewModel : SearchViewModel by viewModels({  requireActivity() },{requireActivity().defaultViewModelProviderFactory})
    /**
     * Both adapters are built on first access, which may come from a subclass before initViews
     * binds them.
     */
    @get:JvmName("resultAdapterValue") protected val resultAdapter by lazy { VideoCoverAdapter() }
    @get:JvmName("topSearchAdapterValue") protected val topSearchAdapter by lazy { VideoListAdapter() }

    protected fun getViewModel() = viewModel
    protected fun getClSearchInitView() = clSearchInitView
    protected fun getLoadingView() = loadingView
    protected fun getNsvSearchInitView() = nsvSearchInitView
    protected fun getRvResultView() = rvResultView
    protected fun getTopSearchAdapter() = topSearchAdapter
    protected fun getFlSearchTag() = flSearchTag
    protected fun getResultAdapter() = resultAdapter
    override fun getLayoutId()= SearchLayouts.fragmentBaseSearch
    private lateinit var clSearchResult :ConstraintLayout
    /**
     * These stay null until first looked up, and showEmptyResultView and initEmptyView use that
     * null as their "not yet set up" signal.
     */
    private var errorViewStub: ViewStub? =null
    private var emptyResultStub: ViewStub? =null
    @get:JvmName("tipViewStubRef") protected var tipViewStub: ViewStub? =null
    private var emptyView: ConstraintLayout? =null
    private lateinit var tabTagSearchLauncher: ActivityResultLauncher<Intent>

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflateLayout(inflater, container, savedInstanceState)
    }

    protected fun initViews(view: View){
        loadingView = view.findViewById(SearchIds.constraintLayoutLoading)
        clSearchInitView= view.findViewById<ConstraintLayout>(SearchIds.clSearchInitView)
        nsvSearchInitView= view.findViewById<NestedScrollView>(SearchIds.nsvSearchInitView)
        val tvRecentSearches= view.findViewById<TextView>(SearchIds.tvRecentSearches)
        rvTopSearches = view.findViewById<RecyclerView>(SearchIds.rvTopSearches)
        val tvHotTopics = view.findViewById<TextView>(SearchIds.tvHotTopics)
        flSearchTag = view.findViewById<LimitLineFlowLayout>(SearchIds.flSearchTag)
        tvShowMore = view.findViewById<TextView>(SearchIds.tvShowMore)
        // Assigning flags replaces every existing paint flag with underline alone, which also
        // clears anti-aliasing, so the next line turns it back on.
        tvShowMore.paint.flags = android.graphics.Paint.UNDERLINE_TEXT_FLAG
        tvShowMore.paint.isAntiAlias = true
        // Texts come from AppInitializer by numeric id rather than from Android string resources.
        tvShowMore.text = AppInitializer.getLocalizedString(60644)
        tvRecentSearches.text = AppInitializer.getLocalizedString(60645)
        tvHotTopics.text = AppInitializer.getLocalizedString(60646)
        rvTopSearches.layoutManager = LinearLayoutManager(requireActivity())
        rvTopSearches.adapter = getResultAdapter()
        // The link hides itself once tapped, so the flow layout's line limit is lifted only once.
        tvShowMore.setOnClickListener {
            tvShowMore.visibility = View.GONE
            flSearchTag.setLimitLine(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?){
        super.onViewCreated(view, savedInstanceState)
        // A recreated view would leave these pointing at views of the old hierarchy, so they are
        // cleared to make the lazy setup look them up again in the new view.
        emptyResultStub = null
        emptyView = null
        initViews(view)
        // When isVipFlag is false, only the hook runs and the error stub stays uninflated; when it
        // is true, the error layout is inflated and the initial panel hidden.
        if(!UserAccountManager.getInstance().isVipFlag) {
            onUnloggedInShown()
        }else {
            initErrorView(view)
            setSearchInitVisible(false)
        }
        initResultViews(view)
        // launchTagSearch reads this lateinit launcher, so calling it before onViewCreated throws.
        // The result callback is empty, so returned results are ignored.
        tabTagSearchLauncher = this.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { }

    }

    protected fun setClSearchInitView(value: ConstraintLayout){
        this.clSearchInitView = value
    }

    protected fun setLoadingView(value: POLoadingView){
        this.loadingView = value
    }

    protected fun setNsvSearchInitView(value: NestedScrollView){
        this.nsvSearchInitView = value
    }

    protected fun setRvResultView(value: RecyclerView){
        this.rvResultView = value
    }

    /**
     * Runs when the network-error retry button set up in initNetworkErrorView is clicked.
     */
    protected open fun onRetryClicked(view: View){

    }

    /**
     * Runs from onViewCreated when isVipFlag is false.
     */
    protected open fun onUnloggedInShown(){

    }

    protected fun setShowMoreVisible(show: Boolean){
        tvShowMore.visibility = if(show) View.VISIBLE else View.GONE
    }

    /**
     * Both init containers always change together so that neither is left half shown.
     */
    protected fun setSearchInitVisible(isVisibility: Boolean){
        getClSearchInitView().visibility =if(isVisibility)View.VISIBLE else View.GONE
        getNsvSearchInitView().visibility =if(isVisibility)View.VISIBLE else View.GONE
    }

    protected fun createTagView(): TextView{
        val tagView = LayoutInflater.from(requireContext()).inflate(SearchLayouts.itemSearchTag, null, false) as TextView
        // Inflating with a null parent drops the root's XML layout attributes, so params are built
        // here. setMargins takes raw pixels, not dp.
        val tagParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        tagParams.setMargins(10, 10, 10, 10) // 设置标签之间的间距
        tagView.layoutParams = tagParams
        return tagView
    }

     private fun initErrorView(view: View){
         errorViewStub  = view.findViewById(SearchIds.errorViewStub)
         // A ViewStub can inflate only once, which holds here because this runs once per
         // onViewCreated. The retry button can be found only after inflation.
         errorViewStub?.inflate()
         val btRetry=view.findViewById<TextView>(SearchIds.btErrorRetry)
         btRetry.text = AppInitializer.getLocalizedString(60648)
         getLoadingView().visibility = View.GONE
     }

    private fun initResultViews(view: View){
        clSearchResult = view.findViewById(SearchIds.clSearchResult)
        setRvResultView(view.findViewById<RecyclerView>(SearchIds.rvResultView))
        loadMoreProgress = view.findViewById<LinearProgressIndicator>(SearchIds.loadMoreProgress)
        searchProgress = view.findViewById<LinearProgressIndicator>(SearchIds.searchProgress)
        getRvResultView().layoutManager = LinearLayoutManager(requireActivity())
        getRvResultView().adapter = getTopSearchAdapter()
    }

    protected fun launchTagSearch(tabType: Int,tagId:Int,tagName:String){
        // A tagId of 0 launches nothing.
        if(tagId==0)return
        val filterResourceIds = ArrayList<Int>()

        // Each tab type goes to a different module with the same arguments and launcher. Any
        // tabType other than 1, 2 or 3 builds the list but launches nothing.
        when (tabType) {
            1 -> {
                filterResourceIds.add(302)

                ModuleManager.getInstance().getModule(TaggedPickerHost::class.java)
                    .requestWithTag(this, "", tagId, tagName, filterResourceIds, tabTagSearchLauncher)
            }
            2 -> {
                filterResourceIds.add(302)

                ModuleManager.getInstance().getModule(TaggedContentNavigator::class.java)
                    .launchTaggedFragment(this, "", tagId, tagName, filterResourceIds, tabTagSearchLauncher)
            }
            3 -> {
                filterResourceIds.add(302)

                ModuleManager.getInstance().getModule(TaggedVideoNavigator::class.java)
                    .openTagSearch(this, "", tagId, tagName, filterResourceIds, tabTagSearchLauncher)
            }
        }

    }

    open fun onTagSelected(tabType: Int,key: String){

    }

    /**
     * The first call inflates the stub and sets its texts. Later calls set visibility on the stub,
     * which a ViewStub passes through to its inflated layout after inflation.
     */
    protected fun showEmptyResultView(view: View) {
        if(emptyResultStub==null) {
            emptyResultStub = view.findViewById(SearchIds.emptyResultStub)
            emptyResultStub?.inflate()
            val tvTip = view.findViewById<TextView>(SearchIds.tvEmptyResultTip)
            val tvHot = view.findViewById<TextView>(SearchIds.tvEmptyResultHot)
            tvTip.text = AppInitializer.getLocalizedString(60642)
            tvHot.text = AppInitializer.getLocalizedString(60643)
        }else{
            emptyResultStub?.visibility = View.VISIBLE
        }
    }

    /**
     * Runs from updateResultVisibility when itemCount is 0.
     */
    protected open fun onEmptyResultShown(){

    }

    /**
     * The first call finds the empty view, sets its texts and shows the init panels. For a VIP
     * account the branch below then hides those panels again and shows the empty-result overlay in
     * their place.
     */
    protected fun initEmptyView(view: View,) {
        if(emptyView==null){
             emptyView = view.findViewById<ConstraintLayout>(SearchIds.emptyView)
            val tv = view.findViewById<TextView>(SearchIds.tvEmptyTitle)
            val tvSubTitle = view.findViewById<TextView>(SearchIds.tvEmptySubTitle)
            tv.text = AppInitializer.getLocalizedString(60642)
            tvSubTitle.text = AppInitializer.getLocalizedString(60643)
            getClSearchInitView().visibility = View.VISIBLE
            getNsvSearchInitView().visibility = View.VISIBLE
            emptyView?.visibility = View.VISIBLE
        }else {
            emptyView?.visibility = View.VISIBLE
        }
            if (UserAccountManager.getInstance().isVipFlag) {
                setSearchInitVisible(false)
                showEmptyResultView(view)
            }

    }

    /**
     * Every overlay is hidden first, so only the list or the init panel is left. With itemCount 5,
     * clSearchResult shows and the init panel hides. With 0 and no VIP flag, the init panel shows,
     * the list hides and onEmptyResultShown runs. clSearchResult is lateinit, so this must run
     * after initResultViews.
     */
    protected fun updateResultVisibility(itemCount: Int) {
        emptyView?.visibility = View.GONE
        errorViewStub?.visibility = View.GONE
        emptyResultStub?.visibility = View.GONE
        if(itemCount!=0){
            clSearchResult.visibility = View.VISIBLE
            setSearchInitVisible(false)

        }else{
            if(UserAccountManager.getInstance().isVipFlag)
                setSearchInitVisible(false)
            else
                setSearchInitVisible(true)
            clSearchResult.visibility = View.GONE
            onEmptyResultShown()
        }
    }

    protected fun updateSearchProgress(loadStates: CombinedLoadStates) {
        // Only refresh, not append, drives this bar. For example, refresh Loading with append not
        // at its end shows it, while refresh NotLoading hides it whatever append is.
        val isRefreshLoading = loadStates.refresh is LoadState.Loading
        val isEndReached = loadStates.append.endOfPaginationReached
        // The bar shows while a refresh loads and the list's end has not been reached.
        searchProgress.visibility = if (isRefreshLoading && !isEndReached) View.VISIBLE else View.GONE
    }

    /**
     * Stays null until initNetworkErrorView has run.
     */
    protected fun getTipViewStub(): ViewStub? {
        return tipViewStub
    }

    /**
     * Unlike initErrorView, this wires the retry button to the onRetryClicked hook and also sets
     * the content text before hiding the loading view.
     */
    protected fun initNetworkErrorView(view: View){
        tipViewStub  = view.findViewById(SearchIds.tipViewStub)
        tipViewStub?.inflate()
        val btRetry=view.findViewById<TextView>(SearchIds.btNetworkRetry)
        btRetry.text = AppInitializer.getLocalizedString(60650)
        val tvContent=view.findViewById<TextView>(SearchIds.tvNetworkErrorContent)
        tvContent.text = AppInitializer.getLocalizedString(60649)
        btRetry.setOnClickListener { onRetryClicked(it) }

        getLoadingView().visibility = View.GONE
    }

}
