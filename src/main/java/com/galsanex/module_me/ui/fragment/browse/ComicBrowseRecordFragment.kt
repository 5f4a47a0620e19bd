/*
 * Shows browse-history records in a paged list whose edit mode and select-all state come from
 * activity-scoped view models. Each emission of the list view model's paging flow builds a new
 * adapter, submits the data and routes load states to the loading view. When the results LiveData
 * reports true, the fragment refreshes and then, after a short pause, shows either the empty state
 * or the list. The pause's subscription is cleared in onDestroyView.
 */
package com.galsanex.module_me.ui.fragment.browse

import com.galsanex.bizlibrary.ui.loading.LoadingStateHelper
import androidx.paging.PagingData
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.browse.BrowseRecordAdapter
import com.galsanex.module_me.ui.fragment.BaseVp2Fragment
import app.entity.BrowseHistoryMergeData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.paging.ListPagingViewModel
import app.paging.PagingStateViewModel

/**
 * 漫画浏览记录
 */
class ComicBrowseRecordFragment : BaseVp2Fragment() {


    /**
     * Assigned only when the paging flow emits. Reading it before the first emission throws, so
     * the state observers check isInitialized first.
     */
    private lateinit var browseListAdapter: BrowseRecordAdapter
    /**
     * Holds the subscription created by loadRecords, so clearing it in onDestroyView stops a
     * pending completion from running.
     */
    private val recordDisposables = CompositeDisposable()

    /**
     * Scoped to the activity, so this instance is shared with other fragments of the same
     * activity. It is first created in onBindViews.
     */
    private val listViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ListPagingViewModel::class.java)
    }
    private val recordViewModel: PagingStateViewModel by activityViewModels()

    override fun onBindViews(rootView: View) {

        listViewModel.apply {
            // Only a true value triggers the refresh and the re-check. A false value is ignored.
            getResults().observe(this@ComicBrowseRecordFragment) {
                if (it) {
                    this@ComicBrowseRecordFragment.onRefresh()

                    // 重新查询数据
                    loadRecords()
                }
            }
            // createList can return null. In that case nothing is collected and the adapter is
            // never assigned.
            val pagingFlow = createList()
            lifecycleScope.launch {
                // Main.immediate keeps the collection on the main thread, so the adapter is
                // created and receives its data on the UI thread.
                withContext(Dispatchers.Main.immediate) {
                    pagingFlow?.collect(RecordsEmitter(this@ComicBrowseRecordFragment)
                    )
                }
            }
        }

        // 刷新界面
        recordViewModel.apply {
            // Observers use the view lifecycle owner, so they stay active for the
            // fragment view's lifetime.
            editMode.observe(viewLifecycleOwner) {
                if (::browseListAdapter.isInitialized) browseListAdapter.setEditMode(it)
            }
            allChecked.observe(viewLifecycleOwner) {
                if (::browseListAdapter.isInitialized) browseListAdapter.setAllChecked(it)
            }
        }
    }

    class RecordsEmitter(private val homeFragment : ComicBrowseRecordFragment) : FlowCollector<PagingData<BrowseHistoryMergeData>> {

        override suspend fun emit(value: PagingData<BrowseHistoryMergeData>) {
            homeFragment.run {
                // Every PagingData emission replaces the previous adapter. The current editMode
                // and allChecked values are not reapplied to the new one.
                browseListAdapter = BrowseRecordAdapter(requireActivity())
                browseListAdapter.addLoadStateListener { loadStates ->
                    updateLoadingVisibility(loadStates) // 缺省状态处理
                }
                browseListAdapter.submitData(value)
            }
        }

    }


    private fun loadRecords() {

        // Emits no items, only a completion after about 100 ms on an io thread. The item count is
        // then read on the main thread.
        Observable.create<String> {
            // 阻塞一会再发送完成信号
            try {
                Thread.sleep(100)
            } catch (e: InterruptedException) {
                // If the thread is interrupted, the observable ends without completing, so neither
                // the empty state nor the list is shown.
                return@create
            }
            it.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                    recordDisposables.add(d)
                }

                override fun onNext(t: String) {
                }

                override fun onComplete() {
                    // Zero items shows the empty state with a retry callback and leaves only the
                    // loading layout visible. Otherwise loadingLayout cross-fades to recyclerView.
                    if (browseListAdapter.itemCount == 0) {
                        // 没有数据
                        loadingManager.showState(LoadingStateHelper.STATE_EMPTY, loadingLayout, ::onRetryButtonClicked)
                        stateHelper.showOnly(loadingLayout, recyclerView)
                    } else {
                        stateHelper.crossFade(150, 300, loadingLayout, recyclerView)
                    }
                }

                override fun onError(e: Throwable) {
                }
            })
    }

    override fun <VH : RecyclerView.ViewHolder> createAdapter(): RecyclerView.Adapter<VH> {
        // Returns whichever adapter the paging flow assigned most recently.
        return browseListAdapter as RecyclerView.Adapter<VH>
    }

    override fun onDestroyView() {
        // clear disposes the pending pause but keeps the container usable if the view is created
        // again.
        recordDisposables.clear()
        super.onDestroyView()
    }


}
