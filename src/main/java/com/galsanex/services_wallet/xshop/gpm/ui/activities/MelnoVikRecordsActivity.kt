/*
 * Shows a paged list of records in a RecyclerView, fed from the view model's paging flow, and maps
 * the adapter's load states onto a progress bar and a loading view. Setup runs in a fixed order
 * from onBaseCreate: views are looked up, listeners are attached, and then the adapter is created
 * and collection starts. The view model's result LiveData decides whether the loading view hides
 * or shows its empty state. The loading view's retry callback refreshes the adapter.
 */
package com.galsanex.services_wallet.xshop.gpm.ui.activities

import app.activity.OrientationLockedActivity
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.galsanex.bizlibrary.ui.loading.POLoadingView
import app.config.LayoutIds
import app.config.ViewIds
import androidx.recyclerview.widget.DividerItemDecoration
import goods.SummaryAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.melnovik.ExchangeViewModel
import app.storage2.AppInitializer

class MelnoVikRecordsActivity : OrientationLockedActivity() {
    /**
     * Both start and launch open this screen with a plain Intent carrying no extras.
     */
    companion object Launcher {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, MelnoVikRecordsActivity::class.java))
        }

        fun launch(activity: Activity) = start(activity)
    }

    private lateinit var tvNavBack: ImageView
    private lateinit var tvNavTitle: TextView
    private lateinit var tvNavMoreAction: TextView
    private lateinit var rvDataList: RecyclerView
    private lateinit var rbLoading: POLoadingView
    private lateinit var progressBar: LinearProgressIndicator
    private lateinit var rvAdapter: SummaryAdapter
    private lateinit var rvLayoutManager: LinearLayoutManager
    /**
     * Lazy, so ViewModelProvider is first asked in bindListeners; the provider scopes the instance
     * to this activity.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(ExchangeViewModel::class.java)
    }

    /**
     * Both state hooks are no-ops, so nothing is written to or read from the bundle.
     */
    override fun onSaveState(savedInstanceState: Bundle) = Unit

    override fun onRestoreState(savedInstanceState: Bundle) = Unit

    override fun isFullScreen2(): Boolean = false

    /**
     * initViews must run first because the other two steps dereference the lateinit views; the
     * retry lambda in bindListeners reads rvAdapter only when invoked, after initContent has set
     * it.
     */
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)
        setContentView(LayoutIds.activity_points_mall_records)
        initViews()
        bindListeners()
        initContent()
        barColor.applyTo(this)
    }

    private fun initViews() {
        tvNavBack = findViewById(ViewIds.nav_back)
        tvNavTitle = findViewById(ViewIds.nav_title)
        tvNavMoreAction = findViewById(ViewIds.nav_more_action)
        rvDataList = findViewById(ViewIds.data_list)
        rbLoading = findViewById(ViewIds.loading_view)
        progressBar = findViewById(ViewIds.progress_bar)
        // INVISIBLE rather than GONE, so the view still takes its space in the navigation bar
        // layout.
        tvNavMoreAction.visibility = View.INVISIBLE
    }

    private fun initContent() {
        tvNavTitle.text = AppInitializer.decode(60237)
        rvLayoutManager = LinearLayoutManager(this)
        rvAdapter = SummaryAdapter()
        rvDataList.layoutManager = rvLayoutManager
        rvDataList.adapter = rvAdapter
        // Registered before collection starts, so the first load states reach updateLoadState.
        rvAdapter.addLoadStateListener { loadStates ->
            updateLoadState(loadStates)
        }
        rbLoading.showError()
        collectPagingData()
        addItemDecoration()
    }

    private fun bindListeners() {
        tvNavBack.setOnClickListener {
            finish()
        }
        // A true value hides the loading view after a delay; false switches it to its empty state.
        viewModel.result.observe(this) {
            if (it!!) {
                rbLoading.hideAfterDelay()
            } else {
                rbLoading.showEmpty()
            }
        }
        // The loading view returns to its error state and refresh() starts a new load of the paged
        // data.
        rbLoading.setRetryCallback {
            rbLoading.showError()
            rvAdapter.refresh()
        }
    }

    /**
     * Example trace: append Loading shows the bar. Append NotLoading with refresh Error returns
     * early, and the empty state appears only when the snapshot holds no items. Append NotLoading
     * with refresh Loading or NotLoading hides the bar.
     */
    private fun updateLoadState(loadStates: CombinedLoadStates) {
        val isLoading = loadStates.append is LoadState.Loading
        // The bar is shown only while a next page is appending;
        // any other combination falls through to the refresh check.
        if (isLoading) {
            progressBar.visibility = View.VISIBLE
        } else {
            loadStates.refresh.let {
                if (it is LoadState.Error) {
                    // 处理全屏加载错误
                    if (rvAdapter.snapshot().isEmpty()) {
                        // 显示全屏错误视图
                        rbLoading.showEmpty()
                    }
                    // The progress bar is left as it is on a refresh error
                    return
                }
            }
            // Reached for every refresh state except Error.
            progressBar.visibility = View.GONE
        }
    }

    private fun addItemDecoration() {
        // Adds a vertical divider between rows; each call adds one more decoration.
        rvDataList.addItemDecoration(
            DividerItemDecoration(rvDataList.context, DividerItemDecoration.VERTICAL)
        )
    }

    private fun collectPagingData() {
        val pagingFlow = viewModel.pagingFlow
        // lifecycleScope cancels this collection when the activity is destroyed; Main.immediate
        // keeps submitData on the main thread without redispatching when already there.
        lifecycleScope.launch {
            withContext(Dispatchers.Main.immediate) {
                pagingFlow.collect { pagingData ->
                    rvAdapter.submitData(pagingData)
                }
            }
        }
    }
}
