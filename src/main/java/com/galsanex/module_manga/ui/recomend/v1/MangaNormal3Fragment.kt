/*
 * Shows paged items from DetailViewModel in a two-column grid through EpisodeAdapter, with
 * pull-to-refresh. onCreateView wires a result observer, a position observer and the first paging
 * collection, and each refresh replaces that collection job. A chosen position either opens
 * MangaBookActivity or, when play refuses, raises an ActionController dialog with this fragment as
 * ResultListener. onResult starts a SelectionHost picker through the launcher registered in
 * onCreate.
 */
package com.galsanex.module_manga.ui.recomend.v1

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.launch.ActionController
import app.launch.ResultListener
import app.launch.SelectionHost
import app.storage2.AppInitializer
import com.galsanex.bizlibrary.ui.fragment.main.BaseNormalFragment
import com.galsanex.module_manga.ui.detail.MangaBookActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import module.ModuleManager
import app.list.EpisodeAdapter
import ui.player.DetailViewModel

/**
 * Lets onResult pass the view model's content id as a property.
 */
private val DetailViewModel.contentId: String get() = getContentId()

class MangaNormal3Fragment : BaseNormalFragment(), ResultListener {

    // Created on first need by setupAdapter and kept afterwards; every paging emission is
    // submitted to it.
    private var adapter: EpisodeAdapter? = null
    // Tracks the running collection of the paging flow and is replaced by each call to initPaging.
    private var pagingJob: Job? = null
    // Scoped to the fragment rather than its view, so the same instance serves every view it
    // creates.
    private val viewModel: DetailViewModel by lazy {
        ViewModelProvider(this).get(DetailViewModel::class.java)
    }
    private lateinit var callback: ActivityResultCallback<ActivityResult>
    private lateinit var sysaRioCardLauncher: ActivityResultLauncher<Intent>

    override fun onCancel() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callback = ActivityResultCallback { onVipResult(it) }
        // Registered in onCreate because activity-result launchers must be registered before the
        // fragment starts.
        sysaRioCardLauncher =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
                callback
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
         var view = super.onCreateView(inflater, container, savedInstanceState)
        // Runs after super has built the view, so the observers can bind to viewLifecycleOwner.
        observeViewModel()
        setupRefresh()
        return view
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        setupAdapter(false)
        // The cast relies on setupAdapter having just assigned a non-null adapter.
        return adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    private fun setupAdapter(refresh: Boolean) {
        // With refresh false, an existing adapter is kept, so the load-state listener is attached
        // once per new adapter.
        if (adapter == null || refresh) {
            adapter = EpisodeAdapter()
            adapter!!.addLoadStateListener { loadStates ->
                handleLoadStates(loadStates)
            }
        }
    }

    private fun observeViewModel() {
        // Both observers are bound to this fragment's view lifecycle.
        viewModel.resultData.observe(viewLifecycleOwner) {
            // Any result stops the refresh spinner and the loading state, then updates the empty
            // view.
            swipeRefresh().isRefreshing = false
            hideLoading()
            updateEmptyView()
        }
        viewModel.positionData.observe(viewLifecycleOwner) {
            // Only when play accepts it.second and playIfPending also returns true is
            // MangaBookActivity started. If play returns false, the dialog gets this fragment as
            // its ResultListener.
            if (viewModel.play(requireActivity(),it.second)) {
                if(viewModel.playIfPending(requireActivity(),it.second)) {
                    MangaBookActivity.start(requireActivity(), it.second,arrayListOf(1))
                }
            } else {
                ModuleManager.getInstance().getModule(ActionController::class.java)
                    .showDialog(requireActivity(),
                        this,16)
            }
        }
        initPaging()
    }

    private fun onVipResult(activityResult: ActivityResult) {

    }

    // The flow is created once; it is collected again each time the fragment reaches STARTED.
    private fun initPaging() {
        val pagingFlow = viewModel.createPagingFlow(
            pageKey()
        )
        // Cancelling first keeps a refresh from leaving two collectors writing into the same
        // adapter.
        pagingJob?.cancel()
        pagingJob = viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                pagingFlow.collect {
                    // Makes sure an adapter exists before the first page is submitted.
                    setupAdapter(false)
                    adapter?.submitData(it)
                }
            }
        }
    }

    private fun setupRefresh() {
        // A pull-to-refresh builds a new paging flow and collects it into the attached adapter.
        swipeRefresh().setOnRefreshListener {
            initPaging()
        }
    }


    override fun onResult(bizTrackerType: Int) {
        // The tracker type is wrapped in a one-element list, so 5 becomes [5] for the picker's
        // last argument. The picker's result returns through sysaRioCardLauncher.
        var arrayListOf = arrayListOf(bizTrackerType)
        ModuleManager.getInstance().getModule(SelectionHost::class.java)
            .startPicker(this,0,sysaRioCardLauncher,AppInitializer.instance.getLocalizedString(30861),viewModel.contentId,arrayListOf )
    }

}
