/*
 * Shows a paged, two-column episode grid with pull-to-refresh and a full-width banner header,
 * backed by a ContentViewModel scoped to the fragment. createContentView wires the observers and
 * the refresh listener, then asks the view model to refresh. Paging emissions feed an
 * EpisodeAdapter that is created once and reused. Position events open a content page, prepare a
 * game launch or show a dialog, and onResult starts a picker through a launcher registered in
 * onCreate. onRelease resets the refresh state, unregisters that launcher and clears the selection
 * and both adapters.
 */
package com.galsanex.module_manga.ui.recomend.v1

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bookcache.BookCache
import app.launch.ActionController
import app.launch.ResultListener
import app.launch.SelectionHost
import app.list.EpisodeAdapter
import app.storage2.AppInitializer
import banner.MangaBannersAdapter
import com.galsanex.bizlibrary.ui.fragment.main.BaseBannerFragment
import app.bannerpager.BannerFragmentAdapter
import com.galsanex.module_manga.ui.detail.MangaBookActivity
import kotlinx.coroutines.launch
import module.ModuleManager
import ui.launch.GameLaunchCallback
import ui.player.ContentViewModel

private val ContentViewModel.playlist get() = getPlaylist()
private val ContentViewModel.contentId get() = getContentId()

class MangaBanner3Fragment : BaseBannerFragment(), ResultListener {
    // Created on first access, from this fragment's own ViewModelStore rather than the activity's.
    private val viewModel: ContentViewModel by lazy {
        ViewModelProvider(this).get(ContentViewModel::class.java)
    }
    // Both adapters stay null until first needed and are then reused. onRelease clears their
    // contents but keeps the instances.
    private var adapter: EpisodeAdapter? = null
    private var bannersAdapter: MangaBannersAdapter? = null
    private lateinit var callback: ActivityResultCallback<ActivityResult>

    private lateinit var sysaRioCardLauncher: ActivityResultLauncher<Intent>

    override val pageSize: Int
        get() = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.callback = ActivityResultCallback { result ->
            onVipCardResult(this, result)
        }
        sysaRioCardLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
                callback
            )
    }

    override fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = super.createContentView(inflater, container, savedInstanceState)
        this.onSetup()
        observeViewModel()
        setupRefresh()
        // Observers and the refresh listener are attached before refresh runs, so the first load
        // already has listeners.
        viewModel.refresh()
        return view
    }

    override fun onRelease() {
        super.onRelease()
        getRefreshLayout().isRefreshing = false
        // Pairs with the registration in onCreate, which is the only place the launcher is
        // registered.
        this.sysaRioCardLauncher.unregister()
        viewModel.clearSelection()
        adapter?.clear()
        bannersAdapter?.clearItems()
    }

    override fun isVipUser(): Boolean {
        return BookCache.getInstance().hasBanners()
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        val lm = GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false)
        lm.setSpanSizeLookup(BannerSpanSizeLookup())
        return lm
    }

    override fun scrollToTop(atTop: Boolean) {
        // When isVipUser is false, the list is not scrolled at all: only the status bar is shown,
        // and atTop is ignored.
        if (isVipUser()) {
            super.scrollToTop(atTop)
            return
        }
        val helper = statusBarHelper
        helper.showStatusBar(requireActivity())
    }

    override fun createBannersAdapter(fragment: Fragment): BannerFragmentAdapter {
        // Built once from the playlist at the time of the first call. Later calls return that
        // instance even if they pass a different fragment.
        if (bannersAdapter == null) {
            bannersAdapter = MangaBannersAdapter(viewModel.playlist, fragment)
        }
        return bannersAdapter!!
    }

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        initAdapter()
        // initAdapter has just set adapter, so this non-null cast never sees null.
        return adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    // The header row spans both grid columns
    class BannerSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {

        override fun getSpanSize(position: Int): Int {
            // Example: with a header, position 0 returns 2 and fills its row, so positions 1 and 2
            // share the next row. Without a header, position 0 returns 1.
            return if (EpisodeAdapter.hasHeader() && position == 0) {
                2
            } else {
                1
            }
        }
    }

    private fun setupRefresh() {
        getRefreshLayout().run {
            // Pull-to-refresh posts an event through componentProvider instead of calling
            // viewModel.refresh directly.
            setOnRefreshListener {
                this@MangaBanner3Fragment.requestRefresh()
            }
        }
    }

    private fun observeViewModel() {
        viewModel.resultData.observe(viewLifecycleOwner, Observer {
            onLoadComplete()
            onDataReady()
        })
        val flow = viewModel.pagingFlow
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while STARTED and restarts each time the view returns to
            // that state. initAdapter runs first, so the first emission never meets a null
            // adapter.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect {
                    this@MangaBanner3Fragment.initAdapter()
                    adapter?.submitData(it)
                }
            }
        }
        viewModel.positionData.observe(viewLifecycleOwner, Observer {
            // The pair's second value drives every check. If it is playable and playIfPending
            // accepts it, a value equal to the localized string prepares a game launch, and any
            // other value opens MangaBookActivity with [1]. If playIfPending rejects it, nothing
            // happens.
            if (viewModel.isPlayable(this.requireActivity(), it.second)) {
                if (viewModel.playIfPending(this.requireActivity(), it.second)) {
                    if (TextUtils.equals(
                            it.second, AppInitializer.getLocalizedString(30487)
                        )
                    ) {
                        ModuleManager.getInstance().getModule(GameLaunchCallback::class.java)
                            .onPrepare(this.requireActivity())
                    } else {
                        val list = arrayListOf<Int>().also {
                            it.add(1)
                        }
                        MangaBookActivity.start(this.requireActivity(), it.second, list)
                    }
                }
            } else {
                val callback = ModuleManager.getInstance()
                    .getModule(ActionController::class.java)
                // An unplayable value shows the ActionController dialog with 16, passing this
                // fragment, which implements ResultListener.
                callback.showDialog(requireActivity(), this, 16)
            }
        })
    }

    fun initAdapter() {
        // Creates the adapter and its load-state listener only once, so repeated calls from
        // createAdapter and from each paging emission never add a second listener.
        if (adapter == null) {
            adapter = EpisodeAdapter().apply {
                addLoadStateListener { loadStates ->
                    handleLoadStates(loadStates)
                }
            }
        }
    }

    private fun requestRefresh() {
        componentProvider.run {
            // Builds the event from pageSize (20), 50002 and an empty string, then posts it.
            val event = createEvent(
                pageSize, 50002, ""
            )
            textEvent.postValue(event)
        }
    }

    private fun onVipCardResult(fragment: MangaBanner3Fragment, result: ActivityResult) {
        fragment.handleCardResult(result)
    }

    override fun onCancel() {
    }

    override fun onResult(bizTrackerType: Int) {
        // The tracker type becomes the only list entry. For example, onResult(3) starts the picker
        // with [3], the current viewModel.contentId and sysaRioCardLauncher.
        val list = arrayListOf<Int>().also {
            it.add(bizTrackerType)
        }
        ModuleManager.getInstance().getModule(SelectionHost::class.java).startPicker(
            this,
            0,
            sysaRioCardLauncher,
            AppInitializer.getLocalizedString(30861),
            viewModel.contentId,
            list
        )
    }

    private fun handleCardResult(result: ActivityResult) {
    }
}
