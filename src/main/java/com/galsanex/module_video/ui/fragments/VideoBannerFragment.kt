/*
 * Shows a grid of video items under a banner pager, built on BaseBannerFragment hooks that ask it
 * for adapters, a layout manager, a page id and a retry rule. onCreate registers the
 * activity-result launcher first, and onCreateView then wires the views, the view-model observers
 * and pull-to-refresh. Paging data flows from ContentPlayViewModel.pagingFlow into a lazily
 * created ItemStateAdapter, while the position LiveData decides whether to open a game, open a
 * detail screen or show a dialog. Refreshes are not loaded here but posted as events to the shared
 * view model.
 */
package com.galsanex.module_video.ui.fragments

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.launch.ActionController
import app.launch.ResultListener
import app.launch.SelectionHost
import app.video.VideoCacheManager
import app.video2.ItemStateAdapter
import app.video2.VideoRecBannerAdapter
import app.viewmodel.ContentPlayViewModel
import com.galsanex.bizlibrary.ui.fragment.main.BaseBannerFragment
import app.bannerpager.BannerFragmentAdapter
import com.galsanex.module_video.ui.activities.VideoDetailActivity
import kotlinx.coroutines.launch
import module.ModuleManager
import app.network.StringTable
import ui.launch.GameLaunchCallback

class VideoBannerFragment : BaseBannerFragment(),
    ResultListener {


    /**
     * Set in onCreate, because registerForActivityResult must run before the fragment starts; the
     * launcher is handed to the picker in onResult and unregistered in onDestroy.
     */
    private lateinit var callback: ActivityResultCallback<ActivityResult>
    private lateinit var sysaRioCardLauncher: ActivityResultLauncher<Intent>
    /**
     * Created once by initAdapter and kept across view recreation, so createAdapter and the paging
     * collector share one instance.
     */
    private var adapter: ItemStateAdapter? = null
    private var bannersAdapter: VideoRecBannerAdapter? = null

    private val viewModel: ContentPlayViewModel by lazy {
        ViewModelProvider(this).get(ContentPlayViewModel::class.java)
    }


    /**
     * Also used as the event source id in onRefresh.
     */
    override fun getPageId(): Int {
        return 21
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        setupViews()
        observeViewModel()
        setupRefresh()
        return rootView
    }

    /**
     * Stops the spinner and clears selection and banner items, so a recreated view starts with no
     * stale state.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        getRefreshLayout().isRefreshing = false
        viewModel.clearSelection()
        adapter?.refresh()
        bannersAdapter?.clearItems()
    }

    override fun onDestroy() {
        sysaRioCardLauncher.unregister()
        super.onDestroy()
    }

    /**
     * When the cache holds no banners, the retry is replaced by showing the status bar.
     */
    override fun onRetryLoad(atTop: Boolean) {
        if (isLoggedIn()) {
            super.onRetryLoad(atTop)
        } else {
            getStatusBarHelper().showStatusBar(requireActivity())
        }

    }

    /**
     * Built once and bound to viewModel.items; later calls return the same instance, even for a
     * different fragment argument.
     */
    override fun createBannersAdapter(fragment: Fragment): BannerFragmentAdapter {
        if (bannersAdapter == null) {
            bannersAdapter = VideoRecBannerAdapter(viewModel.items, fragment)
        }
        return bannersAdapter!!
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        val lm = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        // The first item spans both columns when the adapter shows a header
        lm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // With a header, position 0 spans both columns and later items take one each, so
                // items 1 and 2 share the second row.
                if (ItemStateAdapter.hasHeader() && position == 0) {
                    return 2
                }
                return 1
            }
        }
        return lm
    }

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        initAdapter()
        return adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    private fun initAdapter() {
        if (adapter == null) {
            adapter = ItemStateAdapter().apply {
                // Forwards paging load states to the base class, which drives its loading and
                // error display.
                addLoadStateListener { loadStates ->
                    handleLoadStates(loadStates)
                }
            }
        }
    }

    /**
     * True only when VideoCacheManager reports banners; onRetryLoad uses this to choose between
     * retrying and the status bar.
     */
    override fun isLoggedIn(): Boolean {
        return VideoCacheManager.getInstance().hasBanners()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callback = ActivityResultCallback { handleActivityResult(it) }
        sysaRioCardLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(), callback)
    }

    private fun setupViews() = onSetup()

    private fun setupRefresh() {
        getRefreshLayout().setOnRefreshListener {
            onRefresh()
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-attempts a paging load that failed while the fragment was away.
        adapter?.retry()
    }

    /**
     * Wraps the single tracker type in a list and opens the picker with this fragment's launcher,
     * so its result comes back through callback.
     */
    override fun onResult(bizTrackerType: Int) {
        val lstBizTracker = ArrayList<Int>()
        lstBizTracker.add(bizTrackerType)
        val selectionHost = ModuleManager.getInstance().getModule(SelectionHost::class.java)
        selectionHost.startPicker(
            this,
            0,
            sysaRioCardLauncher,
            StringTable.get(30903),
            viewModel.selectedId,
            lstBizTracker
        )
    }

    private fun observeViewModel() {
        // Observers are bound to this fragment's view lifecycle, so they stop at
        // onDestroyView.
        viewModel.loading.observe(viewLifecycleOwner, {
            // Loading hides the empty view; when loading ends the empty view is shown.
            if (it) {
                showLoading()
                hideEmpty()
            } else {
                showEmpty()
            }
        })
        val pagingFlow = viewModel.pagingFlow
        viewLifecycleOwner.lifecycleScope.launch {
            // initAdapter runs first because the flow can emit before the base class calls
            // createAdapter; collection is cancelled with the view lifecycle.
            pagingFlow.collect {
                initAdapter()
                adapter?.submitData(it)
            }
        }
        viewModel.position.observe(viewLifecycleOwner, { pair ->
            val activity = requireActivity()
            // If openContent fails, a dialog opens with this fragment as listener; only when
            // openPendingContent also succeeds is content launched, either as a game for one
            // specific id or as a detail screen.
            if (viewModel.openContent(activity, pair.second)) {
                if (viewModel.openPendingContent(activity, pair.second)) {
                    if (TextUtils.equals(pair.second, StringTable.get(30487))) {
                        ModuleManager.getInstance().getModule(GameLaunchCallback::class.java)
                            .onPrepare(requireActivity())
                    } else {
                        VideoDetailActivity.start(
                            requireActivity(),
                            pair.second,
                            ArrayList<Int>().apply {
                                add(100)
                            }
                        )

                    }
                }
            } else {
                ModuleManager.getInstance().getModule(ActionController::class.java)
                    .showDialog(requireActivity(), this@VideoBannerFragment, 103)
            }
        })
    }

    override fun onCancel() {

    }

    private fun handleActivityResult(activityResult: ActivityResult) {

    }

    override fun onRefresh() {
        val sharedViewModel = getSharedViewModel()
        // The event carries this page id, code 60002 and empty text; postValue hands it to
        // observers on the main thread.
        val event = sharedViewModel.createEvent(getPageId(), 60002, "")
        sharedViewModel.getEventData().postValue(event)
    }

}

/**
 * Exposes the shared view model's textEvent under the name onRefresh posts to.
 */
private fun app.event.SharedViewModel.getEventData() = textEvent
