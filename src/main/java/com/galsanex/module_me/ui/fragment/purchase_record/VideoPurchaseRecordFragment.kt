package com.galsanex.module_me.ui.fragment.purchase_record

import app.paging2.PagedItemViewModel
import app.purchase.PurchaseHistoryAdapter
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.galsanex.module_me.ui.fragment.BaseVp2Fragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import la.c_2
import la.d_2
import la.g_2
import oa.b_2

/** 视频购买记录 */
class VideoPurchaseRecordFragment : BaseVp2Fragment() {

    /**
     * Scoped to the activity, so every fragment of that activity that asks for PagedItemViewModel
     * gets this same instance.
     */
    val viewModel: PagedItemViewModel by lazy { ViewModelProvider(requireActivity())[PagedItemViewModel::class.java] }

    private var adapter: PurchaseHistoryAdapter? = null

    private fun completeAfterDelay(emitter: d_2<String>) {
        // Blocks whichever thread runs the emitter for 100 ms before completing.
        Thread.sleep(100)
        emitter.onComplete()
    }
    private fun collectPurchaseFlow() {
        // When loadPagingData returns null nothing is collected and adapter stays null.
        viewModel.loadPagingData()?.let { pagingData ->
            lifecycleScope.launch {
                // Collects on the main thread, dispatching only when not already there.
                withContext(Dispatchers.Main.immediate) {
                    pagingData.collect { pagingData ->
                        // The adapter is created once, from the first page
                        adapter ?: PurchaseHistoryAdapter(requireActivity()).let { newAdapter ->
                            adapter = newAdapter
                            adapter?.addLoadStateListener {
                                updateLoadingVisibility(it)
                            }
                            adapter?.submitData(pagingData)
                        }
                    }
                }
            }
        }
    }
    override fun <VH : RecyclerView.ViewHolder> createAdapter(): RecyclerView.Adapter<VH> {
        return adapter as RecyclerView.Adapter<VH>
    }
    override fun onBindViews(rootView: View) {
        // Only a true value triggers a refresh and a reload.
        viewModel.loading.observe(this) {
            if (it) {
                refreshPage()
                reloadRecords()
            }
        }

        collectPurchaseFlow()
    }

    private fun reloadRecords() {
        c_2.c<String> {
            completeAfterDelay(it)
        }
            .g(Aa.a_2.a())
            .d(na.a_2.a())
            .a(object : g_2<String> {
                override fun a(d: b_2) {
                }

                override fun b(e: Throwable) {
                }

                override fun c(t: String) {
                }

                override fun onComplete() {
                    // Runs about 100 ms after reloadRecords starts. An empty adapter shows status
                    // view 1 with a retry action; otherwise the content is shown.
                    if (adapter?.itemCount == 0) {
                        loadingManager.showStatusView(1, loadingLayout) {
                            onRetryClicked()
                        }
                        stateHelper.showStatusLayout(loadingLayout, recyclerView)
                    } else {
                        stateHelper.showContent(150L, 300L, loadingLayout, recyclerView)
                    }
                }
            })
    }
}
