/*
 * Hosts the tabbed home screen: a ViewPager2 with swiping turned off is paired with a TabLayout
 * built from MainPagerAdapter's position-to-module map. Tab clicks move the pager and page changes
 * move the tabs, and the shared selectedTab and selectedPosition fields stop each side from
 * echoing back into the other. MainViewModel sends check-in, tips, login and config results
 * through LiveData, and handleEvent routes them by event id to dialogs, the floating check-in
 * button and tab icons. Each resume re-derives footer and tab visibility from account state, and a
 * second back press within 1500 ms ends every activity and the process.
 */
package com.galsanex.poptoon

import app.login.LoginController
import checkin2.CheckInPresenter
import app.launch.SelectionHost
import app.event.SharedEvent
import app.viewutil.OverScrollHelper
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.activity.PortraitActivity
import app.dialog.CheckInDialog
import app.dialog.LoadingDialog
import app.dialog.RatingDialog
import app.dialog.UpdateDialog
import app.home.main.MainPagerAdapter
import app.home.main.MainViewModel
import app.image.IconRowBinder
import app.image.ToastUtil
import app.storage2.AppInitializer
import account.AccountManager
import animation2.WobbleAnimator
import com.google.android.material.tabs.TabLayout
import items.ItemListStore
import module.ModuleManager
import itemlist.ItemListDialog
import app.activity.ActivityStack
import app.account.UserAccountManager
import java.util.ArrayList

/**
 * Serves as its own click listener for the FAB and the footer, and as the callback of the
 * CheckInDialog it builds after a successful check-in.
 */
class MainActivity : PortraitActivity(), View.OnClickListener, CheckInDialog.CheckInCallback {

    // CheckInDialog 的回调：打开签到
    override fun onConfirm() {
        // Reached from the CheckInDialog created in the check-in observer, because that dialog is
        // given this activity through setCallback(this).
        ModuleManager.getInstance().getModule(CheckInPresenter::class.java).openCheckIn(this)
    }

    /** 1. ViewModel 懒加载 */
    private val viewModel: MainViewModel by lazy {
        // Scoped to this activity through ViewModelProvider and created on first access, which
        // happens in bindObservers during onBaseCreate.
        ViewModelProvider(this)[MainViewModel::class.java]
    }

    /**
     * Set in initViews only when the ViewPager2 is found; while it is null, getTabIconRes returns
     * a default icon and setupTabs returns early.
     */
    private var pagerAdapter: MainPagerAdapter? = null

    private var checkInDialog: CheckInDialog? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Built once in initViews and shown when the module 5 tab is picked while a check-in is
     * pending; its callback is wired in bindObservers.
     */
    private var agreeDialog: AgreeDialog? = null
    private var itemListDialog: ItemListDialog? = null
    private var updateDialog: UpdateDialog? = null

    private var fabView: ImageView? = null
    /**
     * Runs the FAB's wobble animation; it is paused whenever the FAB is hidden and cancelled in
     * onBaseDestroy.
     */
    private var fabController: WobbleAnimator? = null

    private var footerLayout: ConstraintLayout? = null
    private var bannerLayout: ConstraintLayout? = null
    private var mainTitle: TextView? = null
    private var subTitle: TextView? = null
    private var viewPager: ViewPager2? = null
    private var tabLayout: TabLayout? = null
    /**
     * Holds the tabs in adapter order, filled by setupTabs; updateTabBadgeFive changes the icon of
     * the last entry, and selectCategoryTab scans the entries by tag.
     */
    private var tabs: MutableList<TabLayout.Tab> = ArrayList<TabLayout.Tab>()

    /**
     * Page last chosen through the tab listener; -1 means none yet, so the first onPageSelected
     * always syncs the tab.
     */
    private var selectedPosition = -1
    /**
     * Passed to the picker from the agreement callback; onActivityResult refreshes the agreement
     * dialog only when this code comes back.
     */
    private val requestCode = 1000
    private var selectedTab: TabLayout.Tab? = null
    /**
     * Epoch milliseconds of the previous back press; it starts at 0, so the first press always
     * shows the toast.
     */
    private var backPressTime: Long = 0

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)
        setContentView(R.layout.activity_m2)
        // Views must be looked up before bindObservers, which attaches listeners to fabView and
        // footerLayout and a callback to agreeDialog; in the other order those safe calls would
        // find null and attach nothing.
        initViews()
        bindObservers()
        // Skipped when recreating from saved state, so the tips request runs only on a fresh
        // start.
        if (savedInstanceState == null) {
            loadInitialData()
        }

        observeLoginState()
    }

    override fun isFullScreen2(): Boolean {
        return true
    }

    override fun onFirstResume() {
        super.onFirstResume()
        viewModel.openFeedbackPage(this)
    }

    private fun observeLoginState() {
        viewModel.recordLoginDay(getBaseApp())
        viewModel.loginDayLiveDataView.observe(this) { aBoolean: Boolean ->
            if (aBoolean == true) {
                // Stores the rating box as shown before showDialogAndRefresh displays RatingDialog
                // and updates the ViewModel's rating status.
                AccountManager.getInstance().setRatingBoxShown(getBaseApp(), true)
                showDialogAndRefresh()
            }
        }
    }

    override fun onSaveState(savedInstanceState: Bundle) {

    }

    override fun onRestoreState(savedInstanceState: Bundle) {

    }

    /**
     * Dismisses each dialog this activity holds in a field and cancels the FAB animation; only
     * agreeDialog and selectedTab are also set to null.
     */
    override fun onBaseDestroy() {
        super.onBaseDestroy()
        selectedTab = null
        agreeDialog?.dismiss()
        checkInDialog?.dismiss()
        updateDialog?.dismiss()
        loadingDialog?.dismiss()
        itemListDialog?.dismiss()
        agreeDialog = null
        fabController?.cancel()
    }

    private fun initViews() {
        viewPager = findViewById<ViewPager2>(R.id.viewPager)
        tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        fabView = findViewById<ImageView>(R.id.fab)
        footerLayout = findViewById<ConstraintLayout>(R.id.footer)
        mainTitle = findViewById<TextView>(R.id.mainTitle)
        subTitle = findViewById<TextView>(R.id.subTitle)
        mainTitle?.text = AppInitializer.getLocalizedString(60006)
        subTitle?.text = AppInitializer.getLocalizedString(60007)
        bannerLayout = findViewById<ConstraintLayout>(R.id.bannerLayout)
        viewPager?.let { vp ->
            vp.offscreenPageLimit = 5
            vp.isUserInputEnabled = false // 关闭左右滑动
            //关闭 ViewPager2 的边缘渐变
            vp.setFadingEdgeLength(0)
            vp.isHorizontalFadingEdgeEnabled = false
            OverScrollHelper.disableOverScroll(vp)
            pagerAdapter = MainPagerAdapter(this)
            vp.setAdapter(pagerAdapter)
        }
        // Created before setupTabs registers the tab listener that reads it.
        agreeDialog = AgreeDialog(this)
        setupTabs()
        // Needs the layout to contain R.id.fab, because the !! assertion throws otherwise.
        fabController = WobbleAnimator(fabView!!)
        bannerLayout?.let { IconRowBinder.setIcons(it, UserAccountManager.getInstance().getDigitCodes()) }

    }

    /**
     * Looks up the module id for a page position in POSITION_MODULE_MAP and picks that module's
     * icon; for example, a position mapped to module 2 gets i3_tab_module_2. A module id not
     * listed here, or a position absent from the map (null), goes to the else branch and throws
     * IndexOutOfBoundsException, so a new module needs its own case.
     */
    private fun getTabIconRes(position: Int): Int {
        if (pagerAdapter == null) {
            return R.drawable.anz
        }
        val moduleId = MainPagerAdapter.POSITION_MODULE_MAP[position]

        when (moduleId) {
            0 -> return R.drawable.anz
            2 -> return R.drawable.i3_tab_module_2
            1 -> return R.drawable.i3_tab_module_1
            99 -> return R.drawable.ces
            5 -> return R.drawable.i3_tab_module_5
            7 -> return R.drawable.i3_tab_module_7
            8 -> return R.drawable.i3_tab_module_8
            else -> throw IndexOutOfBoundsException()
        }
    }

    /**
     * Builds one tab per adapter page, wires the tabs and the pager to follow each other, then
     * chooses the starting page. Tabs whose position is not a key of tabPositionMap are still
     * added but hidden with GONE, so tab indexes always match page indexes.
     */
    private fun setupTabs() {
        selectedTab = null
        tabs.clear()
        if (tabLayout == null || viewPager == null || pagerAdapter == null) return
        val tabCount = pagerAdapter!!.itemCount

        for (i in 0..<tabCount) {

            val tab = tabLayout!!.newTab().also { tb ->
                // 1) 把 int 资源塞过去
                tb.setIcon(getTabIconRes(i))
                // 给 tab 打 tag，方便后面 selectCategoryTab 识别
                tb.setTag(MainPagerAdapter.POSITION_MODULE_MAP[i])
                tabs.add(tb)
                // Added without selecting it, so no selection event fires before the listener is
                // attached.
                tabLayout!!.addTab(tb, false)

                val position = i
                if (pagerAdapter!!.tabPositionMap.containsKey(position)) {
                    tb.view.visibility = View.VISIBLE
                } else {
                    tb.view.visibility = View.GONE
                }
            }
        }

        // 2. Tab 点击
        tabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Ignores the tab that is already current; this also makes the
                // selectTab(selectedTab) call below return here at once instead of looping.
                if (selectedTab != null && tab == selectedTab) {
                    return
                }
                // A null tab is treated as position 0.
                val position = if (tab != null) tab.position else 0
                val moduleId = MainPagerAdapter.POSITION_MODULE_MAP[position]
                // Module 5 is gated: while a check-in is pending, the agreement dialog is shown
                // and the previously selected tab is selected again, so the pager does not move.
                if (moduleId == 5 && viewModel.hasPendingCheckIn() && agreeDialog != null) {
                    if (agreeDialog != null) {
                        agreeDialog!!.show()
                    }
                    if (selectedTab != null) {
                        tabLayout!!.selectTab(selectedTab)
                    }
                    return
                }
                // selectedPosition is set before setCurrentItem so that onPageSelected sees equal
                // positions and does not select the tab a second time.
                selectedPosition = position
                selectedTab = tab
                updateFooterVisibility()
                pagerAdapter!!.refreshFragment(selectedPosition)
                viewPager!!.setCurrentItem(selectedPosition, false)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        // 3. ViewPager2 滑动 -> 同步 Tab
        viewPager!!.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            /**
             * 这里的回调前
             * onPageScrollStateChanged
             * 开始先回调一次 state = 1；
             * 当你一松手
             * 还没真正揭晓下一页就回调2
             * 看到下一页就回调0
             * @param state
             */
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            // ViewPager2 scroll states are 0 idle, 1 dragging and 2 settling, so the tab animates
            // smoothly unless the user is dragging.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (tabLayout == null || viewPager == null || pagerAdapter == null) {
                    return
                }
                // Syncs the tab only when the page change did not come from the tab listener,
                // which it detects by the positions differing, and only when that page has a tab.
                if (selectedPosition != position && position < tabLayout!!.getTabCount()) {
                    val smooth = (viewPager!!.getScrollState() == 0) || (viewPager!!.getScrollState() == 2)
                    // Assigned before selectTab so that onTabSelected sees the same tab and
                    // returns, leaving the pager as it is.
                    selectedTab = tabLayout!!.getTabAt(position)
                    tabLayout!!.selectTab(selectedTab, smooth)
                }
            }
        }
        )

        // 4. 默认选中的页
        val modulePosition = MainPagerAdapter.MODULE_POSITION_MAP[8]
        // The module 8 tab counts as shown only for a VIP user whose tabPositionMap holds its
        // position. If module 8 has a position but the tab is not shown, page 1 opens; otherwise
        // page 0 opens, as it does for a VIP user who has that tab.
        val vipTabShown = if (UserAccountManager.getInstance().isVipFlag()) pagerAdapter!!.tabPositionMap.containsKey(modulePosition) else false
        if (modulePosition != null && !vipTabShown) {
            viewPager!!.setCurrentItem(1, false)
        } else {
            viewPager!!.setCurrentItem(0, false)
        }
        // Moves the tab indicator to the page just chosen, since setCurrentItem was called before
        // any tab was selected.
        tabLayout!!.setScrollPosition(viewPager!!.getCurrentItem(), 0f, true)
    }

    /**
     * A FAB tap shows a loading dialog and asks the ViewModel to check in, and the
     * checkInLiveDataView observer dismisses it when the result arrives. A footer tap starts login
     * with code 600000, which onActivityResult here does not act on.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fab -> {
                // Each tap builds a new LoadingDialog and replaces the field.
                loadingDialog = LoadingDialog(this)
                loadingDialog!!.setMessage(AppInitializer.getLocalizedString(60109))
                loadingDialog!!.show()
                //签到动作
                viewModel.userCheckIn()
            }

            R.id.footer -> ModuleManager.getInstance().getModule(LoginController::class.java).startLoginForResult(this, 600000)
        }
    }

    private fun loadInitialData() {
        viewModel.refreshTips(getBaseApp())
    }

    /** 2. 绑定点击事件与 LiveData 观察 */
    private fun bindObservers() {
        // FAB 一键签到
        fabView?.setOnClickListener(this)
        footerLayout?.setOnClickListener(this)
        // All three event streams go through handleEvent, which dispatches by eventId; a stream
        // the ViewModel returns as null is skipped by the safe call.
        viewModel.getCheckInStatusLive(getBaseApp())?.observe(this) { handleEvent(it) }
        viewModel.getTipsLiveData(getBaseApp())?.observe(this) { handleEvent(it) }
        viewModel.getLoginLiveData(getBaseApp())?.observe(this) { handleEvent(it) }
        viewModel.checkInLiveDataView.observe(this) { aBoolean: Boolean ->
            loadingDialog?.dismiss()
            if (aBoolean == true) {
                // Hides the FAB with opFrom 0, so lastOpFrom becomes 0 rather than 99 and a later
                // book-count event may show the FAB again.
                setFabVisibility(0, 0, false)
                val bean = viewModel.accountInfo
                checkInDialog = CheckInDialog(this, 1).also {
                    it.setDialogTitle(AppInitializer.getLocalizedString(60080))
                    .setTip(AppInitializer.getLocalizedString(60081))
                    .setImageUrl(bean?.rewardIcon)
                    .setReward(bean?.rewardName)
                    .setCallback(this)
                    .show()
                }
            } else {
                val bean = viewModel.failureInfo
                val errorCode = bean?.httpOrServerType
                // Maps the failure type to a message key: 1900 gives 60537, 102 gives 60538, and
                // anything else, including a null failureInfo, gives 60539.
                val errorKey: Int = when (errorCode) {
                    1900 -> 60537
                    102 -> 60538
                    else -> 60539
                }
                ToastUtil.showToast(this, AppInitializer.getLocalizedString(errorKey))
            }
        }

        if (agreeDialog != null) {
            agreeDialog!!.setCallback(object : AgreeDialog.CheckCallback {
                // Saves the checkbox state, then either jumps to the module 5 tab if the user has
                // checked in today, or opens the picker with mode 2 and this activity's request
                // code; the picker's result comes back through onActivityResult, which refreshes
                // this dialog.
                override fun onChecked(isChecked: Boolean) {
                    viewModel.setRateDialogShown(isChecked)
                    if (viewModel.isCheckedInToday()) {
                        selectCategoryTab()
                    } else {
                        val today = AppInitializer.getLocalizedString(30923)
                        val hint = AppInitializer.getLocalizedString(30924)
                        val obtainTypes = ArrayList<Int>()
                        obtainTypes.add(406)
                        ModuleManager.getInstance().getModule(SelectionHost::class.java).showPicker(
                            this@MainActivity,
                            2,
                            requestCode,
                            today,
                            hint,
                            obtainTypes
                        )
                    }
                }
            })
        }
    }

    /** 3. 统一事件处理 */
    private fun handleEvent(event: SharedEvent<Boolean>) {
        // 20000 may open the update dialog, 20001 the item list, 20002 may show the FAB, and 20003
        // or 20004 refresh the last tab's icon; any other id is ignored.
        when (event.eventId) {
            20000 -> handleConfigReady(event.data)
            20001 -> handleItemsReady(event.data)

            20002 -> handleBookCountReady(event.data)
            20003, 20004 -> handleBookCountReady2()
        }
    }

    private fun showDialogAndRefresh() {
        RatingDialog(this).show()
        viewModel.updateRateDialogStatus()
    }

    private fun updateFooterVisibility() {
        val visibility = if (viewModel.shouldShowFooter()) View.VISIBLE else View.GONE
        // Returns without touching the view when its visibility already matches; a null footer is
        // skipped by the safe call below.
        if (footerLayout != null && visibility == footerLayout!!.visibility) {
            return
        }
        footerLayout?.setVisibility(visibility)
    }

    /**
     * Caller tag from the last setFabVisibility call; handleBookCountReady does not show the FAB
     * while it is 99, and -1 means no call yet.
     */
    private var lastOpFrom = -1

    /**
     * When asked to show the FAB but canShowCheckIn is true, it hides the FAB instead. Otherwise
     * it shows the FAB and resumes a running animator, or starts one only if the animator is not
     * paused, so an animator that is paused and not running stays as it is.
     */
    fun setFabVisibility(opFrom: Int,  type: Int, visibility: Boolean) {
        // Recorded before the null check, so the tag is kept even when there is no FAB.
        lastOpFrom = opFrom
        if (fabView == null) return
        if (visibility) {
            if (viewModel.canShowCheckIn()) {
                fabController?.pause()
                fabView?.setVisibility(View.GONE)
            } else {
                fabView?.setVisibility(View.VISIBLE)
                if (fabController != null && fabController!!.isRunning()) {
                    fabController?.resume()
                } else if (fabController != null && !fabController!!.isPaused()) {
                    fabController?.startAnimation()
                }
            }
        } else {
            fabController?.pause()
            fabView?.setVisibility(View.GONE)
        }
    }

    private fun handleConfigReady(success: Boolean?) {
        if (success == true) {
            // A new UpdateDialog is built from the ViewModel's update record each time a
            // successful config event arrives.
            updateDialog = UpdateDialog(this, viewModel.getUpdateRecord())
            updateDialog!!.show()
        }
    }

    /**
     * 处理列表数据就绪事件
     */
    private fun handleItemsReady(ready: Boolean?) {
        if (ready == true) {
            // The list dialog opens only when the store has items at the moment the event arrives.
            if (ItemListStore.getInstance().hasItems()) {
                itemListDialog = ItemListDialog(this, ItemListStore.getInstance().getItems())
                itemListDialog?.show()
            }
        }
    }

    private fun handleBookCountReady(ready: Boolean?) {
        // For example, after a check-in set lastOpFrom to 0, a true event calls
        // setFabVisibility(-1, 0, true), which also resets lastOpFrom to -1.
        if (ready == true && lastOpFrom != 99) {
            setFabVisibility(-1, 0, true)
        }
    }

    private fun handleBookCountReady2() {
        updateTabBadgeFive()
    }

    // 根据 viewModel 状态切换该 tab 的图标
    private fun updateTabBadgeFive() {
        // Changes the icon of the last tab in tabs, whatever module it holds, according to
        // initAndCheckApp.
        if (tabs.size > 0) {
            val tag = tabs.last()
            tag.setIcon(if (viewModel.initAndCheckApp(getBaseApp())) R.drawable.eb else R.drawable.ces)
        }
    }

    // 根据会员状态显示或隐藏对应 tab
    private fun updateTabBadgeOne() {
        // Shows the module 8 tab only for a VIP user whose tabPositionMap holds its position, and
        // hides it otherwise; nothing changes when module 8 has no position or the tab has no
        // view.
        if (this.tabs.isNotEmpty() && tabLayout != null && pagerAdapter != null) {
            val pos = MainPagerAdapter.MODULE_POSITION_MAP[8]
            if (pos == null) {
                return
            }
            if (UserAccountManager.getInstance().isVipFlag() && pagerAdapter!!.tabPositionMap.containsKey(pos)) {
                var tab = tabLayout!!.getTabAt(pos)
                val badgeId = tab?.view
                if (badgeId == null) {
                    return
                }
                badgeId.visibility = View.VISIBLE
            } else {
                var tab = tabLayout!!.getTabAt(pos)
                val badgeId = tab?.view
                if (badgeId == null) {
                    return
                }
                badgeId.visibility = View.GONE
            }
        }
    }

    private fun updateTabBadgeFive2() {
        // Same pattern for module 5, but the tab is shown only for a non-VIP user with
        // isGardaRixEnable on and the position in tabPositionMap.
        if (this.tabs.isNotEmpty() && tabLayout != null && pagerAdapter != null) {
            val pos = MainPagerAdapter.MODULE_POSITION_MAP[5]
            if (pos == null) {
                return
            }
            if ((!UserAccountManager.getInstance().isVipFlag() && pagerAdapter!!.tabPositionMap.containsKey(pos) && UserAccountManager.getInstance().isGardaRixEnable())) {
                var tab = tabLayout!!.getTabAt(pos)
                val badgeId = tab?.view
                if (badgeId == null) {
                    return
                }
                badgeId.visibility = View.VISIBLE
            } else {
                var tab = tabLayout!!.getTabAt(pos)
                val badgeId = tab?.view
                if (badgeId == null) {
                    return
                }
                badgeId.visibility = View.GONE
            }
        }
    }

    private fun updateTabBadgeSeven() {
        // Same pattern for module 7, shown only for a VIP user whose tabPositionMap holds its
        // position.
        if (this.tabs.isNotEmpty() && tabLayout != null && pagerAdapter != null) {
            val pos = MainPagerAdapter.MODULE_POSITION_MAP[7]
            if (pos == null) {
                return
            }
            if (UserAccountManager.getInstance().isVipFlag() && pagerAdapter!!.tabPositionMap.containsKey(pos)) {
                var tab = tabLayout!!.getTabAt(pos)
                val badgeId = tab?.view
                if (badgeId == null) {
                    return
                }
                badgeId.visibility = View.VISIBLE
            } else {
                var tab = tabLayout!!.getTabAt(pos)
                val badgeId = tab?.view
                if (badgeId == null) {
                    return
                }
                badgeId.visibility = View.GONE
            }
        }
    }

    override fun onBasePause() {
        super.onBasePause()
        // Pauses the animation only while the FAB is visible; a hidden FAB's animator was already
        // paused by setFabVisibility.
        if (fabView != null && fabController != null) {
            if (fabView!!.getVisibility() == View.VISIBLE) {
                fabController!!.pauseIfPlaying()
            }
        }
    }

    override fun onBaseResume() {
        super.onBaseResume()
        if (fabView != null) {
            if (fabView!!.getVisibility() == View.VISIBLE) {
                // On resume, a visible FAB keeps animating only for a VIP user; for any other user
                // it is hidden.
                if (viewModel.isUserVip()) {
                    fabController?.resumeIfPaused()
                }else{
                    fabView?.setVisibility(View.GONE)
                }
            }
        }
        // Recomputed on every resume so the footer and tab visibility match the account state at
        // that moment.
        updateFooterVisibility()
        updateTabBadgeFive()
        updateTabBadgeFive2()
        updateTabBadgeSeven()
        updateTabBadgeOne()
    }

    override fun onBaseBackPressed() {
        // For example, a press at 10000 ms shows the toast and stores 10000; a press at 11200 ms
        // is within 1500 ms, so the app ends every activity, finishes, and kills its own process;
        // a press at 11600 ms would instead show the toast again and reset the time.
        if (System.currentTimeMillis() - this.backPressTime <= 1500) {
            ActivityStack.finishAll(this)
            finish()
            Process.killProcess(Process.myPid())
        } else {
            Toast.makeText(this, AppInitializer.getLocalizedString(60002), Toast.LENGTH_SHORT).show()
            this.backPressTime = System.currentTimeMillis()
        }
    }

    private fun selectCategoryTab() {
        val size = tabs.size
        for (i in 0..<size) {
            val tab = tabs[i]
            // A tab without a tag counts as 0, and only the tab tagged with module 5 is handled.
            val tabType: Any = tab.getTag() ?: 0
            if (tabType != 5) continue
            // Because selectedTab is set first, the selectTab call below makes onTabSelected
            // return at once, which is why the fragment and the pager are updated directly here.
            selectedTab = tab
            // The !! requires module 5 to have an entry in MODULE_POSITION_MAP.
            val position = MainPagerAdapter.MODULE_POSITION_MAP[tabType]!!
            pagerAdapter?.refreshFragment(position)
            viewPager?.setCurrentItem(position, false)
            tabLayout?.selectTab(tab)
            viewModel.markRateDialogShown()
            if (agreeDialog != null) {
                agreeDialog!!.dismiss()
            }
            break
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the picker's request code refreshes the agreement dialog; other results, such as
        // the login started from the footer, are left to the superclass.
        if (requestCode == this.requestCode && agreeDialog != null) {
            agreeDialog!!.refresh()
        }
    }

    /** 7. Intent 唤醒 */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Acts only on an activity that is already created. A home intent is stored and jumps to
        // the page that findPositionForModule picks from tabPositionMap, or from an empty map when
        // there is no adapter; any other intent returns to page 0 and requests tips again.
        if(isCreated){
            val moduleId = viewModel.getLaunchModuleId(intent)
            if (viewModel.shouldOpenHome(intent)){
                setIntent(intent)
                if (viewModel.isValidModuleId(moduleId)) {
                    var tabMap = if (pagerAdapter != null) pagerAdapter!!.tabPositionMap else null
                    if (tabMap == null) tabMap = mutableMapOf<Int, Int>()
                    val tabIndex = viewModel.findPositionForModule(tabMap, moduleId)
                    // setCurrentItem triggers onPageSelected, which selects the matching tab.
                    viewPager?.setCurrentItem(tabIndex, false)
                }
            }else{
                viewPager?.setCurrentItem(0, false)
                loadInitialData()
            }
        }
    }

    companion object {
        /**
         * Both names delegate unchanged to the starters below.
         */
        fun openWithBundle(activity: Activity, bundleKey: String?, bundle: Bundle?) = startWithBundle(activity, bundleKey, bundle)

        fun openAutoSelected(activity: Activity, moduleId: Int) = startWithModule(activity, moduleId)

        fun startWithModule(activity: Activity, moduleId: Int) {
            val intent = Intent(activity, MainActivity::class.java)
            // Both starters set the same boolean extra; this one also puts the module id under a
            // second key.
            intent.putExtra(AppInitializer.getLocalizedString(30112), true)
            intent.putExtra(AppInitializer.getLocalizedString(30481), moduleId)
            activity.startActivity(intent)
        }

        fun startWithBundle(activity: Activity, bundleKey: String?, bundle: Bundle?) {
            val intent = Intent(activity, MainActivity::class.java)
            intent.putExtra(AppInitializer.getLocalizedString(30112), true)
            // The bundle is attached only when it is non-null and the key is non-empty; otherwise
            // the activity starts without it.
            if (bundle != null && !TextUtils.isEmpty(bundleKey)) {
                intent.putExtra(bundleKey, bundle)
            }
            activity.startActivity(intent)
        }
    }
}
