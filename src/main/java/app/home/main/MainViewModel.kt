package app.home.main

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import account.AccountManager
import app.account.UserAccountManager
import app.base.BaseApplication
import app.bean.FailureBean
import app.callback.ActivityCallbacks
import app.checkin.CheckInManager
import app.event.SharedEvent
import app.login.LoginStateHandler
import app.model.AccountRecord
import app.net.data.RBRepo
import app.net.model.EmptyPayload
import app.storage2.AppInitializer
import app.update.AppUpdateState
import app.usertips.FeedbackManager
import app.usertips.MeTipsManager
import checkin.model.RewardInfoEntity
import kotlinx.coroutines.launch
import module.ModuleManager

/**
 * The main screen's state: the daily check-in, the tips the tabs show, the rating prompt, the
 * VIP-zone agreement and which tab an intent opens.
 */
class MainViewModel : ViewModel() {

    private val loginDay = MutableLiveData<Boolean>()
    val loginDayLiveDataView: LiveData<Boolean> = loginDay

    private val checkIn = MutableLiveData<Boolean>()
    val checkInLiveDataView: LiveData<Boolean> = checkIn

    /** The reward of the last successful check-in. */
    val accountInfo: RewardInfoEntity?
        get() = CheckInManager.getInstance().currentSignInfo

    /** Why the last check-in failed. */
    val failureInfo: FailureBean?
        get() = CheckInManager.getInstance().lastError

    private var agreementChecked = false
    private var agreed = false

    /** Asks the server whether to offer the rating prompt, unless it was shown already. */
    fun recordLoginDay(app: BaseApplication) {
        if (AccountManager.getInstance().isRatingBoxShown(app)) return
        viewModelScope.launch {
            RBRepo.canRatingBoxCommit({ loginDay.postValue(it.success && it.data?.active == true) }, EmptyPayload())
        }
    }

    fun updateRateDialogStatus() {
        loginDay.value = false
    }

    fun refreshTips(app: BaseApplication) {
        viewModelScope.launch { MeTipsManager.instance.updateTipsInMainActivity() }
    }

    @Suppress("UNCHECKED_CAST")
    fun getCheckInStatusLive(app: BaseApplication) = app.sharedViewModel.primaryTips as LiveData<SharedEvent<Boolean>>?

    @Suppress("UNCHECKED_CAST")
    fun getTipsLiveData(app: BaseApplication) = app.sharedViewModel.secondaryTips as LiveData<SharedEvent<Boolean>>?

    @Suppress("UNCHECKED_CAST")
    fun getLoginLiveData(app: BaseApplication) = app.sharedViewModel.homeTips as LiveData<SharedEvent<Boolean>>?

    fun userCheckIn() {
        viewModelScope.launch { CheckInManager.getInstance().fetchSignDetail { checkIn.postValue(it) } }
    }

    fun isCheckedInToday() = !CheckInManager.getInstance().needsCheckIn()

    /** The check-in button stays hidden once today's check-in is done. */
    fun canShowCheckIn() = isCheckedInToday()

    /** The VIP-zone agreement has not been accepted yet. */
    fun hasPendingCheckIn() = !agreed

    fun setRateDialogShown(checked: Boolean) {
        agreementChecked = checked
    }

    fun markRateDialogShown() {
        agreed = agreementChecked
    }

    fun getUpdateRecord(): AccountRecord? = AppUpdateState.getInstance().getUpdateConfig()

    /** Whether the Me tab shows its tips mark. */
    fun initAndCheckApp(app: BaseApplication) = MeTipsManager.instance.shouldShowTips()

    fun isUserVip() = UserAccountManager.getInstance().isVipFlag

    /** The sign-in footer shows while nobody is signed in. */
    fun shouldShowFooter() = !ModuleManager.getInstance().getModule(LoginStateHandler::class.java).isLoggedIn()

    /** Opens the feedback screen, through the Me module, when a reply is waiting. */
    fun openFeedbackPage(activity: Activity) {
        if (FeedbackManager.instance.needsTips) ModuleManager.getInstance().getModule(ActivityCallbacks::class.java).onActivityReady(activity)
    }

    fun getLaunchModuleId(intent: Intent?) = intent?.getIntExtra(AppInitializer.getLocalizedString(30481), -1) ?: -1

    fun shouldOpenHome(intent: Intent?) = intent?.getBooleanExtra(AppInitializer.getLocalizedString(30112), false) ?: false

    fun isValidModuleId(moduleId: Int) = MainPagerAdapter.MODULE_POSITION_MAP.containsKey(moduleId)

    /** The tab position of the module among the shown tabs, or the first tab. */
    fun findPositionForModule(tabMap: Map<Int, Int>, moduleId: Int): Int =
        tabMap.entries.firstOrNull { it.value == moduleId }?.key ?: 0
}
