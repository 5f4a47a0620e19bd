/*
 * Shows the invite reward list held by TaskViewModel in a RecyclerView. On create it sets the
 * layout and bar colour, calls observeTaskDone on the view model, binds the views, then subscribes
 * to taskDone. Each true value builds the list from loadTaskList and either shows the empty state
 * or hides the loading view after a delay. A false value shows only the empty state, and the back
 * icon finishes the activity.
 */
package com.galsanex.services_task.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.OrientationLockedActivity
import app.adapter2.InviteRewardAdapter
import app.signin.SignInLayoutIds
import app.signin.SignInViewIds
import app.storage2.AppInitializer
import checkin.TaskViewModel
import com.galsanex.bizlibrary.ui.loading.POLoadingView

class RewardDetailActivity : OrientationLockedActivity() {

    /**
     * Created on first access and scoped to this activity through ViewModelProvider.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[TaskViewModel::class.java]
    }
    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var rvRewardDetail: RecyclerView
    private lateinit var loadingView: POLoadingView

    override fun isFullScreen2(): Boolean {
        return false
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)
        setContentView(SignInLayoutIds.activity_reward_detail)
        barColor.applyTo(this)
        viewModel.observeTaskDone()
        bindViews()
        // The observer callback writes to loadingView and rvRewardDetail, so it is registered
        // after bindViews has assigned them.
        observeViewModel()
    }

    private fun bindViews() {
        ivBack = findViewById(SignInViewIds.iv_back)
        tvTitle = findViewById(SignInViewIds.tv_title)
        tvTitle.setText(
            AppInitializer.instance.getLocalizedString(60552)
        )
        rvRewardDetail = findViewById(SignInViewIds.rv_reward_detail)
        loadingView = findViewById(SignInViewIds.loading_view)
        loadingView.showError()

        ivBack.setOnClickListener { handleBackClick(it) }
    }

    private fun observeViewModel() {
        viewModel.taskDone.observe(this) {task->
            if(task) {
                // loadTaskList is called twice per emission, once for this check and once for the
                // adapter. An empty list still gets an adapter, which has zero rows.
                if(viewModel.loadTaskList().isEmpty()) {
                    loadingView.showEmpty()
                }else{
                    loadingView.hideAfterDelay()
                }
                // The layout manager and adapter are replaced on every true emission, so the list
                // is rebuilt from scratch each time.
                rvRewardDetail.layoutManager = LinearLayoutManager(this)
                rvRewardDetail.adapter = InviteRewardAdapter(this, SignInLayoutIds.item_invite_reward, viewModel.loadTaskList())
            }else{
                loadingView.showEmpty()
            }
        }
    }

    /**
     * The View argument is not read.
     */
    fun handleBackClick(view: View) {
        finish()
    }

    override fun onSaveState(savedInstanceState: Bundle) {

    }

    override fun onRestoreState(savedInstanceState: Bundle) {

    }
}
