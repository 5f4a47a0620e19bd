/*
 * Shows the task center's daily task list and turns a tap on a row's action button into a reward
 * claim, a link-account prompt or a jump elsewhere in the app. initViews builds the adapter once
 * from the view model's sorted tasks. It then refreshes, may start a countdown for a type 9 task
 * and subscribes to reward results. A tap stores selectedPosition, and both the reward observer
 * and onActivityAttached update the task at that index, so they act on the row tapped last. Rows
 * are changed in place in the shared dailyTasks list and redrawn with notifyItemChanged, sometimes
 * with a localized string as the payload.
 */
package com.galsanex.services_task.ui.fragment

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import adapter2.BaseListAdapter
import app.adapter2.TaskAdapter
import app.callback.ActivityCallbacks
import app.dialog.CheckInDialog
import app.dialog.CustomAlertDialog
import app.dialog.LoadingDialog
import app.image.TimeUtil
import app.launch.GameLaunchHost
import app.launch.WalletState
import app.nav.ModuleRouter
import app.storage2.AppInitializer
import app.gardarix.listener.ActivityAttachListener
import checkin.model.TaskInfoEntity
import res.SignInLayoutIds
import res.SignInViewIds
import com.galsanex.services_ad.ui.PAGRewardAdActivity
import com.galsanex.services_task.ui.activity.TaskCenterActivity
import com.galsanex.services_task.ui.fragment.base.BaseTaskFragment
import module.ModuleManager

class DailyFragment : BaseTaskFragment(),
    BaseListAdapter.OnItemClickListener,
    CheckInDialog.CheckInCallback,
    ActivityAttachListener,
    CustomAlertDialog.ConfirmListener{
    private var taskAdapter: TaskAdapter? = null
    private var dailyTasks: MutableList<TaskInfoEntity>? = null
    private var rewardDialog: CheckInDialog? = null
    private lateinit var loadingDialog: LoadingDialog
    private var selectedPosition = 0
    private lateinit var activity: TaskCenterActivity
    private lateinit var linkDialog: CustomAlertDialog


    @Suppress("UNCHECKED_CAST")
    override fun <VH : RecyclerView.ViewHolder> createAdapter(): RecyclerView.Adapter<VH> {
        // The cast only changes the static type; the adapter built in initViews is returned as is,
        // or null if that has not run yet.
        return taskAdapter as RecyclerView.Adapter<VH>
    }

    override fun setupListeners() {
        taskAdapter?.setOnItemClickListener(this)
        activity.setPAGAdCompletedUpdateTaskUi(this)
    }

    override fun initViews(rootView: View) {
        super.initViews(rootView)
        // Throws ClassCastException if the fragment is hosted by any other activity; the lateinit
        // field is set again on every initViews.
        activity = requireActivity() as TaskCenterActivity
        // The adapter and its list survive view recreation, so the tasks are sorted only on the
        // first initViews.
        if (taskAdapter == null) {
            dailyTasks = viewModel.sortTasks()
            taskAdapter = TaskAdapter(
                requireContext(),
                SignInLayoutIds.ITEM_DAILY_CHECK,
                dailyTasks
            )

        }
        // The dialog is created with LINK_ACCOUNT as its type, which onConfirm(type) checks before
        // acting.
        linkDialog = CustomAlertDialog(activity, LINK_ACCOUNT)
        // autoTriggerAd reads dailyTasks with !!, so it must run after the list is assigned above.
        onRefresh()
        autoTriggerAd(activity)
        observeRewardResult()
    }

    override fun onItemClick(view: View, position: Int) {
        if (view.id == SignInViewIds.BTN_ACTION) {
            selectedPosition = position
            // The adapter position indexes dailyTasks directly; a null list throws here.
            val task = dailyTasks?.get(position)!!
            // Status 1 means claimable and 0 means navigate. Any other value, such as the 2 set
            // after a successful claim, makes the tap do nothing.
            when (task.rewardStatus) {
                1 -> {
                    // For a type 9 task, a user who is not logged in gets the link-account dialog
                    // instead of a claim.
                    if (!viewModel.isLoggedIn() && task.taskType == 9) {
                        linkDialog.setTipTitle(
                            AppInitializer.instance.getLocalizedString(60010)
                        )
                            .setTip(AppInitializer.instance.getLocalizedString(60545))
                            .setShowCancel(true)
                            .setDismissOnConfirm(true)
                            .setConfirmText(
                                AppInitializer.instance.getLocalizedString(60546)
                            )
                            .setConfirmListener(this)
                            .show()
                        return
                    }
                    //领取奖励
                    loadingDialog = LoadingDialog(requireContext())
                    // loadingDialog is created only on this path and is dismissed by the observer
                    // in observeRewardResult.
                    loadingDialog.setMessage(AppInitializer.instance.getLocalizedString(60109))
                    loadingDialog.show()
                    // A null taskId is sent as an empty string.
                    viewModel.requestReceiveTaskReward(task.taskId ?: "", 0)
                }
                0 -> {
                    //本地跳转
                    when (task.taskType) {
                        // The tab index passed depends on the task type: types 0, 2 and 3 open 0,
                        // types 1 and 4 open 2, and type 21 opens 1.
                        0 -> {
                            ModuleManager.getInstance().getModule(ModuleRouter::class.java)
                                .openAutoSelected(activity, 0)
                        }
                        1 -> {
                            ModuleManager.getInstance().getModule(ModuleRouter::class.java)
                                .openAutoSelected(activity, 2)
                        }
                        2 -> {
                            ModuleManager.getInstance().getModule(ModuleRouter::class.java)
                                .openAutoSelected(activity, 0)
                        }
                        3 -> {
                            ModuleManager.getInstance().getModule(ModuleRouter::class.java)
                                .openAutoSelected(activity, 0)
                        }
                        4 -> {
                            ModuleManager.getInstance().getModule(ModuleRouter::class.java)
                                .openAutoSelected(activity, 2)
                        }
                        // Type 5 opens nothing but still falls through to finish the activity.
                        5 -> {
                        }
                        9 -> {
                            // The ad activity is started without finishing this one, so the task
                            // list stays underneath.
                            startActivity(Intent(activity, PAGRewardAdActivity::class.java))
                            return
                        }
                        21 -> {
                            ModuleManager.getInstance().getModule(ModuleRouter::class.java)
                                .openAutoSelected(activity, 1)
                        }
                        else -> return
                    }
                    // Reached only after one of the cases above; unknown types return before it.
                    activity.finish()
                }
            }
        }
    }

    override fun onConfirm(type: Int) {
        if (type == LINK_ACCOUNT) {
            // The activity and a fixed request value are passed to the ActivityCallbacks module,
            // and the link dialog is closed afterwards.
            ModuleManager.getInstance().getModule(ActivityCallbacks::class.java)
                .onActivityResult(requireActivity(), 10000)
            if (linkDialog.isShowing) {
                linkDialog.dismiss()
            }
        }
    }

    /**
     * Called by the reward dialog only when its callback was set, which happens only for a
     * non-zero rewardType.
     */
    override fun onConfirm() {
        ModuleManager.getInstance().getModule(GameLaunchHost::class.java).startGame(activity)
        if (rewardDialog != null && rewardDialog!!.isShowing()) {
            if (rewardDialog != null) {
                rewardDialog!!.dismiss()
            }
        }
    }

    override fun onActivityAttached(activity: FragmentActivity) {
        val task = dailyTasks?.get(selectedPosition)!!
        // With need 3 and now 2, the count becomes 3 and the task turns claimable (status 1). With
        // now 1, the count becomes 2, the row gets a partial redraw with a payload, and a
        // countdown may start.
        if (task.taskNowCompleteNum == task.taskNeedCompleteNum - 1) {
            task.taskNowCompleteNum = task.taskNeedCompleteNum
            task.rewardStatus = 1
            taskAdapter?.notifyItemChanged(selectedPosition)
        } else {
            task.taskNowCompleteNum++
            dailyTasks?.set(selectedPosition, task)
            taskAdapter?.notifyItemChanged(
                selectedPosition,
                AppInitializer.instance.getLocalizedString(31004)
            )
            showAdIfNeeded(activity, selectedPosition)
        }
    }

    private fun observeRewardResult() {
        viewModel.rewardSixLive.observe(
            viewLifecycleOwner
        ) { isSuccess ->
            loadingDialog.dismiss()
            // A null emitted value throws here because of !!.
            if (isSuccess!!) {
                viewModel.checkHasReceivableRewards()
                val data = viewModel.getTaskSummary()
                rewardDialog = CheckInDialog(requireContext(), 4)
                rewardDialog!!.setDialogTitle(
                    AppInitializer.instance.getLocalizedString(60082)
                )
                    .setTip(AppInitializer.instance.getLocalizedString(60084))
                    .setImageUrl(data?.rewardIcon)
                    .setReward(data?.rewardName!!)
                // A rewardType of 0 marks the reward as not usable and sets no callback, so
                // onConfirm() never fires from this dialog.
                if (data!!.rewardType == 0) {
                    rewardDialog!!.setRewardCanUse(false)
                } else {
                    rewardDialog!!.setRewardCanUse(true)
                        .setCallback(this)
                }
                rewardDialog!!.show()
                // The activity's point display is refreshed with the current wallet points.
                activity.updatePoint(
                    ModuleManager.getInstance().getModule(
                        WalletState::class.java
                    ).points
                )
                val task = dailyTasks?.get(selectedPosition)
                // Status 2 makes later taps on this row fall through the when with no effect.
                task!!.rewardStatus = 2
                taskAdapter?.notifyItemChanged(selectedPosition)
            } else {
                handleLoadError()
            }
        }
    }

    /**
     * Keeps the last index whose type is 9, for example types [9, 1, 9] give 2. With no match it
     * returns 0, so callers must check the type again.
     */
    fun findRewardIndex(dailyTasks: List<TaskInfoEntity>): Int {
        var index = 0
        for (i in dailyTasks.indices) {
            if (dailyTasks[i].taskType == 9) {
                index = i
            }
        }
        return index
    }

    // 领取倒计时
    fun claimReward(activity: FragmentActivity?, downCount: Int, position: Int) {
        // The countdown runs as a TimeUtil extension on the activity with three lambdas. The first
        // does nothing, the second redraws the whole row, and the third receives the time left.
        with(TimeUtil) { activity?.countDown(downCount, { },
            {
                taskAdapter?.notifyItemChanged(position)
            },
            { time: Int ->
                if (this@DailyFragment.activity.isPageResumed()) {
                    taskAdapter?.run {
                        // timeStr is a single value on the adapter, shared by every row it binds.
                        timeStr = TimeUtil.formatTime(time)
                        notifyItemChanged(
                            position,
                            AppInitializer.instance.getLocalizedString(31005)
                        )
                    }
                }
            }) }
    }

    fun showAdIfNeeded(activity: FragmentActivity?, position: Int) {
        val timestamp = viewModel.getTimestamp()
        // A countdown starts only while the timestamp has not expired for the current sign days,
        // and it runs for the seconds that remain.
        val expired = TimeUtil.isExpired(timestamp, viewModel.getSignDays())
        if (!expired) {
            claimReward(
                activity,
                TimeUtil.remainingSeconds(timestamp, viewModel.getSignDays()),
                position
            )
        }
    }

    fun autoTriggerAd(activity: FragmentActivity?) {
        val tasks = dailyTasks
        // dailyTasks is set in initViews before this runs. An empty list has no task to trigger,
        // since index 0 is returned even when nothing matches.
        val index = findRewardIndex(tasks!!)
        // The emptiness check guards the index, and the type check rules out the 0 that is
        // returned when nothing matches.
        if (tasks.isNotEmpty() && tasks[index].taskType == 9) {
            if (tasks[index].rewardStatus == 0) {
                showAdIfNeeded(activity, index)
            }
        }
    }

    companion object {
        /**
         * Passed to CustomAlertDialog and checked again in onConfirm(type).
         */
        private const val LINK_ACCOUNT = 3512
    }
}
