/*
 * Shows a paged list of browse records and switches between that list and an empty-state page.
 * onBindViews wires everything together. A true refresh signal from the search view model triggers
 * a refresh and a delayed empty check. Each paging emission builds a new adapter and submits its
 * data. The shared edit-mode and select-all flags are forwarded to whatever adapter exists at the
 * time. The empty check waits on an IO thread, acts on the main thread, and its subscription is
 * held until the view is destroyed.
 */
package com.galsanex.module_me.ui.fragment.browse

import com.galsanex.bizlibrary.ui.loading.LoadingStateHelper
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.browse.BrowseRecordAdapter
import com.galsanex.module_me.ui.fragment.BaseVp2Fragment
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.paging.PagingStateViewModel
import app.paging.SearchPagingViewModel

class VideoBrowseRecordFragment : BaseVp2Fragment() {

    /**
     * Scoped to the activity and created on first access, so fragments of the same activity get
     * the same instance.
     */
    val recordViewModel by lazy {
        ViewModelProvider(requireActivity()).get(SearchPagingViewModel::class.java)
    }
    private val sharedViewModel by activityViewModels<PagingStateViewModel>()
    private lateinit var browseListAdapter: BrowseRecordAdapter
    /**
     * Holds the delayed-check subscriptions; clear() in onDestroyView disposes them but leaves the
     * container usable for a later view.
     */
    private val recordDisposables = CompositeDisposable()

    /**
     * Returns whichever adapter the latest paging emission created, cast to the requested view
     * holder type.
     */
    override fun <VH : RecyclerView.ViewHolder> createAdapter(): RecyclerView.Adapter<VH> {
        return browseListAdapter as RecyclerView.Adapter<VH>
    }

    override fun onBindViews(rootView: View) {
        // Uses the fragment itself as lifecycle owner; only a true value starts the refresh and
        // the empty check.
        recordViewModel.getResults().observe(this) {
            if (it) {
                onRefresh()
                loadBrowseRecords()
            }
        }
        val pagingFlow = recordViewModel.createList()
        lifecycleScope.launch {
            withContext(Dispatchers.Main.immediate) {
                pagingFlow?.collect {
                    // Every value collected from the flow gets a fresh adapter with its own
                    // load-state listener, replacing the previous one.
                    browseListAdapter = BrowseRecordAdapter(requireActivity())
                    browseListAdapter.addLoadStateListener { combinedLoadStates ->
                        updateLoadingVisibility(combinedLoadStates)
                    }
                    browseListAdapter.submitData(it)
                }
            }
        }
        // Observed with the view lifecycle as owner, so updates arrive only while the view lives.
        sharedViewModel.editMode.observe(viewLifecycleOwner) {
            // These flags can arrive before the first paging emission, when no adapter exists yet,
            // so they are dropped then.
            if (::browseListAdapter.isInitialized) browseListAdapter.setEditMode(it)
        }
        sharedViewModel.allChecked.observe(viewLifecycleOwner) {
            if (::browseListAdapter.isInitialized) browseListAdapter.setAllChecked(it)
        }
    }

    /**
     * 短暂延迟后根据列表是否为空切换页面状态
     */
    private fun loadBrowseRecords() {
        // Emits no items: it waits 100 ms on an IO thread and then completes; if the wait is
        // interrupted, it returns without completing, so no state switch follows.
        Observable.create<String> { emitter ->
            try {
                Thread.sleep(100)
            } catch (e: InterruptedException) {
                return@create
            }
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.io())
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
                    // Runs on the main thread after the wait. With zero items, the empty state is
                    // shown with the retry callback; otherwise the list is cross-faded in using
                    // 150 and 300.
                    if (browseListAdapter.itemCount == 0) {
                        // 列表为空时显示状态页
                        loadingManager.showState(
                            LoadingStateHelper.STATE_EMPTY,
                            loadingLayout,
                            this@VideoBrowseRecordFragment::onRetryButtonClicked
                        )
                        stateHelper.showOnly(loadingLayout, recyclerView)
                    } else {
                        // 列表有数据时切换到列表
                        stateHelper.crossFade(
                            150, 300,
                            loadingLayout,
                            recyclerView
                        )
                    }
                }
            })
    }

    override fun onDestroyView() {
        // Disposes any pending check, so its onComplete cannot run against views that have been
        // destroyed.
        recordDisposables.clear()
        super.onDestroyView()
    }
}
