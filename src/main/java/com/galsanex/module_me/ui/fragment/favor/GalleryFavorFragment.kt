/*
 * Shows the gallery favourites in a paged list and switches between that list and a loading or
 * empty layout. onBindViews watches the activity-shared loading flag: a true value calls onRefresh
 * and then loadFavorData. It also collects the view model's paging flow on the main thread and
 * gives each emission to an adapter whose load states drive updateLoadingVisibility. loadFavorData
 * waits on an IO thread, then checks the adapter's item count on the main thread, and
 * onDestroyView disposes that pending wait.
 */
package com.galsanex.module_me.ui.fragment.favor

import com.galsanex.bizlibrary.ui.loading.LoadingStateHelper
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.galsanex.module_me.ui.fragment.BaseVp2Fragment
import favor.ui.FavorRecordAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.manga.viewmodel.LoadStateViewModel
import app.manga.viewmodel.GalleryFavorViewModel

class GalleryFavorFragment : BaseVp2Fragment(), FavorRecordAdapter.CheckBoxState {

    private lateinit var favorListAdapter: FavorRecordAdapter
    /**
     * Holds the delay subscriptions so that onDestroyView can cancel them together.
     */
    private val favorDisposables = CompositeDisposable()

    /**
     * The view model is taken from the activity's store, so other fragments of the same activity
     * share this instance.
     */
    val viewModel: GalleryFavorViewModel by lazy {
        ViewModelProvider(requireActivity()).get(GalleryFavorViewModel::class.java)
    }

    private val sharedViewModelLazy: Lazy<LoadStateViewModel> = activityViewModels()

    /**
     * This fragment is registered as the checkbox listener before the adapter goes to the base
     * class, and the cast lets the caller choose the holder type.
     */
    override fun <VH : RecyclerView.ViewHolder> createAdapter(): RecyclerView.Adapter<VH> {
        // 设置Adapter监听器并返回Adapter实例
        favorListAdapter.setCheckBoxState(this)
        return favorListAdapter as RecyclerView.Adapter<VH>
    }

    override fun onBindViews(rootView: View) {
        viewModel.loadingStateLiveData.observe(this) { isLoading ->
            if (isLoading!!) {
                onRefresh()
                loadFavorData()
            }
        }

        // If createPagingFlow returns null, the safe call skips collection entirely.
        val flow = viewModel.createPagingFlow()
        lifecycleScope.launch {
            withContext(Dispatchers.Main.immediate) {
                flow?.collect {
                    // Every emission creates a new adapter and replaces the previous reference.
                    favorListAdapter = FavorRecordAdapter(requireActivity(), this@GalleryFavorFragment)
                    favorListAdapter.addLoadStateListener { loadStates ->
                        updateLoadingVisibility(loadStates)
                    }
                    favorListAdapter.submitData(it)
                }
            }
        }
    }

    private fun loadFavorData() {
        // This stream never emits an item, and completing is its only signal. If the sleep is
        // interrupted, it returns without completing, so no state is shown.
        Observable.create { emitter: ObservableEmitter<String> ->
            try {
                Thread.sleep(100) // 在子线程中延迟100毫秒
            } catch (e: InterruptedException) {
                return@create
            }
            emitter.onComplete() // 发射完成信号
        }.subscribeOn(Schedulers.io()) // 在IO线程中执行延迟操作
            .observeOn(AndroidSchedulers.mainThread()) // 在主线程处理结果
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                    favorDisposables.add(d)
                }
                override fun onError(e: Throwable) {}
                override fun onNext(t: String) {}
                override fun onComplete() {
                    // With zero items, the empty state and its retry callback are shown in place
                    // of the list. With five items, the layouts cross-fade using 150 and 300.
                    if (favorListAdapter.itemCount == 0) {
                        loadingManager.showState(LoadingStateHelper.STATE_EMPTY, loadingLayout, this@GalleryFavorFragment::onRetryButtonClicked)
                        stateHelper.showOnly(loadingLayout, recyclerView)
                    } else {
                        stateHelper.crossFade(150, 300, loadingLayout, recyclerView)
                    }
                }
            })
    }

    override fun onDestroyView() {
        // Clearing this disposes any pending delay so that onComplete does not run after the view
        // is gone, and the container stays usable for later calls.
        favorDisposables.clear()
        super.onDestroyView()
    }
}
