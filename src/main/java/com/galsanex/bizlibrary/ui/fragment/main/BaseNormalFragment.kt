package com.galsanex.bizlibrary.ui.fragment.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.event.SharedViewModel
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.galsanex.bizlibrary.ui.loading.POLoadingView
import res.DialogDefaults
import res.ViewIds
import ui.statusbar.StatusBarHelper

/**
 * A tab page of one channel (tabId): a pull-to-refresh list with a loading, empty and error
 * overlay. Subclasses give the list its layout manager and adapter.
 */
abstract class BaseNormalFragment : BaseExtFragment() {

    @JvmField
    var tabId: String = ""

    private lateinit var refresh: SwipeRefreshLayout
    lateinit var contentList: RecyclerView
        private set
    private lateinit var loadingView: POLoadingView

    fun setTabId(id: String) {
        tabId = id
    }

    fun getChannelId(): String = tabId

    fun pageKey(): String = tabId

    fun getNavInfo(): String = tabId

    open fun getPageId(): Int = getBizTrackerType()

    open fun getBizTrackerType(): Int = pageSize

    open val pageSize: Int
        get() = 0

    override fun getLayoutId(): Int = DialogDefaults.baseNormalFragment

    override fun createContentView(
        inflater: LayoutInflater,
        fragContainer: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = createView(inflater, fragContainer, savedInstanceState)

    open fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(getLayoutId(), container, false)
        refresh = root.findViewById(ViewIds.pageRefresh)
        contentList = root.findViewById(ViewIds.pageList)
        loadingView = root.findViewById(ViewIds.pageLoading)
        contentList.layoutManager = createLayoutManager()
        contentList.adapter = createAdapter()
        loadingView.setRetryCallback { onRetry() }
        showLoading()
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        release()
    }

    open fun release() = onRelease()

    open fun onRelease() {}

    abstract fun createLayoutManager(): RecyclerView.LayoutManager

    open fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> = createListAdapter()

    open fun createListAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> =
        throw IllegalStateException("no list adapter")

    open fun refreshList() {}

    fun getRefreshLayout(): SwipeRefreshLayout = refresh

    fun refreshLayout(): SwipeRefreshLayout = refresh

    fun swipeRefresh(): SwipeRefreshLayout = refresh

    fun finishRefresh() {
        refresh.isRefreshing = false
    }

    fun onLoadComplete() = finishRefresh()

    fun onDataLoaded() = onDataReady()

    override fun onDataReady() = hideLoading()

    /** POLoadingView's error state is the one without a button; its loading state offers the retry. */
    fun showLoading() {
        loadingView.visibility = View.VISIBLE
        loadingView.showError()
    }

    fun hideLoading() {
        loadingView.visibility = View.GONE
    }

    fun showContent() = hideLoading()

    fun hideEmpty() = hideLoading()

    fun showEmpty() {
        loadingView.visibility = View.VISIBLE
        loadingView.showEmpty()
    }

    fun showError() {
        loadingView.visibility = View.VISIBLE
        loadingView.showLoading()
    }

    /** The empty state shows while the list has no items. */
    fun updateEmptyView() {
        if ((contentList.adapter?.itemCount ?: 0) == 0) showEmpty() else hideLoading()
    }

    fun onLoadStateChanged(loadStates: CombinedLoadStates) = handleLoadStates(loadStates)

    /** A finished first page ends the pull-to-refresh; a failed one shows the error state. */
    open fun handleLoadStates(loadStates: CombinedLoadStates) {
        when (loadStates.refresh) {
            is LoadState.NotLoading -> finishRefresh()
            is LoadState.Error -> {
                finishRefresh()
                showError()
            }
            else -> {}
        }
    }

    /** The overlay's retry button. */
    open fun onRetry() = onReload()

    open fun onReload() = showLoading()

    fun getSharedViewModel(): SharedViewModel = componentProvider

    fun bizCommand(): SharedViewModel = componentProvider

    fun getStatusBarHelper(): StatusBarHelper = observers

    @get:JvmName("statusBarHelper")
    val statusBarHelper: StatusBarHelper
        get() = observers
}
