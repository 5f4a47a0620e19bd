/*
 * Lists comic purchase records through a Paging adapter fed from the activity-scoped
 * PagedDataViewModel. The paging flow is collected once the views are bound, and the adapter is
 * created on its first page. Each time the view model's loading flag turns true, the base refresh
 * runs. After a short delay, the fragment then shows either an empty state with retry or the list,
 * depending on the adapter's item count. The delay subscription is kept in a CompositeDisposable
 * that is cleared when the view is destroyed.
 */
package com.galsanex.module_me.ui.fragment.purchase_record

import com.galsanex.bizlibrary.ui.loading.LoadingStateHelper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.paging2.PagedDataViewModel
import app.purchase.PurchaseRecordAdapter
import com.galsanex.module_me.ui.fragment.BaseVp2Fragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ComicPurchaseRecordFragment : BaseVp2Fragment() {
    var contentAdapter: PurchaseRecordAdapter? = null
    private val recordDisposables = CompositeDisposable()

    val viewModel: PagedDataViewModel by lazy {
        // Scoped to the activity, so other fragments of the same activity get this same instance
        // and its loading flag.
        ViewModelProvider(requireActivity())[PagedDataViewModel::class.java]
    }

    override fun <VH : RecyclerView.ViewHolder> createAdapter(): RecyclerView.Adapter<VH> {
        return contentAdapter as RecyclerView.Adapter<VH>
    }

    override fun onBindViews(rootView: View) {
        // Only true values act; false emissions are ignored.
        viewModel.loading.observe(this) {
            if (it) {
                onRefresh()
                subscribeRecords()
            }
        }
        collectPageData()
    }

    private fun collectPageData() {
        val recordList = viewModel.loadPagingData()
        lifecycleScope.launch {
            withContext(Dispatchers.Main.immediate) {
                // A null flow means nothing is collected and the adapter stays null; collectLatest
                // cancels a pending submitData when a newer PagingData arrives.
                recordList?.collectLatest { pagingData ->
                    if (contentAdapter == null) {
                        // Built lazily on the first page, so the load-state listener is attached
                        // exactly once.
                        contentAdapter = PurchaseRecordAdapter(requireActivity())
                        contentAdapter!!.addLoadStateListener {
                            updateLoadingVisibility(it)
                        }
                    }
                    // 加载数据到 adapter
                    contentAdapter!!.submitData(pagingData)
                }
            }
        }
    }

    private fun subscribeRecords() {
        // Waits briefly, then shows either the empty state or the list
        Observable.create<String> {
            try {
                // An interrupt returns without calling onComplete, so no state is shown for that
                // run.
                Thread.sleep(100)
            } catch (e: InterruptedException) {
                return@create
            }
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                    recordDisposables.add(d)
                }

                override fun onNext(t: String) {
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                    // A null adapter gives a null count, which is not 0, so it takes the else
                    // branch; zero items shows the empty layout with a retry action.
                    if (contentAdapter?.itemCount == 0) {
                        loadingManager.showState(
                            LoadingStateHelper.STATE_EMPTY,
                            loadingLayout,
                            this@ComicPurchaseRecordFragment::onRetryButtonClicked
                        )
                        stateHelper.showOnly(loadingLayout, recyclerView)
                    } else {
                        // Otherwise the loading layout gives way to the list through a cross-fade.
                        stateHelper.crossFade(150, 300, loadingLayout, recyclerView)
                    }
                }
            })
    }

    override fun onDestroyView() {
        // Disposing here stops a pending delay from touching views that no longer exist.
        recordDisposables.clear()
        super.onDestroyView()
    }
}
