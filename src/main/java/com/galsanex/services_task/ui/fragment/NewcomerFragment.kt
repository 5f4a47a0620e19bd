/*
 * Shows the newcomer task list from the TaskCenterViewModel shared with the host activity, and
 * turns a tap on a row's action button into either starting that task or claiming its reward. A
 * claim opens a loading dialog and asks the view model for the reward. The rewardSevenLive
 * observer then closes that dialog, shows a CheckInDialog for the reward from getTaskSummary,
 * updates the activity's points and marks the tapped row as status 2. selectedPosition carries the
 * tapped row from the click to that later result, so a second tap before the result arrives
 * replaces it. Tasks finished elsewhere are picked up in onResumeAgain from the view model's
 * change flags.
 */
package com.galsanex.services_task.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.RecyclerView
import app.adapter2.TaskAdapter
import adapter2.BaseListAdapter
import app.callback.ActivityCallbacks
import app.dialog.CheckInDialog
import app.dialog.LoadingDialog
import app.launch.GameLaunchHost
import app.launch.SelectionHost
import app.launch.WalletState
import signin.SignInLayoutIds
import signin.SignInViewIds
import app.storage2.AppInitializer
import checkin.model.TaskInfoEntity
import com.galsanex.services_task.ui.activity.TaskCenterActivity
import com.galsanex.services_task.ui.fragment.base.BaseTaskFragment
import module.ModuleManager

class NewcomerFragment : BaseTaskFragment(), BaseListAdapter.OnItemClickListener, CheckInDialog.CheckInCallback {

    /**
     * Handed to the adapter in initViews; rows change by mutating these entries and then notifying
     * the adapter by index.
     */
    private var taskList: List<TaskInfoEntity>? = null
    /**
     * A new dialog is made on each claim tap, and the reward observer dismisses it.
     */
    private lateinit var loadingDialog: LoadingDialog
    private var dialog: CheckInDialog? = null
    private var adapter: TaskAdapter? = null
    /**
     * Row of the last action-button tap, read by the reward observer to mark the claimed row.
     */
    private var selectedPosition = 0
    /**
     * Registered in onCreate because AndroidX requires activity-result launchers to be registered
     * before the fragment is started; only task type 7 uses it.
     */
    private lateinit var sysaRioCardLauncher: ActivityResultLauncher<Intent>
    private lateinit var callback: ActivityResultCallback<ActivityResult>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callback = ActivityResultCallback { handleVipResult(it) }
        sysaRioCardLauncher =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
                callback
            )
    }

    /**
     * Taps on any view other than the action button are ignored. For example, rewardStatus 0 with
     * taskType 7 opens the picker, rewardStatus 1 claims the reward, and any other status or task
     * type does nothing.
     */
    override fun onItemClick(view: View, position: Int) {
        if (view.id != SignInViewIds.taskActionButton) return

        selectedPosition = position
        val task = taskList?.get(position)!!

        when (task.rewardStatus) {
            0 -> {
                when (task.taskType) {
                    6 -> {
                        ModuleManager.getInstance().getModule(ActivityCallbacks::class.java)
                            .onActivityResult(requireActivity(), 10000)
                    }
                    7 -> {
                        // A list of one type value, 105, passed to startPicker with the launcher,
                        // so the picker's result returns through handleVipResult.
                        val types = arrayListOf(105)
                        ModuleManager.getInstance().getModule(SelectionHost::class.java)
                            .startPicker(
                                this,
                                1,
                                sysaRioCardLauncher,
                                AppInitializer.getLocalizedString(30991),
                                AppInitializer.getLocalizedString(30992),
                                types
                            )
                    }
                    8 -> ModuleManager.getInstance().getModule(ActivityCallbacks::class.java).onActivityReady(requireActivity())
                }
            }

            1 -> {
                loadingDialog = LoadingDialog(requireContext())
                loadingDialog.setLoadingText(
                    AppInitializer.getLocalizedString(60109)
                )
                loadingDialog.show()
                val taskId = task.taskId
                // A null taskId is sent as an empty string.
                viewModel.requestReceiveTaskReward(taskId ?: "", 1)
            }
        }
    }

    /**
     * Set as the dialog callback only when rewardType is not 0. It starts the game through
     * GameLaunchHost and then finishes the host activity.
     */
    override fun onConfirm() {
        ModuleManager.getInstance().getModule(GameLaunchHost::class.java).startGame(requireActivity())
        requireActivity().finish()
    }

    /**
     * Casts the TaskAdapter built in initViews; the base onRefresh calls this, so the adapter must
     * exist before onRefresh runs.
     */
    override fun <VH : RecyclerView.ViewHolder> createAdapter(): RecyclerView.Adapter<VH> =
        adapter as RecyclerView.Adapter<VH>

    override fun setupListeners() {
        adapter?.setOnItemClickListener(this)
    }

    /**
     * The list and adapter are built only once, so a recreated view reuses them. Task states, the
     * list setup and the reward observer run on every call.
     */
    override fun initViews(rootView: View) {
        super.initViews(rootView)
        if (adapter == null) {
            taskList = viewModel.getTaskList()
            adapter = TaskAdapter(requireContext(), SignInLayoutIds.itemNewcomerTask, taskList)
        }

        viewModel.loadTaskStates()
        onRefresh()
        observeRewardResult()
    }

    /**
     * Rows 0, 1 and 2 match the task six, seven and eight flags by fixed index. Each set flag
     * makes its row claimable (rewardStatus 1) with one completion.
     */
    override fun onResumeAgain() {
        super.onResumeAgain()
        viewModel.updateTaskStates()
        if (viewModel.isTaskSixChanged) {
            taskList?.get(0)?.rewardStatus = 1
            taskList?.get(0)?.taskNowCompleteNum = 1
            adapter?.notifyItemChanged(0)
        }
        if (viewModel.isTaskSevenChanged) {
            taskList?.get(1)?.rewardStatus = 1
            taskList?.get(1)?.taskNowCompleteNum = 1
            adapter?.notifyItemChanged(1)
        }
        if (viewModel.isTaskEightChanged) {
            taskList?.get(2)?.rewardStatus = 1
            taskList?.get(2)?.taskNowCompleteNum = 1
            adapter?.notifyItemChanged(2)
        }
    }

    fun handleVipResult(activityResult: ActivityResult) {}

    private fun observeRewardResult() {
        // Bound to viewLifecycleOwner, so the observer goes away with the view and is added again
        // by the next initViews.
        viewModel.rewardSevenLive.observe(viewLifecycleOwner) { success ->
            loadingDialog.dismiss()
            if (success!!) {
                viewModel.checkHasReceivableRewards()

                val reward = viewModel.getTaskSummary()
                dialog = CheckInDialog(requireContext(), 4)
                dialog!!.setDialogTitle(AppInitializer.getLocalizedString(60082))
                    .setTip(AppInitializer.getLocalizedString(60084))
                    .setImageUrl(reward?.rewardIcon)
                    .setReward(reward?.rewardName!!)

                // A rewardType of 0 shows the reward as not usable and gives the dialog no
                // callback; any other type lets onConfirm run.
                if (reward.rewardType == 0) {
                    dialog!!.setRewardCanUse(false)
                } else {
                    dialog!!.setRewardCanUse(true).setCallback(this)
                }
                dialog!!.show()
                (requireActivity() as TaskCenterActivity).updatePoint(
                    ModuleManager.getInstance().getModule(
                        WalletState::class.java
                    ).points
                )
                // Status 2 marks the reward as claimed, so a later tap on this row does nothing.
                taskList?.get(selectedPosition)!!.rewardStatus = 2
                adapter?.notifyItemChanged(selectedPosition)
            } else {
                handleLoadError()
            }
        }
    }

    companion object
}
