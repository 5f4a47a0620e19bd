/*
 * Builds the personal "me" screen from a layout, fills the profile header (avatar, ID, name, VIP
 * state) from UserAccountManager server data, and shows a menu list and a horizontal
 * recent-history list. State comes from a MeViewModel scoped to the host activity. The view model
 * supplies the menu items, red-dot flags, RTL and feature checks, and LiveData results that
 * initObserve turns into adapter refreshes, dialogs and toasts. onCreate registers the result
 * launchers, createContentView binds views, listeners and observers in a fixed order, and
 * onResumeAgain re-syncs flags, history and the profile header. View and menu clicks are
 * dispatched by view identity or by the menu item's type code to other activities or module
 * services.
 */
package com.galsanex.module_me.ui.fragment

import app.account.UserAccountManager
import app.adapter.ContentListAdapter
import app.adapter.RedDotAdapter
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import base.BaseListAdapter
import checkin2.CheckInPresenter
import click.ClickGuard
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.galsanex.bizlibrary.ui.PODrawableTextView
import com.galsanex.module_me.ui.activity.ContainerActivity
import com.galsanex.module_me.ui.activity.InformationActivity
import com.galsanex.module_me.ui.activity.SettingsActivity
import app.config4.ConfigApplier
import app.dialog.UpdateDialog
import app.storage2.AppInitializer
import app.image.ImageLoader
import app.launch.GameLaunchHost
import app.launch.DiamondService
import app.launch.SelectionHost
import module.ModuleManager
import app.nav.ModuleRouter
import app.reddot.RedDotManager
import resources.ColorIds
import resources.DrawViewModel
import resources.LayoutIds
import resources.StringIds
import resources.ViewIds
import me.viewmodel.MeViewModel

/**
 * 我的模块入口
 **/
class MeFragment : BaseExtFragment() , BaseListAdapter.OnItemClickListener , View.OnClickListener {
    // 创建Fragment view
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // initView must run before initListener and initObserve, because both read the lateinit
        // views and mMeAdapter that initView assigns. Reordering these steps would throw
        // UninitializedPropertyAccessException.
        val view = inflateRootView(inflater, container, savedInstanceState)
        // 1.初始化数据
        meViewModel.loadInitialFlags()
        // 2.Load ui
        initView(view)
        // 3.设置监听
        initListener()
        // 4.观察数据
        initObserve()
        return view
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        // Every resume hides the bottom tab through setBottomTabVisible, which always passes 99
        // and 0 along with the flag to ModuleRouter.openModule.
        setBottomTabVisible(false)
        // visitorPaddingView is visible only while the view model reports a pending binding, and
        // its visibility is written only when it differs from the current value.
        val targetVisibility = if (meViewModel.hasPendingBinding()) View.VISIBLE else View.GONE
        if (visitorPaddingView.getVisibility() != targetVisibility) visitorPaddingView.setVisibility(targetVisibility)
    }

    // 获取Fragment的layout id
    override fun getLayoutId(): Int {
        return LayoutIds.fragmentMe
    }

    /**
     *   用户数据
     * */
    private val meViewModel: MeViewModel by lazy {
        // Keyed on requireActivity(), so other users of MeViewModel in the same activity share
        // this instance, and it outlives this fragment's view. Because it is lazy, the first
        // access must come after the fragment is attached.
        ViewModelProvider(requireActivity()).get(
            MeViewModel::class.java
        )
    }

    // region 属性
    /**
     * 个人头像
     */
    private lateinit var ivAvatar: ImageView
    /**
     * 我的ID
     */
    private lateinit var tvId: TextView

    /**
     * 用户ID content
     */
    private lateinit var tvIdContent: TextView

    /**
     * 用户名称
     */
    private lateinit var tvUserName: TextView

    /**
     * 我的资料
     */
    private lateinit var ivEditUserInfo: ImageView

    /**
     * VIP是否可用Icon
     */
    private lateinit var ivVipCrown: ImageView

    /**
     * VIP游客
     */
    private lateinit var tvIsVip: TextView

    /**
     * 立即开通VIP
     */
    private lateinit var tvOpenVip: TextView

    /**
     * 立即开通VIP Btn
     */
    private lateinit var tvJoinVip: PODrawableTextView

    /**
     * 游客
     */
    private lateinit var visitorPaddingView: View

    /**
     * 菜单列表(个人资料管理)
     */
    private lateinit var rvMeList: RecyclerView
    /**
     * Created in initView from buildMenuItems. The delay and feedback observers and onResumeAgain
     * later replace its red-dot map with meViewModel.flagMap.
     */
    private lateinit var mMeAdapter: RedDotAdapter

    /**
     * 最近使用
     */
    private lateinit var tvRecent: TextView

    /**
     * 浏览历史记录列表
     */
    private lateinit var rvRecentHistory: RecyclerView

    /**
     * 浏览更多
     */
    private lateinit var tvMore: TextView

    /**
     * 浏览历史icon
     */
    private lateinit var ivHistoryArrow: ImageView

    /**
     * 浏览历史记录
     */
    private lateinit var clBrowseHistory: ConstraintLayout

    /**
     * 获取更多版本信息的dialog
     */
    private lateinit var updateDialog: UpdateDialog

    // endregion 属性
    // region 初始视图UI
    private fun initView(rootView: View) {
        // region 我的个人资料
        ivAvatar = rootView.findViewById(ViewIds.ivAvatar)
        tvId = rootView.findViewById(ViewIds.tvId)
        tvIdContent = rootView.findViewById(ViewIds.tvIdContent)
        tvUserName = rootView.findViewById(ViewIds.tvUserName)
        ivVipCrown = rootView.findViewById(ViewIds.ivVipCrown)
        tvIsVip = rootView.findViewById(ViewIds.tvIsVip)
        tvOpenVip = rootView.findViewById(ViewIds.tvOpenVip)
        tvRecent = rootView.findViewById(ViewIds.tvRecent)
        tvMore = rootView.findViewById(ViewIds.tvMore)
        ivHistoryArrow = rootView.findViewById(ViewIds.ivHistoryArrow)
        tvJoinVip = rootView.findViewById(ViewIds.tvJoinVip)
        ivEditUserInfo = rootView.findViewById(ViewIds.ivEditUserInfo)
        rvMeList = rootView.findViewById(ViewIds.rvMeList)
        visitorPaddingView = rootView.findViewById(ViewIds.visitorPaddingView)
        // endregion 我的个人资料
        // 判断是否从右到左布局
        val isRtl = meViewModel.isRtl()
        // RTL mirrors three things: tvJoinVip gets a check icon on the left instead of an arrow on
        // the right, tvIsVip gets a different background, and the colon moves to the front of the
        // ID label (":label" instead of "label:").
        if (isRtl) {
            val checkDrawable: Drawable? =
                tvJoinVip.loadBoundedDrawable(StringIds.icCheck)
            // Right-to-left gets the check icon on the left and keeps the existing top and bottom
            // drawables; the right slot is cleared.
            tvJoinVip.setDrawables(
                checkDrawable,
                tvJoinVip.drawableTop,
                null,
                tvJoinVip.drawableBottom
            )
            tvIsVip.setBackground(ContextCompat.getDrawable(requireContext(), StringIds.bgVipMember))
            tvId.setText(":" + AppInitializer.getLocalizedString(30966))
        } else {
            // Left-to-right keeps the current left, top and bottom drawables and puts the arrow in
            // the right slot.
            val arrowRightDrawable: Drawable? =
                tvJoinVip.loadBoundedDrawable(StringIds.icArrowRight)
            tvJoinVip.setDrawables(
                tvJoinVip.drawableLeft,
                tvJoinVip.drawableTop,
                arrowRightDrawable,
                tvJoinVip.drawableBottom
            )
            tvIsVip.setBackground(ContextCompat.getDrawable(requireContext(), StringIds.bgVipNormal))
            tvId.setText(AppInitializer.getLocalizedString(30966) + ":")
        }
        // Starts tvIsVip unselected. It is switched on below only when server data exists and VIP
        // is enabled, and there is no else branch here, so without server data the header keeps
        // its layout defaults.
        tvIsVip.isSelected = false
        val info = UserAccountManager.getInstance()
            .getServerData()
        if (info != null) {
            // The avatar URL is the resolved host string followed by info.url, with the default
            // avatar as the fallback image.
            val imgServerHosts = ConfigApplier.resolveHost(info.host)
            ImageLoader.loadUrlWithFallback(
                ivAvatar,
                imgServerHosts + info.url,
                DrawViewModel.defaultAvatar
            )
            tvIdContent.setText(info.title)
            tvUserName.setText(info.subtitle)
            if (meViewModel.isVipEnabled()) {
                ivVipCrown.isSelected = true
                tvIsVip.isSelected = true
                tvIsVip.setTextColor(
                    ContextCompat.getColor(requireActivity(), ColorIds.vipTextColor)
                )
            }
        }

        // region 功能列表
        mMeAdapter = RedDotAdapter(requireActivity(), LayoutIds.itemMeList, meViewModel.buildMenuItems(requireContext()))
        // buildMenuItems is called again on every onItemClick and indexed by the adapter position,
        // so both calls must return the items in the same order for a click to reach the intended
        // entry.
        rvMeList.setAdapter(mMeAdapter)
        rvMeList.setLayoutManager(LinearLayoutManager(requireActivity()))
        // endregion 功能列表
        // region 最近使用
        rvRecentHistory = rootView.findViewById(ViewIds.rvRecentHistory)
        // Horizontal, not reversed. No adapter is set here; one is attached when recentHistoryLive
        // reports true.
        rvRecentHistory.setLayoutManager(
            LinearLayoutManager(
                requireActivity(),
                OrientationHelper.HORIZONTAL,
                false
            )
        )
        clBrowseHistory = rootView.findViewById(ViewIds.clBrowseHistory)
        // The arrow icon resource comes from the view model instead of being fixed in the layout.
        ivHistoryArrow.setImageResource(meViewModel.menuIconStyle())
        // endregion 最近使用

        // 语言包文字
        tvIsVip.setText(AppInitializer.getLocalizedString(60406))
        tvOpenVip.setText(AppInitializer.getLocalizedString(60411))
        tvJoinVip.setText(AppInitializer.getLocalizedString(60412))
        tvRecent.setText(AppInitializer.getLocalizedString(60413))
        tvMore.setText(AppInitializer.getLocalizedString(60414))
        // These requests run before initObserve registers the observers for getDelayLiveData,
        // feedbackLive and recentHistoryLive, so the screen relies on those observers receiving
        // the results.
        meViewModel.tryToUpdateDelayUi()
        meViewModel.getFeedbackList()
        meViewModel.requestRecentHistory()
        // When the feature is not ready, the feature container becomes INVISIBLE and keeps its
        // space, while tvIsVip becomes GONE and collapses. Menu type 7 also branches on
        // isFeatureReady.
        if (!meViewModel.isFeatureReady()) {
            rootView.findViewById<ConstraintLayout>(ViewIds.clFeatureContainer).setVisibility(View.INVISIBLE)
            tvIsVip.setVisibility(View.GONE)
        }
    }

    // endregion 初始视图UI

    // region 注册activity 结果方法
    /**
     * 界面布局跳转的回调监听
     */
    private lateinit var callback: ActivityResultCallback<ActivityResult>

    /**
     * 特权卡界面的启动器
     */
    private lateinit var sysaRioCardLauncher: ActivityResultLauncher<Intent>

    /**
     * 钻石购买界面的启动器
     */
    private lateinit var diamondLauncher: ActivityResultLauncher<Intent>
    /**
     * Both launchers deliver their results here through callback, and the body does nothing with
     * them.
     */
    private fun onActivityResultReceived(activityResult: ActivityResult) {}
    // endregion 注册activity 结果方法

    // region 设置监听
    private fun initListener() {
        // Every view below routes to onClick, which tells them apart by identity. Menu rows
        // instead go to onItemClick.
        ivEditUserInfo.setOnClickListener(this)
        mMeAdapter.setOnItemClickListener(this)
        tvJoinVip.setOnClickListener(this)
        clBrowseHistory.setOnClickListener(this)
        tvIsVip.setOnClickListener(this)
        tvUserName.setOnClickListener(this)
        ivAvatar.setOnClickListener(this)
    }
    // endregion 设置监听

    // region 观察数据
    /** 观察数据变化 */
    private fun initObserve() {
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
        // are registered again each time createContentView runs. The delay emission's value is
        // ignored: the whole red-dot map is replaced and the full list is redrawn.
        meViewModel.getDelayLiveData()
            .observe(viewLifecycleOwner){
                mMeAdapter.setRedDotMap(meViewModel.flagMap)
                mMeAdapter.notifyDataSetChanged()
            }
        // A true value shows an UpdateDialog for meViewModel.userInfo, or returns silently if that
        // is null. A false value shows a short toast. Menu type 8 triggers this through
        // requestUpdateInfo.
        meViewModel.updateInfoLive.observe(viewLifecycleOwner) { isVip: Boolean ->
            if (isVip) {
                val info = meViewModel.userInfo?:return@observe
                updateDialog = UpdateDialog(requireContext(), info)
                updateDialog.show()
            } else {
                val toast: Toast = Toast.makeText(
                    requireActivity(),
                    AppInitializer.getLocalizedString(60415),
                    Toast.LENGTH_SHORT
                )
                toast.show()
            }
        }
        // Each true value builds a new ContentListAdapter over recentHistoryItems. A false value
        // leaves whatever adapter is already attached.
        meViewModel.recentHistoryLive.observe(viewLifecycleOwner) { result: Boolean ->
            if (result) rvRecentHistory.setAdapter(
                ContentListAdapter(
                    requireActivity(),
                    LayoutIds.itemRecentHistory,
                    meViewModel.recentHistoryItems
                )
            )
        }
        meViewModel.feedbackLive.observe(viewLifecycleOwner) { result: Boolean ->
            if (!result) return@observe
            // The list is redrawn only when refreshFlagsIfChanged reports a change, so a true
            // feedback result with unchanged flags costs no full notify.
            if (meViewModel.refreshFlagsIfChanged()) {
                mMeAdapter.setRedDotMap(meViewModel.flagMap)
                mMeAdapter.notifyDataSetChanged()
            }
        }
        // Null emissions are skipped. The avatar reloads only while RedDotManager's modify-avatar
        // flag is set, and the flag is then cleared so later emissions do not reload it. Title and
        // subtitle are always rewritten. This path only turns the VIP indicators on, never off.
        UserAccountManager.getInstance()
            .serverDataObservable
            .observe(viewLifecycleOwner
            ) { serverData ->
                serverData ?: return@observe
                val imgServerHosts =
                    ConfigApplier.resolveHost(serverData.host)
                if (RedDotManager.getInstance().isModifyUserInfoAvatar) {
                    ImageLoader.loadUrlWithDefault(
                        ivAvatar,
                        imgServerHosts + serverData.url
                    )
                    RedDotManager.getInstance().setModifyUserInfoAvatar(false)
                }
                tvIdContent.setText(serverData.title)
                tvUserName.setText(serverData.subtitle)
                if (meViewModel.isVipEnabled()) {
                    ivVipCrown.isSelected = true
                    tvIsVip.isSelected = true
                    tvIsVip.setTextColor(
                        ContextCompat.getColor(requireActivity(), ColorIds.vipTextColor)
                    )
                }
            }
    }

    // endregion 观察数据

    /**
     *  显示底部tab
     */
    fun setBottomTabVisible(isVisible : Boolean) {
        ModuleManager.getInstance()
            .getModule(ModuleRouter::class.java)
            .openModule(requireActivity(), 99, 0, isVisible)
    }

    /**
     * 充值商城(游戏币)
     */
    fun launchDiamondRecharge() {
        // The list holds the single value 15. It is passed with request code 1 and
        // diamondLauncher, so results come back to onActivityResultReceived.
        val imgCountList = ArrayList<Int>().apply {
            add(15)
        }
        ModuleManager.getInstance().getModule(DiamondService::class.java).startShop(
            this,
            1,
            diamondLauncher,
            AppInitializer.getLocalizedString(30935),
            AppInitializer.getLocalizedString(30936),
            imgCountList
        )
    }

    /**
     * 查看特权卡
     */
    fun launchSysaRioCard() {
        val imgCountList = ArrayList<Int>().apply {
            add(15)
        }
        // Same arguments as launchDiamondRecharge, but sent to SelectionHost.startPicker with
        // sysaRioCardLauncher.
        ModuleManager.getInstance().getModule(SelectionHost::class.java).startPicker(
            this,
            1,
            sysaRioCardLauncher,
            AppInitializer.getLocalizedString(30935),
            AppInitializer.getLocalizedString(30936),
            imgCountList
        )
    }

    /**
     *  个人资料管理
     */
    fun openInformation() {
        startActivity(Intent(requireActivity(), InformationActivity::class.java))
    }

    // region Item点击
    override fun onItemClick(
        view: View,
        position: Int
    ) {
        // 界面布局跳转
        when(meViewModel.buildMenuItems(requireContext())[position].type) {
            // Dispatches on the type code of the tapped menu item. Type codes not listed here,
            // such as 3 and 4, do nothing.
            0 ->{
                launchDiamondRecharge()
            }
            1 -> {
                ModuleManager.getInstance().getModule(CheckInPresenter::class.java)
                    .openCheckIn(requireActivity())
            }
            5 -> {
                ModuleManager.getInstance().getModule(GameLaunchHost::class.java).startGame(requireActivity())
            }
            // Types 6, 7 and 2, and a tap on clBrowseHistory, all open ContainerActivity with one
            // extra. The extra's key is always localized string 30969, and its value is a
            // localized string chosen per case.
            6 -> {
                val intent = Intent(
                    activity,
                    ContainerActivity::class.java
                )
                intent.putExtra(
                    AppInitializer.getLocalizedString(30969),
                    AppInitializer.getLocalizedString(30976)
                )
                startActivity(intent)
            }
            7 -> {
                // For type 7 the value's string id is 30977 when the feature is ready and 30978
                // when it is not.
                val type: Int = if (meViewModel.isFeatureReady()) {
                    30977
                } else {
                    30978
                }
                val intent = Intent(
                    activity,
                    ContainerActivity::class.java
                )
                intent.putExtra(
                    AppInitializer.getLocalizedString(30969),
                    AppInitializer.getLocalizedString(type)
                )
                startActivity(intent)
            }
            2 -> {
                val intent = Intent(
                    activity,
                    ContainerActivity::class.java
                )
                intent.putExtra(
                    AppInitializer.getLocalizedString(30969),
                    AppInitializer.getLocalizedString(30982)
                )
                startActivity(intent)
            }
            8 -> {
                // The outcome arrives through updateInfoLive, which either shows the update dialog
                // or a toast.
                meViewModel.requestUpdateInfo()
            }
            9 -> {
                val intent = Intent(
                    activity,
                    SettingsActivity::class.java
                )
                startActivity(intent)
            }
        }
    }
    // endregion Item点击
    // region 点击时间的监听
    override fun onClick(v: View?) {
        // ClickGuard drops rapid repeat clicks before any dispatch.
        if (ClickGuard.isFastClick(v)) return
        // The edit icon, user name and avatar all open InformationActivity. tvJoinVip and tvIsVip
        // both open the privilege card picker.
        if (v === ivEditUserInfo || v === tvUserName || v === ivAvatar) // 个人资料管理
            openInformation() else if (v === tvJoinVip) // 查看特权卡
            launchSysaRioCard() else if (v === clBrowseHistory) {
            val intent = Intent(requireActivity(), ContainerActivity::class.java)
            intent.putExtra(
                AppInitializer.getLocalizedString(30969),
                AppInitializer.getLocalizedString(30973)
            )
            startActivity(intent)
        } else if (v === tvIsVip) // 查看特权卡
            launchSysaRioCard()
    }

    // endregion 监听点击方法

    // region 恢复数据
    override fun onResumeAgain() {
        super.onResumeAgain()
        // The feedback list is requested again only when RedDotManager says a request is needed.
        // Its result then flows through feedbackLive.
        if (RedDotManager.getInstance().isNeedRequest) {
            meViewModel.getFeedbackList()
        }
        // Menu items are recomputed with the current context, and the list is redrawn only if
        // refreshIfChanged reports a difference.
        if (meViewModel.refreshIfChanged(requireContext())) {
            mMeAdapter.notifyDataSetChanged()
        }
        if (meViewModel.refreshFlagsIfChanged()) {
            mMeAdapter.setRedDotMap(meViewModel.flagMap)
            mMeAdapter.notifyDataSetChanged()
        }
        // Recent history is requested on every resume, and each true result swaps in a fresh
        // adapter.
        meViewModel.requestRecentHistory()
        val info = UserAccountManager.getInstance()
            .getServerData()
        if (info != null) {
            val imgServerHosts = ConfigApplier.resolveHost(info.host)
            if (RedDotManager.getInstance().isModifyUserInfoAvatar) {
                ImageLoader.loadUrlWithDefault(
                    ivAvatar,
                    imgServerHosts + info.url
                )
                RedDotManager.getInstance().setModifyUserInfoAvatar(false)
            }
            tvIdContent.setText(info.title)
            tvUserName.setText(info.subtitle)
            // Unlike initView and the server-data observer, this sets both branches. A lost VIP
            // status therefore unselects the crown and tvIsVip and resets the text to white.
            if (meViewModel.isVipEnabled()) {
                ivVipCrown.isSelected = true
                tvIsVip.isSelected = true
                tvIsVip.setTextColor(ContextCompat.getColor(requireActivity(), ColorIds.vipTextColor))
            } else {
                ivVipCrown.isSelected = false
                tvIsVip.isSelected = false
                tvIsVip.setTextColor(Color.WHITE)
            }
        }
    }
    // endregion 恢复数据

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callback =
            ActivityResultCallback<ActivityResult> { activityResult ->
                onActivityResultReceived(
                    activityResult
                )
            }
        // Both launchers are registered in onCreate because the Activity Result API requires
        // registration before the fragment is started. They share one callback, so results from
        // both screens are handled identically.
        sysaRioCardLauncher = registerForActivityResult<Intent, ActivityResult>(ActivityResultContracts.StartActivityForResult(),callback)
        // Used by launchDiamondRecharge; sysaRioCardLauncher above is used by
        // launchSysaRioCard.
        diamondLauncher = registerForActivityResult<Intent, ActivityResult>(ActivityResultContracts.StartActivityForResult(),callback)
    }

}
