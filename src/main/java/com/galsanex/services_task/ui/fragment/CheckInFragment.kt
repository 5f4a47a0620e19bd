/*
 * Shows a monthly sign-in calendar, a progress bar of signed days and three streak-reward buttons,
 * and lets the user sign in for today or claim the 3-, 7- and 15-day rewards. createContentView
 * asks the activity-scoped TaskCenterViewModel for the month's data, then builds the views and
 * dialogs, wires the clicks and registers observers. When monthlySignLive reports a load,
 * updateLoadedUI fills every widget from CheckInViewModel. Each click sends a CheckInViewModel
 * request and shows the shared loading dialog. The matching LiveData observer dismisses that
 * dialog, then either updates buttons, calendar and points and opens a reward dialog, or shows an
 * error toast or exit dialog.
 */
package com.galsanex.services_task.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter2.CheckInCalendarAdapter
import app.dialog.CheckInDialog
import app.dialog.LoadingDialog
import app.image.ToastUtil
import app.storage2.AppInitializer
import app.launch.GameLaunchHost
import app.launch.WalletState
import app.signin.SignInColors
import app.signin.SignInLayoutIds
import app.signin.SignInViewIds
import app.signin.ui.SignInRewardPopup
import androidx.core.content.ContextCompat
import checkin.CheckInViewModel
import checkin.TaskCenterViewModel
import checkin.model.CheckInCalendarEntity
import checkin.model.ContinuousSignRewardInfoEntity
import checkin.model.RewardInfoEntity
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.galsanex.services_task.ui.activity.TaskCenterActivity
import com.galsanex.services_task.ui.widgets.RBCheckInProgressBar
import com.galsanex.services_task.ui.widgets.TaskNestedScrollView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import module.ModuleManager

/**
 * Implements CheckInDialog.CheckInCallback so that reward dialogs whose reward can be used call
 * back into onConfirm.
 */
class CheckInFragment : BaseExtFragment(),CheckInDialog.CheckInCallback {
    private lateinit var tvCheckIn: TextView
    private lateinit var tvExtraBonus: TextView
    private lateinit var tvExtraBonusTip: TextView
    private lateinit var rvCheckInCalendar: RecyclerView
    private lateinit var ivRule: ImageView
    private lateinit var pbCheckIn: RBCheckInProgressBar
    private lateinit var tv3daysBtn: TextView
    private lateinit var tv7daysBtn: TextView
    private lateinit var tv15daysBtn: TextView

    /**
     * Created with null data in initViews and filled by updateLoadedUI. The check-in observer
     * treats item position as the day number minus one.
     */
    private lateinit var mAdapter: CheckInCalendarAdapter

    //在这里签到，连续签到，领取奖励
    val checkInViewModel: CheckInViewModel by lazy { ViewModelProvider(this)[CheckInViewModel::class.java] }
    /**
     * Shared through activityViewModels with the host activity. It drives the monthly load, and
     * checkHasReceivableRewards is called on it after every successful sign-in or claim.
     */
    private val taskViewModel: TaskCenterViewModel by activityViewModels()
    /**
     * Public and lateinit, assigned in initViews with scrolling turned off through
     * setScrollToEnable(false).
     */
    lateinit var nestedSV: TaskNestedScrollView

    // 签到加载
    private lateinit var mCheckInDialog: CheckInDialog
    /**
     * The three streak dialogs are built with 5 as their second argument and the check-in dialog
     * with 0. Each instance is reused across claims, so its setters overwrite the previous content
     * before each show().
     */
    private lateinit var mReceive3dayDialog: CheckInDialog
    private lateinit var mReceive7dayDialog: CheckInDialog
    private lateinit var mReceive15dayDialog: CheckInDialog
    /**
     * Shared by all four requests. Every result observer dismisses it first, whether the request
     * succeeded or failed.
     */
    private lateinit var loadingDialog: LoadingDialog

    // 额外赏金
    private var checkInDays:Int=0//显示在进度条底部的累计签到天数
    /**
     * Replaced with a new popup on every rule tap, and read again by onRulePopupDismiss.
     */
    private lateinit var mExtraBonusPW: SignInRewardPopup

    /**
     * After a successful sign-in it holds getSignMessage(). The characters from index 8 on must
     * parse as an integer day number, which becomes the calendar position.
     */
    private var selectedDayId: String?=""
    /**
     * Reads the lateinit views, so it must run after initViews, as createContentView does.
     */
    private fun setupClickListeners() {
        tvCheckIn.setOnClickListener { onCheckInClick(it)}
        tv3daysBtn.setOnClickListener { onThreeDayClick(it)}
        tv7daysBtn.setOnClickListener { onSevenDayClick(it)}
        tv15daysBtn.setOnClickListener { onFifteenDayClick(it)}
        ivRule.setOnClickListener { onRuleClick(it) }
    }
    /**
     * The result arrives on checkInState, whose observer closes the loading dialog and either
     * updates the UI or re-enables this button.
     */
    private fun onCheckInClick(view: View) {
        if(!checkInViewModel.needsCheckIn()){
            ToastUtil.instance.showToast(requireContext(), AppInitializer.get(60537))
            return
        }
        checkInViewModel.userCheckIn()
        if (!loadingDialog.isShowing) {
            loadingDialog.show()
        }
        // The button stays disabled while the request is pending, so repeated taps send nothing
        // more. A failed request enables it again, and updateLoadedUI sets it from needsCheckIn().
        tvCheckIn.isEnabled=false
    }
    /**
     * The reward list is read by index: entry 0 is sent with 1003, entry 1 with 1007 and entry 2
     * with 1015. A null list does not trigger the empty-list toast, because null == true is false.
     * In that case signId is null and the request is still sent.
     */
    private fun onThreeDayClick(view: View) {
        if(checkInViewModel.getRewardList()?.isEmpty() == true){
            ToastUtil.instance.showToast(requireContext(), AppInitializer.get(60543))
            return
        }
        val signId = checkInViewModel.getRewardList()?.get(0)?.continuousSignId
        // The result is observed on continuousSignState.
        checkInViewModel.receiveContinuousSignReward(1003,signId)
        if (!loadingDialog.isShowing) {
            loadingDialog.show()
        }
    }
    /**
     * Same as the 3-day handler but uses list index 1 and code 1007. Its result arrives on
     * rewardState.
     */
    private fun onSevenDayClick(view: View) {
        if(checkInViewModel.getRewardList()?.isEmpty() == true){
            ToastUtil.instance.showToast(requireContext(), AppInitializer.get(60543))
            return
        }
        val signId = checkInViewModel.getRewardList()?.get(1)?.continuousSignId
        checkInViewModel.receiveContinuousSignReward(1007,signId)
        if (!loadingDialog.isShowing) {
            loadingDialog.show()
        }
    }
    /**
     * Same as the 3-day handler but uses list index 2 and code 1015. Its result arrives on
     * rewardClaimed.
     */
    private fun onFifteenDayClick(view: View) {
        if(checkInViewModel.getRewardList()?.isEmpty() == true){
            ToastUtil.instance.showToast(requireContext(), AppInitializer.get(60543))
            return
        }
        val signId = checkInViewModel.getRewardList()?.get(2)?.continuousSignId
        checkInViewModel.receiveContinuousSignReward(1015,signId)
        if (!loadingDialog.isShowing) {
            loadingDialog.show()
        }
    }
    /**
     * Builds a new popup on every tap with the current reward list, which may be null. While it is
     * open, the activity window is dimmed.
     */
    private fun onRuleClick(view: View) {
        val rewardList = checkInViewModel.getRewardList()

        // 1. 创建弹窗
        mExtraBonusPW = SignInRewardPopup(requireContext())
        mExtraBonusPW.setRewardList(rewardList)

        // 2. 显示弹窗
        mExtraBonusPW.showAtLocation2(requireActivity().window.decorView)

        // 3. 背景变暗
        val attrs = requireActivity().window.attributes
        // attrs is the window's LayoutParams object. It only takes effect when it is assigned back
        // to window.attributes, and the same object is captured so the dismiss handler can restore
        // it.
        attrs.alpha = 0.5f
        requireActivity().window.attributes = attrs

        // 4. 设置关闭监听
        mExtraBonusPW.setOnDismissListener { onRulePopupDismiss(attrs) }
    }

    /**
     * Runs from the popup's dismiss listener. It sets the captured window params back to full
     * alpha, 1, and reapplies them to undo the dimming from onRuleClick.
     */
    private fun onRulePopupDismiss(attrs: WindowManager.LayoutParams) {
        mExtraBonusPW.dismiss()
        attrs.alpha = 1f
        requireActivity().window.attributes = attrs
    }
    /**
     * Every observer is bound to viewLifecycleOwner, so it stops when the view is destroyed and is
     * registered again when the view is recreated.
     */
    private fun observeViewModel(rootView: View) {
        // true fills the UI and false shows the activity's empty state. The host must be a
        // TaskCenterActivity, or this cast throws ClassCastException.
        taskViewModel.monthlySignLive.observe(viewLifecycleOwner){ isLoaded -> if(isLoaded) updateLoadedUI() else(requireActivity() as TaskCenterActivity).showEmptyState()}
        // ===checkIn签到，领取普通签到奖励
        checkInViewModel.checkInState.observe(viewLifecycleOwner) { isSucceed ->
            loadingDialog.dismiss()
            if (isSucceed) {
                val todayReward: RewardInfoEntity? = checkInViewModel.getSignReward()
                // The loaded day count does not include today's sign-in, so one is added. For
                // example, 2 loaded days become 3, and updateRewardButtons then enables the 3-day
                // button.
                checkInDays = checkInViewModel.getSignDays()+1
                pbCheckIn.setCheckInDays(checkInDays)
                pbCheckIn.postInvalidate()
                updateRewardButtons(checkInDays)
                tvExtraBonusTip.text=String.format(AppInitializer.get(31000),checkInDays)
                (requireActivity() as TaskCenterActivity).updatePoint(
                    ModuleManager.getInstance().getModule(WalletState::class.java).points
                )
                selectedDayId=checkInViewModel.getSignMessage()
                // Example: if the characters from index 8 on are "09", the day is 9 and the
                // position is 8, the ninth calendar cell. Text that is not numeric throws
                // NumberFormatException.
                val position = selectedDayId!!.substring(8).toInt() - 1
                (mAdapter.data[position]as CheckInCalendarEntity).checkInState=1
                mAdapter.currentDate = selectedDayId!!
                mAdapter.notifyItemChanged(position)
                taskViewModel.checkHasReceivableRewards()
                mCheckInDialog.setDialogTitle(AppInitializer.get(60080))
                    .setTip(AppInitializer.get(60081))
                    .setImageUrl(todayReward?.rewardIcon)
                    .setReward(todayReward?.rewardName!!)
                // rewardType 0 shows the dialog without a callback. Any other type sets the
                // callback, so confirming reaches onConfirm.
                if(todayReward.rewardType==0){
                    mCheckInDialog.setRewardCanUse(false)
                }else{
                    mCheckInDialog.setRewardCanUse(true).setCallback(this)
                }
                mCheckInDialog.show()
            }else{
                tvCheckIn.isEnabled = true
                val httpOrServerType = checkInViewModel.getUserInfo()?.httpOrServerType
                // Code 1900 reuses 60537, the same text shown when needsCheckIn() is false. A null
                // user info falls into the default branch.
                val res = when(httpOrServerType) {
                    1900 -> 60537
                    102 -> 60538
                    else -> 60539
                }
                ToastUtil.instance.showToast(requireContext(), AppInitializer.get(res))
            }
        }
        // ===checkInViewModel领取3天连续签到奖励
        checkInViewModel.continuousSignState.observe(viewLifecycleOwner) { isSucceed ->
            loadingDialog.dismiss()
            // On a successful 3-day claim, the button is disabled with text 30998 and the point
            // display is refreshed from WalletState. The dialog opens only when getNextReward()
            // returns a reward.
            if (isSucceed) {
                taskViewModel.checkHasReceivableRewards()
                tv3daysBtn.isEnabled = false
                tv3daysBtn.setTextColor(ContextCompat.getColor(requireContext(),SignInColors.disabledText))
                tv3daysBtn.text = AppInitializer.get(30998)
                (requireActivity() as TaskCenterActivity).updatePoint(
                    ModuleManager.getInstance().getModule(WalletState::class.java).points
                )
                val continuousSignReward = checkInViewModel.getNextReward()
                if (continuousSignReward != null) {
                    mReceive3dayDialog.setDialogTitle(AppInitializer.get(60082))
                        .setTip(AppInitializer.get(60083))
                        .setImageUrl(continuousSignReward.rewardIcon)
                        .setReward(continuousSignReward.rewardName)
                    if(continuousSignReward.rewardType==0){
                        mReceive3dayDialog.setRewardCanUse(false)
                    }else{
                        mReceive3dayDialog.setRewardCanUse(true).setCallback(this)
                    }
                    mReceive3dayDialog.show()
                }

            } else {
                handleClaimError()
            }
        }
        // ===checkInViewModel领取7天连续签到奖励
        checkInViewModel.rewardState.observe(viewLifecycleOwner) { isSucceed ->
            loadingDialog.dismiss()
            // Handles the 7-day claim. Unlike the 3-day observer, it does not call updatePoint,
            // and it shows toast 60540 whether or not a reward dialog opened.
            if (isSucceed) {
                taskViewModel.checkHasReceivableRewards()
                tv7daysBtn.isEnabled = false
                tv7daysBtn.setTextColor(ContextCompat.getColor(requireContext(),SignInColors.disabledText))
                tv7daysBtn.text = AppInitializer.get(30998)
                val continuousSignReward = checkInViewModel.getNextReward()
                if (continuousSignReward != null) {
                    mReceive7dayDialog.setDialogTitle(AppInitializer.get(60082))
                        .setTip(AppInitializer.get(60083))
                        .setImageUrl(continuousSignReward.rewardIcon)
                        .setReward(continuousSignReward.rewardName)
                    if(continuousSignReward.rewardType==0){
                        mReceive7dayDialog.setRewardCanUse(false)
                    }else{
                        mReceive7dayDialog.setRewardCanUse(true).setCallback(this)
                    }
                    mReceive7dayDialog.show()
                    }
                    ToastUtil.instance.showToast(requireContext(), AppInitializer.get(60540))
            } else {
                handleClaimError()
            }
        }
        // ===checkInViewModel领取15天连续签到奖励
        checkInViewModel.rewardClaimed.observe(viewLifecycleOwner) { isSucceed ->
            loadingDialog.dismiss()
            // Handles the 15-day claim the same way as the 7-day observer, with toast 60540 shown
            // after the optional dialog.
            if (isSucceed) {
                taskViewModel.checkHasReceivableRewards()
                tv15daysBtn.isEnabled = false
                tv15daysBtn.setTextColor(ContextCompat.getColor(requireContext(),SignInColors.disabledText))
                tv15daysBtn.text = AppInitializer.get(30998)
                val continuousSignReward = checkInViewModel.getNextReward()
                if (continuousSignReward != null) {
                    mReceive15dayDialog.setDialogTitle(AppInitializer.get(60082))
                        .setTip(AppInitializer.get(60083))
                        .setImageUrl(continuousSignReward.rewardIcon)
                        .setReward(continuousSignReward.rewardName)
                    if(continuousSignReward.rewardType==0){
                        mReceive15dayDialog.setRewardCanUse(false)
                    }else{
                        mReceive15dayDialog.setRewardCanUse(true).setCallback(this)
                    }
                    mReceive15dayDialog.show()
                }
                ToastUtil.instance.showToast(requireContext(), AppInitializer.get(60540))
            } else {
                handleClaimError()
            }
        }
    }
    /**
     * Sets the point display first, then binds every lateinit view. It also creates the adapter
     * and dialogs that the click handlers and observers rely on, so it must run before both.
     */
    private fun initViews(rootView: View) {
        // 初始化任务活动原NestedScrollView
        nestedSV=rootView.findViewById(SignInViewIds.nestedSv)
        nestedSV.setScrollToEnable(false)

        (requireActivity() as TaskCenterActivity).updatePoint(
            ModuleManager.getInstance().getModule(WalletState::class.java).points
        )
        tvCheckIn = rootView.findViewById(SignInViewIds.tvCheckIn)
        tvExtraBonus = rootView.findViewById(SignInViewIds.tvExtraBonus)
        tvExtraBonusTip = rootView.findViewById(SignInViewIds.tvExtraBonusTip)
        rvCheckInCalendar = rootView.findViewById(SignInViewIds.rvCheckInCalendar)
        pbCheckIn= rootView.findViewById(SignInViewIds.pbCheckIn)
        ivRule = rootView.findViewById(SignInViewIds.ivRule)
        tv3daysBtn = rootView.findViewById(SignInViewIds.tv3daysBtn)
        tv7daysBtn = rootView.findViewById(SignInViewIds.tv7daysBtn)
        tv15daysBtn = rootView.findViewById(SignInViewIds.tv15daysBtn)
        rvCheckInCalendar.isNestedScrollingEnabled = false
        rvCheckInCalendar.isFocusable = false
        // A vertical grid with seven columns. The adapter fills the cells in order, left to right.
        rvCheckInCalendar.layoutManager = GridLayoutManager(requireContext(), 7, RecyclerView.VERTICAL, false)
        mAdapter= CheckInCalendarAdapter(requireContext(), SignInLayoutIds.itemCheckInCalendar,null)
        // RecyclerView throws IllegalStateException if stable ids are changed after observers are
        // registered, so this must come before the adapter is attached.
        mAdapter.setHasStableIds(true)
        rvCheckInCalendar.adapter = mAdapter
        // The decoration is added at index 0 only when none exists, so running this again does not
        // stack a second decoration.
        if (rvCheckInCalendar.getItemDecorationCount() == 0) {
            rvCheckInCalendar.addItemDecoration(CheckInItemDecoration(), 0)
        }
        tvCheckIn.text = AppInitializer.get(60523)
        tvExtraBonus.text = AppInitializer.get(60526)
        loadingDialog = LoadingDialog(requireContext())
        loadingDialog.setMessage(AppInitializer.get(60109))
        mCheckInDialog = CheckInDialog(requireContext(), 0)
        mReceive3dayDialog = CheckInDialog(requireContext(), 5)
        mReceive7dayDialog = CheckInDialog(requireContext(), 5)
        mReceive15dayDialog = CheckInDialog(requireContext(), 5)
    }
    // 统一处理错误码逻辑
    private fun handleClaimError() {
        val type = checkInViewModel.getUserInfo()?.httpOrServerType
        when (type) {
            2000 -> {
                (requireActivity() as TaskCenterActivity).showExitDialog()
            }
            2001 -> {
                ToastUtil.instance.showToast(requireContext(), AppInitializer.get(60541))
                (requireActivity() as TaskCenterActivity).showExitDialog()
            }
            2002 -> {
                ToastUtil.instance.showToast(requireContext(), AppInitializer.get(60542))
                (requireActivity() as TaskCenterActivity).showExitDialog()
            }
            else -> {
                ToastUtil.instance.showToast(requireContext(), AppInitializer.get(60538))
            }
        }
    }

    /**
     * Reached only from dialogs whose reward type is not 0. It calls startGame on the
     * GameLaunchHost module and then finishes the host activity.
     */
    override fun onConfirm() {
        val launchHost = ModuleManager.getInstance().getModule(GameLaunchHost::class.java)
        launchHost.startGame(requireActivity())
        // 当前组件的activity关闭
        requireActivity().finish()
    }

    /**
     * The order matters. The monthly request is sent first, then the views are bound, then the
     * observers are registered. LiveData delivers its latest value on observe, so a result that
     * arrived early still reaches updateLoadedUI with the views ready.
     */
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflateContentView(inflater, container, savedInstanceState)
        taskViewModel.requestMonthlySign()
        initViews(rootView)
        setupClickListeners()
        observeViewModel(rootView)
        return rootView
    }
    // 根据签到天数刷新连续签到奖励按钮
    fun updateRewardButtons(checkInDays: Int) {
        if (checkInDays > 15) {
            tv3daysBtn.text = AppInitializer.get(30996)
            tv3daysBtn.setTextColor(ContextCompat.getColor(requireContext(),SignInColors.disabledText))
            tv3daysBtn.isEnabled = false
            tv7daysBtn.text = AppInitializer.get(30996)
            tv7daysBtn.setTextColor(ContextCompat.getColor(requireContext(),SignInColors.disabledText))
            tv7daysBtn.isEnabled = false
            tv15daysBtn.text = AppInitializer.get(30996)
            tv15daysBtn.setTextColor(ContextCompat.getColor(requireContext(),SignInColors.disabledText))
            tv15daysBtn.isEnabled = false
        } else {
            if (checkInDays == 3) {
                tv3daysBtn.text =AppInitializer.get(30997)
                tv3daysBtn.setTextColor(Color.WHITE)
                tv3daysBtn.isEnabled = true
            }
            if (checkInDays == 7) {
                tv7daysBtn.text = AppInitializer.get(30997)
                tv7daysBtn.setTextColor(Color.WHITE)
                tv7daysBtn.isEnabled = true
            }
            if (checkInDays == 15) {
                tv15daysBtn.text = AppInitializer.get(30997)
                tv15daysBtn.setTextColor(Color.WHITE)
                tv15daysBtn.isEnabled = true
            }
        }
    }

    // 根据领取状态刷新按钮UI，统一处理领取状态
    fun updateRewardStates(continuousSignRewardInfoList: List<ContinuousSignRewardInfoEntity>?) {
        if (continuousSignRewardInfoList != null) {
            for (reward in continuousSignRewardInfoList) {
                if (reward.continuousSignDays == 3) {
                    when (reward.rewardStatus) {
                        0 -> {
                            tv3daysBtn.text = AppInitializer.get(30996)
                            tv3daysBtn.setTextColor(ContextCompat.getColor(requireContext(),SignInColors.disabledText))
                            tv3daysBtn.isEnabled = false
                        }

                        1 -> {
                            tv3daysBtn.text = AppInitializer.get(30997)
                            tv3daysBtn.setTextColor(Color.WHITE)
                            tv3daysBtn.isEnabled = true
                        }

                        2 -> {
                            tv3daysBtn.text = AppInitializer.get(30998)
                            tv3daysBtn.setTextColor(ContextCompat.getColor(requireContext(),SignInColors.disabledText))
                            tv3daysBtn.isEnabled = false
                        }
                    }
                }
                if (reward.continuousSignDays == 7) {
                    when (reward.rewardStatus) {
                        0 -> {
                            tv7daysBtn.text = AppInitializer.get(30996)
                            tv7daysBtn.setTextColor(ContextCompat.getColor(requireContext(),SignInColors.disabledText))
                            tv7daysBtn.isEnabled = false
                        }

                        1 -> {
                            tv7daysBtn.text = AppInitializer.get(30997)
                            tv7daysBtn.setTextColor(Color.WHITE)
                            tv7daysBtn.isEnabled = true
                        }

                        2 -> {
                            tv7daysBtn.text = AppInitializer.get(30998)
                            tv7daysBtn.setTextColor(ContextCompat.getColor(requireContext(),SignInColors.disabledText))
                            tv7daysBtn.isEnabled = false
                        }
                    }
                }
                if (reward.continuousSignDays == 15) {
                    when (reward.rewardStatus) {
                        0 -> {
                            tv15daysBtn.text = AppInitializer.get(30996)
                            tv15daysBtn.setTextColor(ContextCompat.getColor(requireContext(),SignInColors.disabledText))
                            tv15daysBtn.isEnabled = false
                        }

                        1 -> {
                            tv15daysBtn.text = AppInitializer.get(30997)
                            tv15daysBtn.setTextColor(Color.WHITE)
                            tv15daysBtn.isEnabled = true
                        }

                        2 -> {
                            tv15daysBtn.text = AppInitializer.get(30998)
                            tv15daysBtn.setTextColor(ContextCompat.getColor(requireContext(),SignInColors.disabledText))
                            tv15daysBtn.isEnabled = false
                        }
                    }
                }
            }
        }
    }
    // 加载数据
    fun updateLoadedUI() {
        checkInDays=checkInViewModel.getSignDays()
        tvExtraBonusTip.text=String.format(AppInitializer.get(31000),checkInDays)
        // Dispatchers.Main posts this block instead of running it inline, so the progress bar is
        // updated after the rest of this method returns. lifecycleScope cancels the block if the
        // lifecycle is destroyed first.
        lifecycleScope.launch(Dispatchers.Main) {
            // 切换到主线程更新 UI
            pbCheckIn.setCheckInDays(checkInViewModel.getSignDays())
            pbCheckIn.setIconList(checkInViewModel.getRewardList())
        }
        updateRewardStates(checkInViewModel.getRewardList())
        tvCheckIn.isEnabled = checkInViewModel.needsCheckIn()
        // The data is replaced and then fully refreshed with notifyDataSetChanged. currentDate is
        // set before the refresh so every cell binds against it.
        mAdapter.updateData(checkInViewModel.getSignList())
        mAdapter.currentDate = checkInViewModel.getSignMessage()
        mAdapter.notifyDataSetChanged()
        // The activity's loading view is hidden only when the calendar has entries. An empty or
        // null list leaves it showing.
        if (!checkInViewModel.getSignList().isNullOrEmpty()) {
          (requireActivity() as TaskCenterActivity).hideLoadingView()
        }
    }

    /**
     * Supplies the layout resource for this fragment's content view.
     */
    override fun getLayoutId(): Int {
        return SignInLayoutIds.fragmentCheckIn
    }
}
