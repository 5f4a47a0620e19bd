/*
 * Shows browse records as a paged list on a ViewPager2 page. It collects a paging flow from an
 * activity-scoped FeedPagingViewModel, builds a BrowseRecordAdapter for each emission and submits
 * the data to it, sending load-state changes to updateLoadingVisibility. A refresh signal from the
 * same view model calls onRefresh and then loadPageData, which after a short background delay
 * picks the empty state or the list. Edit-mode and select-all flags from a shared
 * PagingStateViewModel are passed to the adapter once it exists.
 */
package com.galsanex.module_me.ui.fragment.browse

import com.galsanex.bizlibrary.ui.loading.LoadingStateHelper
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.browse.BrowseRecordAdapter
import app.paging.FeedPagingViewModel
import app.paging.PagingStateViewModel
import com.galsanex.module_me.ui.fragment.BaseVp2Fragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GalleryBrowseRecordFragment : BaseVp2Fragment() {

    /**
     * Assigned only when the paging flow emits, so reading it earlier throws; the observers below
     * guard with isInitialized for that reason.
     */
    private lateinit var browseListAdapter: BrowseRecordAdapter
    /**
     * Holds the delay subscriptions made by loadPageData so onDestroyView can dispose of them.
     */
    private val recordDisposables = CompositeDisposable()

    /**
     * Scoped to the activity, so every fragment using it shares one instance and one refresh
     * signal.
     */
    val viewModel by lazy {
        ViewModelProvider(requireActivity())[FeedPagingViewModel::class.java]
    }

    private val sharedViewModel: PagingStateViewModel by activityViewModels()

    override fun <VH : RecyclerView.ViewHolder> createAdapter(): RecyclerView.Adapter<VH> =
        browseListAdapter as RecyclerView.Adapter<VH>

    override fun onBindViews(rootView: View) {
        // Only a true value triggers the refresh and reload; false is ignored.
        viewModel.getResults().observe(this) { isRefresh ->
            if (isRefresh) {
                onRefresh()
                loadPageData()
            }

        }
        // The flow may be null, in which case the safe call below skips collection and no adapter
        // is created.
        val flow = viewModel.createList()
        lifecycleScope.launch {
            withContext(Dispatchers.Main.immediate) {
                flow?.collect {
                    // A new adapter is built on every emission, replacing the previous one
                    // together with its load-state listener.
                    browseListAdapter = BrowseRecordAdapter(requireActivity())
                    browseListAdapter.addLoadStateListener { loadState ->
                        updateLoadingVisibility(loadState)
                    }
                    browseListAdapter.submitData(it)
                }
            }
        }
        // These observers use the view lifecycle as owner, so they stay active while the view lives.
        sharedViewModel.editMode.observe(viewLifecycleOwner, {
            if (::browseListAdapter.isInitialized) browseListAdapter.setEditMode(it)
        })
        sharedViewModel.allChecked.observe(viewLifecycleOwner, { checkedAll ->
            if (::browseListAdapter.isInitialized) browseListAdapter.setAllChecked(checkedAll)
        })
    }

    // Waits briefly off the main thread, then shows either the empty state or the list.
    private fun loadPageData() {
        // Emits no items: it completes after 100 ms, but if the sleep is interrupted it returns
        // without completing, so onComplete never runs.
        val emitter: Observable<String> = Observable.create<String> {
            try {
                Thread.sleep(100)
            } catch (e: InterruptedException) {
                return@create
            }
            it.onComplete()
        }
        emitter.subscribeOn(Schedulers.io())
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
                    // Item count is read on the main thread after the delay; zero items shows the
                    // empty state with a retry callback, any other count cross-fades to the list.
                    if (browseListAdapter.itemCount == 0) {
                        loadingManager.showState(LoadingStateHelper.STATE_EMPTY, loadingLayout, ::onRetryButtonClicked)
                        stateHelper.showOnly(loadingLayout, recyclerView)
                    } else {
                        stateHelper.crossFade(150, 300, loadingLayout, recyclerView)
                    }
                }
            })

    }

    override fun onDestroyView() {
        // Clearing disposes any pending delay, so onComplete cannot touch views after they are
        // destroyed.
        recordDisposables.clear()
        super.onDestroyView()
    }
}
