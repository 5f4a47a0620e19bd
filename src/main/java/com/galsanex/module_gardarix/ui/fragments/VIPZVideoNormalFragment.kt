/*
 * Shows a two-column grid of paged video items from VIPZVideoNormalItemViewModel, plus a warning
 * overlay and a member switch whose visibility follows a flag read from the view model.
 * onCreateView finds the views and builds the dialogs. observeViewModel then subscribes to the
 * view model's LiveData feeds and starts paging, and setupListeners wires the overlay, switch,
 * pull-to-refresh and search button. Each paging run is one coroutine in lifecycleScope that feeds
 * PagingData into the shared ShortDramaAdapter, and a new run cancels the previous one. Turning
 * the feature off logs an event, shows a loading dialog and calls commitGardaRixToggle(false);
 * loadFeed then routes to another module.
 */
package com.galsanex.module_gardarix.ui.fragments

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.EventDispatcher
import com.galsanex.module_gardarix.ui.WarningTransHalfBlackView
import com.galsanex.module_gardarix.ui.activities.VIPZVideoDetailActivity
import com.galsanex.bizlibrary.ui.fragment.main.BaseNormalVIPZFragment
import com.galsanex.res.R
import app.config3.AppConfigs
import app.ui.adapter.ShortDramaAdapter
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import app.storage2.AppInitializer.getLocalizedString
import app.storage2.AppInitializer.getRawString
import app.launch.ActionController
import app.launch.ResultListener
import app.launch.SelectionHost
import app.dialog.LoadingDialog
import app.login.LoginStateHandler
import ui.dialog.MessageDialog
import module.ModuleManager
import app.nav.ModuleRouter
import search.tab.SearchTabCallback
import app.video.info.VideoContentRVItemInfo
import app.gardarix.VIPZVideoNormalItemViewModel

/**
 * VIPZ视频列表
 */
open class VIPZVideoNormalFragment : BaseNormalVIPZFragment(), ResultListener, MessageDialog.DialogButtonListener {

    /**
     * Created on first access and scoped to this fragment through ViewModelProvider(this), so the
     * same instance serves every view this fragment creates.
     */
    private val viewModel by lazy { ViewModelProvider(this)[VIPZVideoNormalItemViewModel::class.java] }

    /**
     * Null until initAdapter runs, which happens from createAdapter or from the first collected
     * page; it is replaced only when initAdapter gets isRestart true.
     */
    private var adapter: ShortDramaAdapter? = null

    private lateinit var warningView: WarningTransHalfBlackView

    private lateinit var vipTag: SwitchCompat
    private lateinit var ivSearch: ImageView

    private var messageDialog: MessageDialog? = null

    private var loadingDialog: LoadingDialog? = null
    /**
     * Holds the running paging collector so initPaging can cancel it first; without that, two
     * collectors would submit competing PagingData to one adapter.
     */
    private var pagingJob: Job? = null

    /**
     * Registered in onCreate, as registerForActivityResult must run before the fragment is
     * started; onResult hands it to the picker.
     */
    private lateinit var sysaRioCardLauncher: ActivityResultLauncher<Intent>

    private lateinit var callback: ActivityResultCallback<ActivityResult>



    /**
     * With isRestart false and an adapter already present it does nothing, which keeps the
     * instance the RecyclerView holds; otherwise it builds a new adapter and forwards its
     * load-state changes to onLoadStateChanged.
     */
    private fun initAdapter(isRestart: Boolean) {
        if (adapter == null || isRestart) {
            adapter = ShortDramaAdapter()
            adapter?.addLoadStateListener {
                this.onLoadStateChanged(it)
            }
        }
    }
    /**
     * 注册流数据。
     */
    private fun initPaging() {
        // The flow is requested on every call, so each refresh asks loadVideos again with the
        // current navigation info.
        val navInfo = getNavInfo()
        val shortRep: Flow<PagingData<VideoContentRVItemInfo>> =
            viewModel.loadVideos(navInfo)

        pagingJob?.cancel()
        // Collection lasts until this job is cancelled or the lifecycle scope ends; each emitted
        // PagingData replaces the previous one in the adapter.
        pagingJob = lifecycleScope.launch {
            shortRep.collect { value: PagingData<VideoContentRVItemInfo> ->
                // The adapter attached to the list is reused, so refreshed pages reach the screen.
                initAdapter(false)
                adapter?.submitData(value)
            }
        }
    }

    /**
     * 8. 辅助方法组
     */
    private fun onSwitcherClicked(view: View) {
        // The switch is always reset to checked, so unchecked here means the user just tapped it
        // off; only then does the confirmation dialog open, and onDialogButtonClick handles the
        // answer.
        if (!vipTag.isChecked) {
            messageDialog?.show()
        }
    }

    override fun onRefresh() {
        // The new collector keeps the attached adapter.
        initPaging()
    }

    /**
     * The listener is set even when the icon is hidden because AppConfigs reports it unsupported.
     */
    private fun onSearchClick(view: View) {
        ModuleManager.getInstance().getModule(SearchTabCallback::class.java)
            .openSearchTab(requireActivity(), 2)
    }

    private fun onActivityResult(result: ActivityResult) {
    }

    override fun onCancel() {
    }

    /**
     * 3. 事件监听器设置
     */
    fun setupListeners() {
        // Confirm logs the event, shows the switch and hides the overlay; any other result logs a
        // different value, hides the switch, shows loading and commits the toggle off. Both paths
        // then refresh the view model's flag and rerun updateSwitchState, which can override the
        // visibilities set here.
        warningView.setCallback { result ->
            if (WarningTransHalfBlackView.CONFIRMED == result) {

                // Both bundles use the same two keys; only the string value differs between paths,
                // and the boolean records whether third-party login is available at tap time.
                val eventData = Bundle().apply {
                    putString(
                        getLocalizedString(30361),
                        getRawString(30275)
                    )
                    putBoolean(
                        getLocalizedString(30065),
                        ModuleManager.getInstance().getModule(LoginStateHandler::class.java)
                            .isThirdPartyLoginAvailable()
                    )
                }
                EventDispatcher.logEventWithParams(
                    context,
                    getLocalizedString(30273),
                    eventData
                )
                vipTag.visibility = View.VISIBLE
                warningView.visibility = View.GONE

            } else {

                val bundle = Bundle().apply {
                    putString(
                        getLocalizedString(30361),
                        getRawString(30274)
                    )
                    putBoolean(
                        getLocalizedString(30065),
                        ModuleManager.getInstance().getModule(LoginStateHandler::class.java).isThirdPartyLoginAvailable()
                    )
                }
                EventDispatcher.logEventWithParams(context, getLocalizedString(30273), bundle)
                vipTag.visibility = View.GONE
                loadingDialog?.show()
                viewModel.commitGardaRixToggle(false)
            }
            viewModel.disableGardaRix(readBoolWithDefaultFalse(requireActivity().application))
            updateSwitchState()
        }
        vipTag.setOnClickListener { view -> onSwitcherClicked(view) }

        // Pull-to-refresh restarts paging; the spinner is cleared when resultFeed reports success.
        super.getRefreshLayout().setOnRefreshListener { onRefresh() }

        ivSearch.setOnClickListener { view -> onSearchClick(view) }
    }

    /**
     * 4. 数据观察订阅
     */
    fun observeViewModel() {
        // Success stops the refresh spinner, recomputes the switch and overlay, and shows the
        // content; failure only calls showError.
        viewModel.getResultFeed().observe(viewLifecycleOwner) { success ->
            if (success) {
                super.getRefreshLayout().isRefreshing = false
                updateSwitchState()

                hideLoading()
                showContent()

            } else {
               showError()

            }
        }
       // Paging starts once for each view built, after the result observer is registered.
       initPaging()

        // The pair's second value is the content id. A playable item opens the detail activity
        // only when consumePendingPlay returns true; otherwise ActionController shows dialog 404
        // with this fragment as listener, which leads to onResult.
        viewModel.getPositionFeed().observe(viewLifecycleOwner) { pair ->
            if (viewModel.canPlayVideo(requireActivity(), pair.second)) {
                if (viewModel.consumePendingPlay(requireActivity(), pair.second)) {
                    VIPZVideoDetailActivity.launch(
                        requireActivity(),
                        pair.second,
                        arrayListOf(400)
                    )
                }
            } else {
                ModuleManager.getInstance().getModule(ActionController::class.java).showDialog(requireActivity(), this, 404)
            }
        }

        // Blocked events only animate the overlay while it is visible; when the switch shows
        // instead, they are ignored.
        viewModel.getBlockedFeed().observe(viewLifecycleOwner) {
            if (warningView.visibility == View.VISIBLE) {
                warningView.startAnimation()
            }
        }

        // Answers commitGardaRixToggle: it closes the loading dialog opened before the commit,
        // then opens the auto-selected module.
        viewModel.getLoadFeed().observe(viewLifecycleOwner) {
                loadingDialog?.dismiss()
                ModuleManager.getInstance().getModule(ModuleRouter::class.java)
                    .openAutoSelected(this.requireActivity(), 0)
        }
    }

    /**
     * 1. 视图初始化模块
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // The !! throws if the base view is null; the three views are looked up once per view
        // creation.
        warningView = rootView?.findViewById(R.id.warning_view)!!
        vipTag = rootView.findViewById(R.id.svMemberTag)
        ivSearch = rootView.findViewById(R.id.iv_search)

        // 设置视图状态
        if (AppConfigs.getInstance().isSupported){
            ivSearch.visibility = View.VISIBLE
            ivSearch.setImageResource(R.drawable.iv_search)
        }else{
            ivSearch.visibility = View.GONE
        }
        // Starts checked, matching updateSwitchState and onDialogButtonClick, which both put it
        // back to checked.
        vipTag.isChecked = true

        // 配置动态文本（集中处理）
        warningView.btnConfirm.text = getLocalizedString(60346)
        warningView.btnCancel.text = getLocalizedString(60347)
        warningView.title.text = getLocalizedString(60348)
        warningView.content.text = getLocalizedString(60349)

        val spannableMessage = SpannableStringBuilder().apply {
            append(getLocalizedString(60351))
        }

        // 初始化组件（统一创建）
        messageDialog = MessageDialog.create(requireActivity(), this).apply {
            // Built once per view with this fragment as button listener, so its clicks arrive in
            // onDialogButtonClick.
            setButtonRatio(31, 28)
            setTitle(getLocalizedString(60350))
            setButtonTexts(
                getLocalizedString(60074),
                getLocalizedString(60073)
            )
            setSpannableContent(spannableMessage, Gravity.LEFT, 0.05f, 16f)
            setCancelBehavior(true, true)
            this.updateIcon(true)
        }

        loadingDialog = LoadingDialog(requireActivity()).apply {
            setMessage(getLocalizedString(60430))
        }

        // 批量设置默认状态
        warningView.visibility = View.GONE
        // Both start hidden until updateSwitchState picks one after the first successful result.
        vipTag.visibility = View.GONE

        // 初始化业务流程
        observeViewModel()
        // observeViewModel runs first, so paging has already started when the refresh listener is
        // attached.
        setupListeners()
        return rootView
    }

    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
        // Releases the overlay after the base class has done its own teardown.
        warningView.dismiss()
    }

    fun openTargetModule() {
        // True only when the overlay is hidden and the user is a VIP; for example, overlay visible
        // with a VIP user gives false.
        val isVipEnabled =
            warningView.visibility != View.VISIBLE && viewModel.isVipUser()
        ModuleManager.getInstance().getModule(ModuleRouter::class.java).openModule(requireActivity(),0,2,isVipEnabled)
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        warningView.pauseAnimation()
    }

    /**
     * A true flag shows the overlay and hides the switch, and false does the reverse.
     * setAllowEnable then mirrors whether the switch is visible, and openTargetModule passes the
     * new state to the router.
     */
    private fun updateSwitchState() {
        vipTag.isChecked = true
        if (viewModel.readGardaRixEnabled(readBoolWithDefaultFalse(requireActivity().application))) {
            warningView.visibility = View.VISIBLE
            vipTag.visibility = View.GONE
        } else {
            warningView.visibility = View.GONE
            vipTag.visibility = View.VISIBLE
        }
        if (vipTag.visibility != View.VISIBLE) {
            viewModel.setAllowEnable(false)
        } else {
            viewModel.setAllowEnable(true)
        }
        openTargetModule()
    }

    /**
     * Each resume restarts the overlay animation and sends the current VIP state to the router
     * again.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        warningView.resumeAnimation()
        openTargetModule()
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Two equal columns, scrolling vertically, not reversed.
        return  GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
    }

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // Reuses an adapter paging may already have made, so the list and the collector share one
        // instance.
        initAdapter(false)
        return adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    override fun onRetry() {
        super.onRetry()
        // Before any adapter exists there is nothing to retry; otherwise loading is shown and
        // Paging retries the failed load.
        if (null == adapter) return
        showLoading()
        adapter?.retry()
    }

    /**
     * Button type 0 confirms turning off: it logs, shows loading and commits, and the result comes
     * back through loadFeed. Any other type logs a different value under the same event name and
     * changes nothing else.
     */
    override fun onDialogButtonClick(btnType: Int, extraArgs: Int, dialog: MessageDialog) {
        if (btnType == 0) {
            val bundle = Bundle().apply {
                putString(
                    getLocalizedString(30361),
                    getRawString(30276)
                )
                putBoolean(
                    getLocalizedString(30065),
                    ModuleManager.getInstance().getModule(LoginStateHandler::class.java).isThirdPartyLoginAvailable()
                )
            }
            EventDispatcher.logEventWithParams(context, getLocalizedString(30273), bundle)
            loadingDialog?.show()
            viewModel.commitGardaRixToggle(false)
        } else {
            val eventData = Bundle().apply {
                putString(
                    getLocalizedString(30361),
                    getRawString(30277)
                )
                putBoolean(
                    getLocalizedString(30065),
                    ModuleManager.getInstance().getModule(LoginStateHandler::class.java).isThirdPartyLoginAvailable()
                )
            }

            EventDispatcher.logEventWithParams(
                context,
                getLocalizedString(30273),
                eventData
            )
        }

        // Type 3 leaves the dialog open; every other button closes it.
        if (3 != btnType) dialog.dismiss()
        // The switch snaps back to checked whatever the user chose. A real disable happens only
        // through commitGardaRixToggle and the later reload.
        vipTag.isChecked = true
    }

    /**
     * Opens the picker with the current id and the given tracker type; its result comes back
     * through sysaRioCardLauncher to onActivityResult.
     */
    override fun onResult(bizTrackerType: Int) {
        val list = arrayListOf(bizTrackerType)
        ModuleManager.getInstance().getModule(SelectionHost::class.java).startPicker(
            this, 0, sysaRioCardLauncher, getLocalizedString(30903), viewModel.getCurrentId(), list
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callback = ActivityResultCallback { result ->
            this.onActivityResult(result)
        }
        sysaRioCardLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), callback)
    }

    /**
     * Passes the application through toBaseApplication, whose result is what readGardaRixEnabled
     * and disableGardaRix take.
     */
    private fun readBoolWithDefaultFalse(app: Application) = toBaseApplication(app)
}

/**
 * These private extensions give the view model's feeds getter names; each returns the property
 * itself.
 */
private fun VIPZVideoNormalItemViewModel.getResultFeed() = resultFeed

private fun VIPZVideoNormalItemViewModel.getPositionFeed() = positionFeed

private fun VIPZVideoNormalItemViewModel.getBlockedFeed() = blockedFeed

private fun VIPZVideoNormalItemViewModel.getLoadFeed() = loadFeed

/**
 * Delegates to playVideo with the same activity and content id, so the position observer checks
 * whatever playVideo returns.
 */
private fun VIPZVideoNormalItemViewModel.canPlayVideo(context: FragmentActivity, contentId: String) =
    playVideo(context, contentId)
