/*
 * Shows the user's video purchase history as a paged list and switches between the list and an
 * empty-state view. On binding, collectPurchaseFlow collects paging data from a view model shared
 * at activity scope. The adapter is created on the first page, then fed each new page. Each true
 * value from the view model's loading flag calls onRefresh and reloadRecords. About 100 ms later,
 * on the main thread, reloadRecords shows either the empty view or the list. Pending delayed
 * checks are disposed in onDestroyView.
 */
package com.galsanex.module_me.ui.fragment.purchase_record

import com.galsanex.bizlibrary.ui.loading.LoadingStateHelper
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
import kotlinx.coroutines.flow.collectLatest
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** 视频购买记录 */
class VideoPurchaseRecordFragment : BaseVp2Fragment() {

    /**
     * Scoped to the host activity, so every fragment of that activity that asks for this class
     * gets the same instance.
     */
    val viewModel: PagedItemViewModel by lazy { ViewModelProvider(requireActivity())[PagedItemViewModel::class.java] }

    private var adapter: PurchaseHistoryAdapter? = null
    /**
     * Holds each subscription made by reloadRecords so onDestroyView can dispose any still waiting
     * before the views go away.
     */
    private val recordDisposables = CompositeDisposable()

    /**
     * Blocks the io thread for 100 ms, then completes; if interrupted it returns without
     * completing, so no empty-or-content decision is made.
     */
    private fun completeAfterDelay(emitter: ObservableEmitter<String>) {
        try {
            Thread.sleep(100)
        } catch (e: InterruptedException) {
            return
        }
        emitter.onComplete()
    }
    private fun collectPurchaseFlow() {
        // When loadPagingData returns null nothing is collected and adapter stays null.
        viewModel.loadPagingData()?.let { pagingData ->
            lifecycleScope.launch {
                withContext(Dispatchers.Main.immediate) {
                    // collectLatest cancels the suspended submitData of an older PagingData as
                    // soon as a newer one arrives.
                    pagingData.collectLatest { pagingData ->
                        // The adapter is created once, from the first page
                        adapter ?: PurchaseHistoryAdapter(requireActivity()).let { newAdapter ->
                            adapter = newAdapter
                            adapter?.addLoadStateListener {
                                updateLoadingVisibility(it)
                            }
                        }
                        adapter?.submitData(pagingData)
                    }
                }
            }
        }
    }
    override fun <VH : RecyclerView.ViewHolder> createAdapter(): RecyclerView.Adapter<VH> {
        return adapter as RecyclerView.Adapter<VH>
    }
    override fun onBindViews(rootView: View) {
        // False values are ignored; each true value starts a refresh and a fresh delayed state
        // check.
        viewModel.loading.observe(this) {
            if (it) {
                onRefresh()
                reloadRecords()
            }
        }

        collectPurchaseFlow()
    }

    private fun reloadRecords() {
        Observable.create<String> {
            completeAfterDelay(it)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                    recordDisposables.add(d)
                }

                override fun onError(e: Throwable) {
                }

                override fun onNext(t: String) {
                }

                override fun onComplete() {
                    // Runs about 100 ms after reloadRecords starts. An empty adapter shows the
                    // empty status view with a retry action; otherwise the content is shown.
                    if (adapter?.itemCount == 0) {
                        loadingManager.showState(LoadingStateHelper.STATE_EMPTY, loadingLayout) {
                            onRetryButtonClicked()
                        }
                        stateHelper.showOnly(loadingLayout, recyclerView)
                    } else {
                        stateHelper.crossFade(150L, 300L, loadingLayout, recyclerView)
                    }
                }
            })
    }

    override fun onDestroyView() {
        recordDisposables.clear()
        super.onDestroyView()
    }
}
