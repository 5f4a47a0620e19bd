/*
 * Shows a channel's content as a two-column paged grid with pull-to-refresh, and opens an item or
 * a prompt when one is picked. createContentView wires the loading and position observers and
 * starts paging. loadPagingData collects the view model's paging flow into a single
 * ItemStateAdapter, whose load-state changes go to onLoadStateChanged. When an item cannot be
 * opened, a dialog gets this fragment as its ResultListener, and onResult then starts a picker
 * through the launcher that onCreate registers.
 */
package com.galsanex.module_video.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.launch.ActionController
import app.launch.ResultListener
import app.launch.SelectionHost
import app.viewmodel.ChannelViewModel
import app.video2.ItemStateAdapter
import com.galsanex.bizlibrary.ui.fragment.main.BaseNormalFragment
import com.galsanex.module_video.ui.activities.VideoDetailActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import module.ModuleManager
import app.storage2.AppInitializer

class VideoNormalFragment : BaseNormalFragment(), ResultListener {

    /**
     * Lazy, so the fragment-scoped ViewModel is only looked up on first use, which is inside
     * createContentView.
     */
    private val viewModel: ChannelViewModel by lazy {
        ViewModelProvider(this)[ChannelViewModel::class.java]
    }
    /**
     * Assigned in onCreate and handed to the picker in onResult; reading it before onCreate throws
     * because it is lateinit.
     */
    lateinit var sysaRioCardLauncher: ActivityResultLauncher<Intent>

    lateinit var callback: ActivityResultCallback<ActivityResult>

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val deviceView = super.createContentView(inflater, container, savedInstanceState)
        // Runs after the base view exists, since the observers use viewLifecycleOwner and the
        // refresh layout.
        observeData()
        setupRefresh()

        return deviceView
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
    }

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        initAdapter(false)
        // The cast cannot meet null here, because initAdapter(false) has just ensured the field is
        // set.
        return adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    override fun onReload() {
        super.onReload()
        // After the base reload, the adapter is asked to retry its load.
        adapter?.retry()
    }

    private fun observeData() {
        // Observes with the view lifecycle owner, so updates stop when the fragment's view is
        // destroyed. Any loading change ends the refresh spinner first.
        viewModel.loading.observe(viewLifecycleOwner) {
            // Every loading change stops the spinner first; true then calls onRefresh and
            // onDataReady, and false calls onReleaseData.
            getRefreshLayout().isRefreshing = false
            if (it) {
                onRefresh()
                onDataReady()
            } else {
                onReleaseData()
            }
        }
        // Paging starts only after the loading observer is registered.
        loadPagingData()

        viewModel.position.observe(viewLifecycleOwner) { pair ->
            val isOpen = viewModel.openContent(requireActivity(), pair.second)
            if (!isOpen) {
                // If openContent refuses, a dialog is shown with request code 103, and its outcome
                // comes back through onResult or onCancel.
                val manager = ModuleManager.getInstance().getModule(ActionController::class.java)
                manager.showDialog(requireActivity(), this, 103)
            } else {
                val barchart = viewModel.openPendingContent(requireActivity(), pair.second)
                // The detail activity opens only when both checks pass, with the single tracker
                // value 100.
                if (barchart) {
                    val tracker = arrayListOf<Int>()
                    tracker.add(100)
                    VideoDetailActivity.start(requireActivity(), pair.second, tracker)
                }
            }
        }
    }

    private fun handleActivityResult(it: ActivityResult) {
    }

    /**
     * Shared by createAdapter and the paging collector; it stays null until initAdapter first
     * runs.
     */
    private var adapter: ItemStateAdapter? = null

    /**
     * Kept so that each refresh can cancel the previous collection.
     */
    private var pagingJob: Job? = null

    private fun initAdapter(isFresh: Boolean) {
        // Every caller in this class passes false, so one adapter is built and one load-state
        // listener is attached for the fragment's life.
        if (adapter == null || isFresh) {
            adapter = ItemStateAdapter()
            adapter!!.addLoadStateListener { loadStates ->
                onLoadStateChanged(loadStates)
            }
        }

    }

    private fun loadPagingData() {
        val flow = viewModel.loadPagingFlow(getChannelId())
        // Cancelling stops an old and a new flow from submitting to the same adapter; the job
        // lives in the fragment's lifecycleScope, not the view's.
        pagingJob?.cancel()
        pagingJob = lifecycleScope.launch {
            flow.collect {
                // Makes sure an adapter exists even if a page arrives before createAdapter runs.
                initAdapter(false)
                adapter?.submitData(it)
            }
        }
    }

    private fun setupRefresh() {
        // Each pull builds a fresh flow; the loading observer ends the spinner.
        getRefreshLayout().setOnRefreshListener {
            loadPagingData()
        }
    }

    override fun onCancel() {

    }

    override fun onResult(bizTrackerType: Int) {
        // The tracker type from the dialog becomes a one-element source list, passed on with the
        // view model's selectedId.
        val source = arrayListOf<Int>()
        source.add(bizTrackerType)
        val selectionHost = ModuleManager.getInstance().getModule(SelectionHost::class.java)
        selectionHost.startPicker(
            this,
            0,
            sysaRioCardLauncher,
            AppInitializer.getLocalizedString(30903),
            viewModel.selectedId,
            source
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate because the Activity Result API requires registration before the
        // fragment starts.
        callback = ActivityResultCallback { result -> handleActivityResult(result) }
        sysaRioCardLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(), callback)
    }
}
