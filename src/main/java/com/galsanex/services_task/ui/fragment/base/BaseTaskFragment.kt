/*
 * Base for the task-list fragments. It inflates a layout holding one RecyclerView, shares
 * TaskCenterViewModel with the host activity, and lets subclasses supply the adapter and
 * listeners. createContentView fixes the order: find rvDailyTask, run initViews, then run
 * setupListeners. onRefresh attaches the subclass adapter, and handleLoadError turns the user
 * info's server code into a toast, an exit dialog or both.
 */
package com.galsanex.services_task.ui.fragment.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import signin.SignInLayoutIds
import signin.SignInViewIds
import app.storage2.AppInitializer
import checkin.TaskCenterViewModel
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.galsanex.services_task.ui.activity.TaskCenterActivity
import app.image.ToastUtil

abstract class BaseTaskFragment : BaseExtFragment() {

    lateinit var rvDailyTask: RecyclerView
    /**
     * Scoped to the activity, so fragments in the same TaskCenterActivity share one instance and
     * its task state.
     */
    val viewModel: TaskCenterViewModel by activityViewModels()

    override fun getLayoutId(): Int = SignInLayoutIds.fragmentTaskList

    override fun onRefresh() {
        super.onRefresh()
        val adapter = createAdapter<RecyclerView.ViewHolder>()
        // With no item animator, notifyItemChanged redraws a row without a change animation.
        rvDailyTask.itemAnimator = null
        rvDailyTask.isNestedScrollingEnabled = false
        rvDailyTask.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        rvDailyTask.adapter = adapter
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflateLayout(inflater, container, savedInstanceState)
        // Must be set before initViews, because a subclass's initViews calls onRefresh, which uses
        // rvDailyTask.
        rvDailyTask = view.findViewById(SignInViewIds.rvDailyTask)
        initViews(view)
        setupListeners()
        return view
    }

    abstract fun <VH : RecyclerView.ViewHolder> createAdapter(): RecyclerView.Adapter<VH>

    open fun setupListeners() {}

    open fun initViews(rootView: View) {}

    fun handleLoadError() {
        val httpCode = viewModel.userInfo?.httpOrServerType

        // A null or unlisted code only shows toast 60538. Code 2101 shows toast 60542 and 2100
        // shows toast 60541, and both then open the exit dialog. Code 2102 shows no toast and goes
        // straight to the exit dialog.
        if (httpCode == null || httpCode != 2102) {
            if (httpCode == null || httpCode != 2100) {
                if (httpCode == null || httpCode != 2101) {
                    ToastUtil.showToast(
                        requireContext(),
                        AppInitializer.getLocalizedString(60538)
                    )
                    return
                } else {
                    ToastUtil.showToast(
                        requireContext(),
                        AppInitializer.getLocalizedString(60542)
                    )
                }
                (requireActivity() as TaskCenterActivity).showExitDialog()
                return
            }
            ToastUtil
                .showToast(
                    requireContext(),
                    AppInitializer.getLocalizedString(60541)
                )
        }

        (requireActivity() as TaskCenterActivity).showExitDialog()
    }


}
