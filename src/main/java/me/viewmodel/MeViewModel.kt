/*
 * Backs a personal-center screen. It builds a sorted menu from account, config and module state,
 * and it fetches update info, recent browse history and feedback, posting each outcome as a
 * Boolean on its own LiveData. Four private fields cache the last seen VIP flag, feature flag,
 * feedbackFlag and replyFlag. loadInitialFlags seeds them, and checkListInfo and checkFlagInfo
 * compare fresh values against them, returning true only on a change.
 */
package me.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.UserAccountManager
import app.common.res.ColorIds
import app.common.res.IconIds
import app.common.res.StyleIds
import app.config3.AppConfigs
import app.entity.MeListEntity
import app.launch.WalletState
import app.logger.Logger
import app.login.LoginStateHandler
import app.model.AccountRecord
import app.model.Summary
import app.net.data.RBRepo
import app.storage2.AppInitializer
import app.usertips.FeedbackManager
import app.usertips.RecentBrowseHistoryStore
import app.usertips.MeTipsManager
import androidx.core.content.ContextCompat
import checkin2.CheckInPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import module.ModuleManager
import kotlin.comparisons.compareValues

class MeViewModel : ViewModel() {

    /**
     * Written only by requestUpdateInfo when a record is accepted, so it stays null until then. A
     * later rejected response keeps the previous record.
     */
    var userInfo: AccountRecord? = null
        private set

    /**
     * Compared with queryRecentFlag in checkFlagInfo, but it is seeded from
     * CheckInPresenter.isLoading and overwritten by tryToUpdateDelayUi.
     */
    private var feedbackFlag: Boolean = false

    private var replyFlag: Boolean = false

    //菜单项
    private var menuItems: MutableList<MeListEntity> = mutableListOf()

    //requestUpdateInfo 的结果
    private val mutableUpdateInfoLive = MutableLiveData<Boolean>()
    val updateInfoLive: MutableLiveData<Boolean> = mutableUpdateInfoLive

    //getFeedbackList 的结果
    private val mutableFeedbackLive = MutableLiveData<Boolean>()
    val feedbackLive: MutableLiveData<Boolean> = mutableFeedbackLive

    //requestRecentHistory 的结果
    private val mutableRecentHistoryLive = MutableLiveData<Boolean>()
    val recentHistoryLive: MutableLiveData<Boolean> = mutableRecentHistoryLive

    //异步地更新界面
    private val mutableDelayLive = MutableLiveData<Boolean>()
    val delayLive: MutableLiveData<Boolean> = mutableDelayLive

    // 仓库
    private val historyRepo = RecentBrowseHistoryStore()
    private val feedbackRepo = FeedbackManager.getInstance()

    // 状态记录
    private var lastIsVip = true
    /**
     * Both start true, so a checkListInfo call before loadInitialFlags reports no change for a VIP
     * account with featureFlag on, and the menu is not built. lastHasLogin stores
     * AppConfigs.featureFlag.
     */
    private var lastHasLogin = true

    /**
     * Posts to feedbackLive. getFeedbackList routes FeedbackManager results here.
     */
    private fun onFeedbackResult(value: Boolean) {
        mutableFeedbackLive.postValue(value)
    }
    /**
     * Posts to recentHistoryLive. requestRecentHistory routes RecentBrowseHistoryStore results here.
     */
    fun onRecentHistoryResult(value: Boolean) {
        mutableRecentHistoryLive.postValue(value)
    }

    /**
     * The style follows AppConfigs.isRtl, not the account's VIP flag.
     */
    fun menuIconStyle():Int{
        return if (isRtl()) StyleIds.vipMenuIcon else StyleIds.normalMenuIcon
    }

    fun isVipEnabled():Boolean = UserAccountManager.getInstance().isVipValid()

    /**
     * True when LoginStateHandler reports no login, or when the user is logged in but third-party
     * login is available.
     */
    fun hasPendingBinding() = !ModuleManager.getInstance().getModule(LoginStateHandler::class.java).isLoggedIn() || ModuleManager.getInstance().getModule(LoginStateHandler::class.java).isThirdPartyLoginAvailable()
    /**
     * 请求更新信息
     */
    public fun requestUpdateInfo() {
        viewModelScope.launch {
            // Posts false unless the response succeeded and carries an account record whose kind
            // exceeds the installed version code. userInfo is assigned before the post, so an
            // observer reading it on true sees the new record.
            RBRepo.fetchAppUpdateInfo { response ->
                var containsData = false
                if (response.success && response.data != null) {
                    val appNumber = AppConfigs.getInstance().versionCode
                    val userProfilePayload = response.data
                    if (userProfilePayload != null && userProfilePayload.hasAccountRecord()) {
                        val userInfoData = userProfilePayload.getAccountRecord()!!
                        // The record is adopted only when the version code is below its kind. For
                        // example, a version code of 3 with kind 5 is accepted, but kind 3 is not.
                        if (appNumber < userInfoData.kind){
                            userInfo = userInfoData
                            containsData = true
                        }
                    }
                }
                mutableUpdateInfoLive.postValue(containsData)
            }
        }
    }
    /**
     * 请求最近的历史记录
     */
    public fun requestRecentHistory() {
        viewModelScope.launch {
            historyRepo.fetchItems(::onRecentHistoryResult)
        }
    }
    /**
     * 获取反馈信息
     */
    public fun getFeedbackList() {
        viewModelScope.launch {
            feedbackRepo.fetchFeedbacks(::onFeedbackResult)
        }
    }

    /**
     * Seeds the cached state that checkListInfo and checkFlagInfo compare against. Call it before
     * them so their first result reflects a real change, not the field defaults.
     */
    fun loadInitialFlags() {
        // 简单的初始化
        lastIsVip = UserAccountManager.getInstance().isVipFlag()
        lastHasLogin = AppConfigs.getInstance().featureFlag
        feedbackFlag = ModuleManager.getInstance().getModule(CheckInPresenter::class.java).isLoading
        replyFlag = queryFeedbackFlag()
    }

    public fun isFeatureReady(): Boolean {
        return try {
            val feature = ModuleManager.getInstance().getModule(WalletState::class.java)
            // Any exception from the lookup or from isWaiting is logged and reported as not ready,
            // which hides the four conditional menu entries.
            feature.isWaiting
        } catch (e: Exception) {
            Logger.logException(e)
            false
        }
    }
    /**
     * 异步地更新界面
     */
    fun tryToUpdateDelayUi() {
        viewModelScope.launch(Dispatchers.Main) {
            var i = 0
            // 每秒检查一次加载状态，最多检查10次
            while (i < 10){
                delay(1000L)
                val isLoading = ModuleManager.getInstance().getModule(CheckInPresenter::class.java).isLoading
                // The loop ends early when isLoading differs from feedbackFlag or when
                // feedbackFlag is already true. For example, with feedbackFlag true on entry it
                // stops after the first one-second delay. If both stay false, it runs all ten
                // rounds, about ten seconds, then posts false.
                if (isLoading != feedbackFlag || feedbackFlag) {
                    feedbackFlag = isLoading
                    break
                }
                i++
            }
            // Posts the flag whether the loop broke or timed out; only a break updates
            // feedbackFlag.
            mutableDelayLive.postValue(feedbackFlag)
        }
    }

    /**
     * 状态有变化时重建菜单并返回 true
     */
    public fun checkListInfo(context: Context): Boolean {
        val isVip = UserAccountManager.getInstance().isVipFlag()
        val featureFlag = AppConfigs.getInstance().featureFlag
        // Example: the cache holds VIP true and featureFlag true, and VIP is now false. The cache
        // is updated, the menu is rebuilt and true is returned, and an immediate second call
        // returns false.
        if (isVip == lastIsVip && featureFlag == lastHasLogin) {
            return false
        }
        lastIsVip = isVip
        lastHasLogin = featureFlag
        buildMenuItems(context)
        return true
    }

    /**
     * 标记有变化时更新记录并返回 true
     */
    fun checkFlagInfo(): Boolean {
        val recentFlag = queryRecentFlag()
        val feedbackFound = queryFeedbackFlag()
        // feedbackFlag is also written by loadInitialFlags and tryToUpdateDelayUi, so a change here may come
        // from either source.
        if (recentFlag == feedbackFlag && feedbackFound == replyFlag) {
            return false
        }
        // Both cached values are replaced together, so a repeat call with unchanged sources
        // returns false.
        feedbackFlag = recentFlag
        replyFlag = feedbackFound
        return true
    }

    /**
     * A new map is built on each call, including through flagMap, so edits made by a caller are
     * not kept.
     */
    fun getFlagMap(): MutableMap<Int, Boolean> = mutableMapOf<Int, Boolean>().apply {
        put(7, queryFeedbackFlag())
        put(1, queryRecentFlag())
    }

    public fun queryFeedbackFlag(): Boolean = feedbackRepo.hasFeedback

    public fun queryRecentFlag(): Boolean = MeTipsManager.getInstance().replyFound
    /**
     * 菜单数据
     */
    fun buildMenuItems(context: Context): MutableList<MeListEntity> {
        // The returned list is menuItems itself, so a list handed out earlier is cleared and
        // refilled by the next call.
        menuItems.clear()
        val appInit = AppInitializer
        val appConfigs = AppConfigs.getInstance()
        val mainSite: String = appInit.getLocalizedString(30441)
        val siteText: String = mainSite + appConfigs.versionName
        val isReady: Boolean = isFeatureReady()

        // 根据条件添加菜单项
        if ((!UserAccountManager.getInstance().isVipFlag() || !appConfigs.featureFlag) && isReady) {
            menuItems.add(MeListEntity(1, menuIcon = IconIds.vipEntry, menuCaption = appInit.getLocalizedString(60448),null, 0, menuIconStyle()))
            menuItems.add(MeListEntity(5, menuIcon = IconIds.vipBenefitEntry, menuCaption = appInit.getLocalizedString(60449),null, 0, menuIconStyle()))
        }

        if (isReady) {
            menuItems.add(MeListEntity(0, menuIcon = IconIds.featureEntry, menuCaption = appInit.getLocalizedString(60450),null, 0, menuIconStyle()))
            menuItems.add(MeListEntity(2, menuIcon = IconIds.featureDetailEntry, menuCaption = appInit.getLocalizedString(60451),null, 0, menuIconStyle()))
        }

        menuItems.add(MeListEntity(6, menuIcon = IconIds.generalEntry, menuCaption = appInit.getLocalizedString(60365),null, 0, menuIconStyle()))
        menuItems.add(MeListEntity(7, menuIcon = IconIds.feedbackEntry, menuCaption = appInit.getLocalizedString(60375),null, 0, menuIconStyle()))
        // Only this entry carries a second text, the localized label followed by versionName,
        // drawn in ColorIds.menuSubText.
        menuItems.add(MeListEntity(8, menuIcon = IconIds.siteEntry, menuCaption = appInit.getLocalizedString(60416),siteText, ContextCompat.getColor(context, ColorIds.menuSubText), menuIconStyle()))
        menuItems.add(MeListEntity(9, menuIcon = IconIds.lastEntry, menuCaption = appInit.getLocalizedString(60391),null, 0, menuIconStyle()))

        if (menuItems.size > 1) {// 按类型排序
            // Sorting by type gives a fixed order whatever the insertion order. With every entry
            // present it is 0, 1, 2, 5, 6, 7, 8, 9. For a ready feature with a VIP and featureFlag
            // on it is 0, 2, 6, 7, 8, 9, and when not ready it is 6, 7, 8, 9.
            menuItems.sortWith(MenuItemComparator())
        }
        return menuItems
    }

    // 自定义比较器，根据类型值进行排序
    private class MenuItemComparator : Comparator<MeListEntity> {
        /**
         * Ascending by type; sortWith is stable, so equal types would keep insertion order.
         */
        override fun compare(o1: MeListEntity, o2: MeListEntity): Int {
            // 直接比较 type 值
            return compareValues(o1.type, o2.type)
        }
    }

    fun getRecentHistoryItems() :MutableList<Summary> = historyRepo.getItems()

    @get:JvmName("currentFlagMap")
    val flagMap: MutableMap<Int, Boolean>
        get() = getFlagMap()

    @get:JvmName("currentRecentHistoryItems")
    val recentHistoryItems: MutableList<Summary>
        get() = getRecentHistoryItems()

    fun getDelayLiveData(): MutableLiveData<Boolean> = delayLive

    /**
     * Alias of checkFlagInfo, so it also overwrites the cached flags.
     */
    fun refreshFlagsIfChanged(): Boolean = checkFlagInfo()

    fun refreshIfChanged(context: Context): Boolean = checkListInfo(context)

    fun isRtl() = AppConfigs.getInstance().isRtl

    companion object

}
