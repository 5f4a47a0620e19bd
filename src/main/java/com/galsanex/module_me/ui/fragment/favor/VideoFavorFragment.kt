/*
 * Shows a paged list of video favorites in a ViewPager2 page and switches between loading, empty
 * and content states. When the view model's loading flag turns true, the page refreshes, then
 * after a short background delay it picks the empty or content view from the adapter's item count.
 * createAdapter returns the adapter built while collecting the paging flow, so favorListAdapter
 * must be assigned before it is called. Rx subscriptions go into one container that is cleared
 * when the view is destroyed.
 */
package com.galsanex.module_me.ui.fragment.favor

import com.galsanex.bizlibrary.ui.loading.LoadingStateHelper
import favor.ui.FavorRecordAdapter
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.galsanex.module_me.ui.fragment.BaseVp2Fragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.manga.viewmodel.VideoFavorViewModel
import app.manga.viewmodel.LoadStateViewModel

class VideoFavorFragment : BaseVp2Fragment(), FavorRecordAdapter.CheckBoxState {
    /**
     * Scoped to the host activity, so fragments of the same activity share one instance and its
     * loading flag.
     */
    val viewModel: VideoFavorViewModel by lazy {
        ViewModelProvider(requireActivity()).get(
            VideoFavorViewModel::class.java
        )
    }
    val sharedViewModel: LoadStateViewModel by activityViewModels()
    private lateinit var favorListAdapter: FavorRecordAdapter
    private val favorDisposables = CompositeDisposable()
    override fun <VH: RecyclerView.ViewHolder> createAdapter(): RecyclerView.Adapter<VH> {
        favorListAdapter.setCheckBoxState(this)
        return favorListAdapter as RecyclerView.Adapter<VH>
    }

    override fun onBindViews(rootView: View) {

        viewModel.loadingStateLiveData.observe(this) {

            if (it) {
                onRefresh()
                loadFavors()
            }

        }
        val data = viewModel.createPagingFlow()
        lifecycleScope.launch {
            // Collecting on the main dispatcher keeps adapter creation and submitData on the UI
            // thread.
            withContext(Dispatchers.Main.immediate) {
                data?.collect {
                    // Each emitted PagingData builds a new adapter that replaces the field, and
                    // the load state listener is attached only to that new instance.
                    favorListAdapter = FavorRecordAdapter(requireActivity(), this@VideoFavorFragment)
                    favorListAdapter.addLoadStateListener {
                        updateLoadingVisibility(it)
                    }
                    favorListAdapter.submitData(it)
                }
            }

        }
    }


    private fun loadFavors() {
        Observable.create<String> {
            // 延迟100毫秒再推送事件
            try {
                // Runs on an io thread; if interrupted, the emitter returns without completing, so
                // onComplete never fires and the visible state is not switched.
                Thread.sleep(100)
            } catch (e: InterruptedException) {
                return@create
            }
            it.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onComplete() {

                    // After the delay, an empty adapter switches to the empty state with a retry action;
                    // otherwise the content view is shown.
                    if (favorListAdapter.itemCount == 0) {
                        loadingManager.showState(LoadingStateHelper.STATE_EMPTY, loadingLayout) {
                           onRetryButtonClicked()
                        }
                        stateHelper.showOnly(loadingLayout, recyclerView)
                    } else {
                        stateHelper.crossFade(
                            150L,
                            300L, loadingLayout, recyclerView)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    // Keeping the disposable lets onDestroyView cancel a pending delay before it
                    // touches views that are gone.
                    favorDisposables.add(d)
                }

                override fun onNext(t: String) {
                }

                override fun onError(e: Throwable) {

                }

            })
    }

    override fun onDestroyView() {
        // clear disposes the subscriptions but leaves the container usable if the view is created
        // again.
        favorDisposables.clear()
        super.onDestroyView()
    }
}
