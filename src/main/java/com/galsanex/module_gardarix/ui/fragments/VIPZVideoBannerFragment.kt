/*
 * Shows a banner pager above a two-column paged grid of short videos, and lets only VIP users page
 * past the list edges or play. createView builds the base view, then wires the view-model
 * observers and pull-to-refresh. The view model's paging flow feeds one shared ShortDramaAdapter,
 * and each result event ends the refresh spinner. Position events either open the detail activity
 * or show a dialog through ActionController. onCreate registers the activity-result launcher that
 * onResult hands to the picker, and release clears the adapters, the view model and that launcher.
 */
package com.galsanex.module_gardarix.ui.fragments

import app.account.UserAccountManager
import app.event.SharedViewModel
import androidx.lifecycle.map
import app.ui.adapter.ShortDramaAdapter
import app.ui.adapter.VipzBannerAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsanex.bizlibrary.ui.fragment.main.BaseBannerFragment
import app.bannerpager.BannerFragmentAdapter
import com.galsanex.module_gardarix.ui.activities.VIPZVideoDetailActivity
import kotlinx.coroutines.launch
import module.ModuleManager
import app.launch.ResultListener
import app.launch.ActionController
import app.launch.SelectionHost
import app.storage2.AppInitializer
import app.gardarix.VideoItemViewModel

class VIPZVideoBannerFragment : BaseBannerFragment(), ResultListener {


    /**
     * Lazily resolved against this fragment, so every access within the fragment's lifetime
     * returns the same instance.
     */
    private val viewModel: VideoItemViewModel by lazy {
        ViewModelProvider(this).get(VideoItemViewModel::class.java)
    }

   /**
    * refreshData passes this tracker type to createEvent.
    */
   override  fun  getBizTrackerType():Int{
        return 51
    }

    /**
     * Both stay null until first needed; each is built at most once and reused afterwards.
     */
    private var pagingAdapter: ShortDramaAdapter? = null
    private var bannersAdapter: VipzBannerAdapter? = null

    /**
     * Observers are attached here using viewLifecycleOwner, so they are removed automatically when
     * the view is destroyed.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = super.createView(inflater, container, savedInstanceState)
        initViews()
        observeViewModel()
        setupRefresh()
        return v
    }
    private fun initViews() = onSetup()

    private fun vipHelper() = this

    /**
     * Passes this fragment as the listener, so the dialog's outcome comes back through onResult or
     * onCancel.
     */
    private fun showVipDialog(activity: FragmentActivity) =
        ModuleManager.getInstance().getModule(ActionController::class.java).showDialog(activity, this, 404)

    private fun setupRefresh() {
        refreshLayout().setOnRefreshListener { refreshData() }
    }

    private fun refreshData() {
        // A refresh does not reload the list directly; it posts a new event on the shared
        // command's text LiveData.
        val command = bizCommand()
        command.createEvent(getBizTrackerType(), 60002, "")
            .also { command.getSubtitle().postValue(it) }
    }

    private fun observeViewModel() {
        viewModel.getResultLiveData().observe(viewLifecycleOwner, Observer {
            // Any result, whether success or failure, stops the spinner started by
            // pull-to-refresh.
            finishRefresh()
            onDataLoaded()
        })
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs until the view lifecycle ends, and the adapter is created on demand
            // in case the flow emits before createListAdapter runs.
            viewModel.getPagingFlow().collect {
                initPagingAdapter()
                pagingAdapter?.submitData(it)
            }
        }
        viewModel.getPositionLiveData().observe(viewLifecycleOwner, Observer {
            // The second value is the item id, which is never null after the mapping below. If
            // playVideo is true, the detail activity starts only when consumePendingPlay is also
            // true. If playVideo is false, the dialog is shown instead.
            if (viewModel.playVideo(requireActivity(), it.second)) {
                if (viewModel.consumePendingPlay(requireActivity(), it.second)) {
                    VIPZVideoDetailActivity.start(requireActivity(), it.second, arrayListOf(400))
                }
                return@Observer
            }
            ModuleManager.getInstance().getModule(ActionController::class.java)
                .showDialog(requireActivity(), this, 404)
        })
    }

    private fun initPagingAdapter() {
        if (pagingAdapter == null) {
            pagingAdapter = ShortDramaAdapter()
            // Because of the null guard, the load-state listener is added only once.
            pagingAdapter?.addLoadStateListener { onLoadStateChanged(it) }
        }
    }

    override fun release() {
        super.release()
        refreshLayout().setRefreshing(false)
        sysaRioCardLauncher.unregister()

        viewModel.clearCurrent()
        pagingAdapter?.reset()
        bannersAdapter?.clearItems()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // AndroidX requires result launchers to be registered before the fragment is started,
        // which is why this happens in onCreate.
        activityResultCallback = ActivityResultCallback { handleActivityResult(it) }
        sysaRioCardLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            activityResultCallback
        )
    }

    override fun onCancel() {
    }

    /**
     * The tracker type is wrapped in a one-element list, for example 51 becomes [51]. The picker
     * receives this launcher and the current item id.
     */
    override fun onResult(bizTrackerType: Int) {
        val list = arrayListOf(bizTrackerType)
        val service = ModuleManager.getInstance().getModule(SelectionHost::class.java)
        service.startPicker(
            this,
            0,
            sysaRioCardLauncher,
            AppInitializer.localString(30903),
            viewModel.getCurrentId(),
            list
        )
    }

    override fun createBannersAdapter(fragment: Fragment): BannerFragmentAdapter {
        if (bannersAdapter == null) {
            // Built from the items at first call; later calls return that same adapter and ignore
            // the fragment passed in.
            bannersAdapter = VipzBannerAdapter(viewModel.getItems(), fragment)
        }
        return bannersAdapter as BannerFragmentAdapter
    }

    override fun onReachEdge(atTop: Boolean) {
        // Non-VIP users get the dialog instead of the base class's edge paging.
        if (isVip()) super.onReachEdge(atTop) else vipHelper().showVipDialog(requireActivity())
    }

    override fun isVip(): Boolean {
        return UserAccountManager.getInstance().isVip()
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Two columns, scrolling vertically, not reversed.
        return GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
    }

    override fun createListAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        initPagingAdapter()
        return pagingAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    override fun refreshList() {
        pagingAdapter?.refresh()
    }

    private fun handleActivityResult(result: ActivityResult) {
        // The returned result is not used.
    }

    private lateinit var activityResultCallback: ActivityResultCallback<ActivityResult>
    private lateinit var sysaRioCardLauncher: ActivityResultLauncher<Intent>
}

private fun AppInitializer.localString(index: Int) = getLocalizedString(index)

private fun UserAccountManager.isVip() = isVipFlag()

private fun SharedViewModel.getSubtitle() = textEvent

private fun VideoItemViewModel.getResultLiveData() = resultEvents

private fun VideoItemViewModel.getPagingFlow() = pagingFlow

/**
 * Turns a null second value into an empty string, so the position observer always gets a non-null
 * id.
 */
private fun VideoItemViewModel.getPositionLiveData() = positionEvents.map { Pair(it.first, it.second.orEmpty()) }
