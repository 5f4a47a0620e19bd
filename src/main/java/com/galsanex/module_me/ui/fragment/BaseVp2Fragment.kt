/*
 * Base for list pages. It inflates a shared layout with a loading area, a RecyclerView and a
 * linear progress bar, and leaves the adapter to subclasses through createAdapter.
 * createContentView binds the three views and has loadingManager show state 2 in clLoading, with
 * onRetryButtonClicked as the retry action. It then calls onSetup and onBindViews, in that order.
 * onRefresh installs a new adapter and layout manager, and updateLoadingVisibility maps paging
 * load states to the progress bar.
 */
package com.galsanex.module_me.ui.fragment

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.visibility2.ViewTransitions
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.galsanex.bizlibrary.ui.loading.LoadingStateHelper
import resources.LayoutIds
import resources.ViewIds

abstract class BaseVp2Fragment : BaseMeFragment() {

    lateinit var rvBase: RecyclerView
    lateinit var clLoading: ConstraintLayout
    lateinit var lpiProgressBar: LinearProgressIndicator
    var delayMillis = 400

    val loadingManager = LoadingStateHelper.newInstance()
    val stateHelper = ViewTransitions()

    val loadingLayout: ConstraintLayout
        get() = clLoading
    val recyclerView: RecyclerView
        get() = rvBase

    override fun getLayoutId(): Int = LayoutIds.fragmentBaseVp2
    override fun onSetup() {
        super.onSetup()
        stateHelper.showOnly(clLoading, rvBase)
    }

    override fun onRefresh() {
        super.onRefresh()
        // A new adapter is made on every refresh and replaces the previous one, so any state held
        // by the old adapter is dropped.
        val baseAdapter = createAdapter<RecyclerView.ViewHolder>()
        rvBase.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        // A zero change duration together with supportsChangeAnimations = false makes updated
        // items rebind in place with no change animation.
        rvBase.itemAnimator?.setChangeDuration(0)
        (rvBase.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rvBase.adapter = baseAdapter
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // super runs first for its side effects. The view returned is the one inflated below, not
        // the one super returns.
        super.createContentView(inflater, container, savedInstanceState)
        return inflateContent(inflater, container, savedInstanceState).apply {
            clLoading = findViewById(ViewIds.clLoading)
            rvBase = findViewById(ViewIds.rvBase)
            lpiProgressBar = findViewById(ViewIds.lpiProgressBar)

            loadingManager.showState(2, clLoading) {
                onRetryButtonClicked()
            }
            // onSetup must come after the three findViewById calls, because it passes clLoading
            // and rvBase to showOnly. Subclasses get the inflated root in onBindViews after that.
            onSetup()
            onBindViews(this)
        }
    }

    /**
     * 各页面根据自身 Adapter 实现
     */
    abstract fun <VH : RecyclerView.ViewHolder> createAdapter(): RecyclerView.Adapter<VH>
    open fun onBindViews(rootView: View) {}
    open fun onRetryButtonClicked() {}

    // 更新 loading 显示
    fun updateLoadingVisibility(loadStates: CombinedLoadStates) {
        lpiProgressBar.apply {
            // The bar is visible while a refresh loads and the list's end has not been reached. In
            // any other state it is GONE and takes no layout space.
            if (loadStates.refresh is LoadState.Loading && !loadStates.append.endOfPaginationReached) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }
}
