/*
 * Shows the comic favorites list in a ViewPager2 page, fed by paging data from an Activity-scoped
 * ComicFavorViewModel. Binding views starts collecting the paging flow, which creates the
 * FavorRecordAdapter on the first emission and submits every PagingData to it. Each time the
 * shared loading-state LiveData emits true, the fragment calls onRefresh, registers itself as the
 * adapter's checkbox callback, and after a 100 ms background delay switches between the empty
 * state and the list.
 */
package com.galsanex.module_me.ui.fragment.favor

import com.galsanex.bizlibrary.ui.loading.LoadingStateHelper
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.manga.viewmodel.LoadStateViewModel
import app.manga.viewmodel.ComicFavorViewModel
import com.galsanex.module_me.ui.fragment.BaseVp2Fragment
import favor.ui.FavorRecordAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ComicFavorFragment : BaseVp2Fragment(),  FavorRecordAdapter.CheckBoxState{

    /**
     * 以Activity为作用域获取，同一Activity内共享同一个实例
     */
    private val sharedViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ComicFavorViewModel::class.java)
    }

    private val viewModel by activityViewModels<LoadStateViewModel>()
    /**
     * Holds the delay subscriptions so onDestroyView can dispose them before their callbacks reach
     * views that no longer exist.
     */
    private val favorDisposables = CompositeDisposable()


    override fun <VH : RecyclerView.ViewHolder> createAdapter(): RecyclerView.Adapter<VH> {
        return adapter as RecyclerView.Adapter<VH>
    }

    override fun onBindViews(rootView: View) {
        sharedViewModel.loadingStateLiveData.observe(this) {
            // A null value would throw here; only true triggers the refresh.
            if (it!!) {
                onRefresh()
                // If the paging flow has not emitted yet, adapter is still null and the callback
                // is not registered on this pass.
                adapter?.setCheckBoxState(this@ComicFavorFragment)
                initPageDate()
            }
        }

        collectPagingData()
    }

    /**
     * 延迟100ms后根据列表是否为空切换状态视图
     */
    private fun initPageDate() {
        // Emits no items and only completes after sleeping on an io thread; if interrupted it
        // neither completes nor errors, so the state view is left unchanged.
        Observable.create(ObservableOnSubscribe<String> {
            try {
                Thread.sleep(100)
            } catch (e: InterruptedException) {
                return@ObservableOnSubscribe
            }
            it.onComplete()
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :Observer<String>{
                override fun onSubscribe(d: Disposable) {
                    favorDisposables.add(d)
                }

                override fun onNext(t: String) {

                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                   // With zero items the empty state with a retry action is shown instead of the
                   // list; otherwise the loading layout fades over to the list.
                   if (adapter?.itemCount==0){
                       loadingManager.showState(LoadingStateHelper.STATE_EMPTY, loadingLayout, this@ComicFavorFragment::onRetryButtonClicked)
                       stateHelper.showOnly(loadingLayout,recyclerView)
                   }else{
                       stateHelper.crossFade(150L, 300L, loadingLayout, recyclerView)
                   }
                }
            })

    }

    private var adapter: FavorRecordAdapter? = null
    private fun collectPagingData(){
        val pagingDataFlow = sharedViewModel.createPagingFlow()
        lifecycleScope.launch {
            withContext(Dispatchers.Main.immediate){
                //收集分页数据，首次创建适配器，每次都提交
                pagingDataFlow?.collectLatest {
                    // The adapter is built only on the first emission; every PagingData from this
                    // flow is submitted to it.
                    if (adapter==null){
                        adapter = FavorRecordAdapter(requireActivity(),this@ComicFavorFragment)
                        adapter!!.addLoadStateListener {
                            //设置是否还有更多
                            adapter!!.setHasNextPage(sharedViewModel.hasMore())
                            updateLoadingVisibility(it)
                        }
                    }
                    adapter!!.submitData(it)

                }
            }
        }


    }

    override fun onDestroyView() {
        // clear disposes pending delays but keeps the container usable when a new view is bound.
        favorDisposables.clear()
        super.onDestroyView()
    }

}
