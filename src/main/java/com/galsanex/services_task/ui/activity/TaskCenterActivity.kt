/*
 * Runs the task center screen, which shows the point balance, a mall link and tabbed task pages in
 * a ViewPager2 backed by TaskPagerAdapter. On create it sends user info to TaskCenterViewModel and
 * requests the task list, then registers observers and binds the views. Each taskListLive emission
 * rebuilds the pager and asks the view model to check for receivable rewards. That result drives
 * red badges on the first three tabs. The public methods let outside code change points, loading
 * state and the pager, and a listener stored by setPAGAdCompletedUpdateTaskUi runs when a new
 * intent carries a matching int extra.
 */
package com.galsanex.services_task.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.activity.OrientationLockedActivity
import app.dialog.CustomAlertDialog
import click.ClickGuard
import app.launch.MelnoVikService
import app.launch.WalletState
import app.signin.SignInLayoutIds
import app.signin.SignInViewIds
import app.storage2.AppInitializer
import app.util.DisplayUtil
import app.gardarix.listener.ActivityAttachListener
import checkin.TaskCenterViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.galsanex.bizlibrary.ui.loading.POLoadingView
import module.ModuleManager
import ui.pager.TaskPagerAdapter

class TaskCenterActivity : OrientationLockedActivity(), View.OnClickListener {

    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvPoint: TextView
    private lateinit var tvMyPoint: TextView
    private lateinit var tabLayout: TabLayout
    private lateinit var vp2: ViewPager2
    private lateinit var tvMall: TextView
    lateinit var loadingView: POLoadingView
    /**
     * Is true between onBaseResume and onBasePause, and is read through isPageResumed.
     */
    private var resumed = false
    private val viewModel by lazy {
        ViewModelProvider(this).get(TaskCenterViewModel::class.java)
    }

    override fun isFullScreen2(): Boolean = false
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)
        setContentView(SignInLayoutIds.activity_task_center)
        barColor.applyTo(this)
        // These requests run before initViews. The observers registered next write to the views
        // that initViews assigns.
        viewModel.updateUserInfo(baseApp.adPrefs)
        viewModel.requestTaskList()
        observeViewModel()
        initViews()
        bindClickListeners()
    }

    override fun onSaveState(savedInstanceState: Bundle) {

    }

    override fun onRestoreState(savedInstanceState: Bundle) {

    }

    override fun onBasePause() {
        super.onBasePause()
        resumed = false
    }

    override fun onBaseResume() {
        super.onBaseResume()
        resumed = true
    }

    override fun onResumeAgain() {
        super.onResumeAgain()
        // Reads the balance from WalletState again, so a change made while this screen was away
        // shows when it comes back. This also overwrites any value set through updatePoint.
        tvPoint.text = ModuleManager.getInstance().getModule(WalletState::class.java).points.toString()
    }

    /**
     * Holds at most one listener, and each call to the setter replaces the one before. While it is
     * null, onNewIntent does nothing.
     */
    private var pendingAdUi: ActivityAttachListener? = null

    fun setPAGAdCompletedUpdateTaskUi(pAGAdCompletedUpdateTaskUi: ActivityAttachListener) {
        pendingAdUi = pAGAdCompletedUpdateTaskUi
    }

    companion object {

    }

    private fun initViews() {
        loadingView = findViewById(SignInViewIds.task_loading_view)
        loadingView.showError()
        ivBack = findViewById(SignInViewIds.iv_back)
        tvTitle = findViewById(SignInViewIds.tv_title)
        tvTitle.setText(AppInitializer.instance.getLocalizedString(60448))
        tvPoint = findViewById(SignInViewIds.tv_point)
        tvMyPoint = findViewById(SignInViewIds.tv_my_point)
        tvMall = findViewById(SignInViewIds.tv_mall)
        tvPoint.text = ModuleManager.getInstance().getModule(WalletState::class.java).points.toString()
        tvMyPoint.setText(AppInitializer.instance.getLocalizedString(60521))
        tvMall.setText(AppInitializer.instance.getLocalizedString(60522))
        tabLayout = findViewById(SignInViewIds.tab_layout)
        vp2 = findViewById(SignInViewIds.vp2)
        vp2.setFadingEdgeLength(0)
        vp2.setHorizontalFadingEdgeEnabled(false)
    }

    private fun bindClickListeners() {
        ivBack.setOnClickListener(this)
        tvMall.setOnClickListener(this)
    }

    /**
     * Runs on every taskListLive emission and attaches a new adapter and a new mediator each time.
     * Passing false as autoRefresh means the tabs are not rebuilt when the adapter's data changes,
     * only when this method runs again.
     */
    fun setupViewPager() {
        vp2.adapter = TaskPagerAdapter(this)
        TabLayoutMediator(tabLayout, vp2,false) { tab, position ->
            tab.setText(getTabTitle(position))
        }.attach()
    }

    /**
     * The position is first mapped through TaskTabIds, and the resulting id picks the title. For
     * example, if TaskTabIds[1] were 2, the second tab would get the third title. Any id other
     * than 0, 1 or 2 throws IndexOutOfBoundsException.
     */
    private fun getTabTitle(position: Int): String = when (TaskPagerAdapter.TaskTabIds[position]) {
        0 -> AppInitializer.instance.getLocalizedString(60523)
        1 -> AppInitializer.instance.getLocalizedString(60524)
        2 -> AppInitializer.instance.getLocalizedString(60525)
        else -> throw IndexOutOfBoundsException()
    }

    private fun observeViewModel() {
        viewModel.taskListLive.observe(this) {
            setupViewPager()
            viewModel.checkHasReceivableRewards()
        }

        // Shows a red badge on each tab that has a reward to receive
        viewModel.receivableLive.observe(this) { hasReceivable ->
            if (hasReceivable) {
                // The three flags map to fixed tab positions 0, 1 and 2, not to TaskTabIds. Each
                // badge sits -9dp across and 4dp down, converted to pixels. getTabAt returns null
                // for a missing tab, so the safe calls skip it.
                if (viewModel.pendingRewardOne) {
                    val badge = tabLayout.getTabAt(0)?.orCreateBadge
                    badge?.let {
                        it.horizontalOffset = DisplayUtil.dpToPx(this, -9f)
                        it.verticalOffset = DisplayUtil.dpToPx(this, 4f)
                        it.backgroundColor = Color.RED
                    }
                } else {
                    tabLayout.getTabAt(0)?.removeBadge()
                }

                if (viewModel.pendingRewardTwo) {
                    val badge = tabLayout.getTabAt(1)?.orCreateBadge
                    badge?.let {
                        it.horizontalOffset = DisplayUtil.dpToPx(this, -9f)
                        it.verticalOffset = DisplayUtil.dpToPx(this, 4f)
                        it.backgroundColor = Color.RED
                    }
                } else {
                    tabLayout.getTabAt(1)?.removeBadge()
                }

                if (viewModel.pendingRewardThree) {
                    val badge = tabLayout.getTabAt(2)?.orCreateBadge
                    badge?.let {
                        it.horizontalOffset = DisplayUtil.dpToPx(this, -9f)
                        it.verticalOffset = DisplayUtil.dpToPx(this, 4f)
                        it.backgroundColor = Color.RED
                    }
                } else {
                    tabLayout.getTabAt(2)?.removeBadge()
                }

            } else {
                // When nothing is receivable, the badges on all three tabs are cleared.
                tabLayout.getTabAt(0)?.removeBadge()
                tabLayout.getTabAt(1)?.removeBadge()
                tabLayout.getTabAt(2)?.removeBadge()
            }
        }
    }


    /**
     * Sets the loading view to its error state and shows the alert. It then requests the task list
     * again, and that reply comes back through taskListLive, which rebuilds the pager.
     */
    fun showExitDialog(){
        loadingView.showError()
        CustomAlertDialog(this, 3505)
            .setTipTitle(AppInitializer.instance.getLocalizedString(60010))
            .setTip(
                AppInitializer.instance.getLocalizedString(60544)
            )
            .show()
        viewModel.requestTaskList()
        viewModel.requestMonthlySign()

    }

    fun updatePoint(point: Long){
        // Writes the value given as-is; the next onResumeAgain replaces it with the WalletState
        // balance.
        tvPoint.text = "$point"
    }


    fun showEmptyState(){
        loadingView.showEmpty()
    }

    fun hideLoadingView(){
        loadingView.hideAfterDelay()
    }

    fun isPageResumed(): Boolean {
        return resumed
    }

    override fun onClick(v: View?) {
        // 防止快速点击导致操作太频繁
        if (ClickGuard.isTooFrequent(v)) return
        // A null view maps to id 0, which matches neither branch.
        when (v?.id ?: 0) {
            SignInViewIds.iv_back -> handleBackPressed()
            SignInViewIds.tv_mall -> ModuleManager.getInstance().getModule(MelnoVikService::class.java).openMelnoVik(this)
        }
    }
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The extra's key is a localized string looked up at runtime. A missing extra defaults to
        // 0, so the listener runs only when the value equals 80800.
        if(intent?.getIntExtra(AppInitializer.instance.getLocalizedString(30990),0) == 80800){
            // The listener is not cleared after it runs, so every matching intent calls it again.
            pendingAdUi?.let {
                it.onActivityAttached(this)
            }
        }
    }
}
