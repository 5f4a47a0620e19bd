/*
 * Supplies settings rows and publishes sign-out and VIP-zone toggle outcomes through LiveData.
 * buildSettingsList assembles rows keyed by the companion ids from localized strings, account
 * flags and the RTL setting. Toggling the VIP zone writes the account flag at once, then lets the
 * backend response overwrite it. Sign-out responses arrive through LoginStateHandler's callback
 * and are posted after a one-second wait on whichever thread delivers them.
 */
package me.viewmodel

import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.UserAccountManager
import app.base.BaseApplication
import app.bean.ResponseBean
import app.config3.AppConfigs
import app.entity.SettingsItem
import app.login.LoginStateHandler
import androidx.lifecycle.MutableLiveData
import app.net.data.RBRepo
import app.reader.resources
import app.storage2.AppInitializer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import module.ModuleManager

class SettingsViewModel : ViewModel() {

    private val signOutResultData = MutableLiveData<Boolean>()
    /**
     * Renaming the generated getter keeps it from clashing with the explicit getSignOutResult()
     * below, which has the same JVM signature.
     */
    @get:JvmName("signOutResultLive")
    val signOutResult: MutableLiveData<Boolean> = signOutResultData

    fun getSignOutResult(): MutableLiveData<Boolean> = signOutResult

    fun getGardaRixResult(): MutableLiveData<Boolean> = gardaRixResult
    private var settingsList: MutableList<SettingsItem>? = null

    /**
     * Ids identify rows, not positions: FAQ (7) is added sixth and the toggle (8) last.
     */
    companion object {
        const val ITEM_FEEDBACK = 0
        const val ITEM_ENQUIRY = 1
        const val ITEM_SHARE = 2
        const val ITEM_ABOUT_US = 4
        const val ITEM_PRIVACY_POLICY = 5
        const val ITEM_VIP_ZONE_TOGGLE = 8
        const val ITEM_ABOUT_APP = 6
        const val ITEM_FAQ = 7
    }
    /**
     * RTL layouts use vipStyle for the arrow, others normalStyle.
     */
    fun getItemArrowIcon():Int{
        return if (isRtl()) { resources.ItemStyle.vipStyle}
                else{ resources.ItemStyle.normalStyle }
    }

    /**
     * The callback's response is routed to onBackendSignOutResult, which fills signOutResult.
     */
    fun observeSignOutResult(){
        ModuleManager.getInstance().getModule(LoginStateHandler::class.java).checkLoginState {
            onBackendSignOutResult(it)
        }
    }

    private val gardaRixResultData = MutableLiveData<Boolean>()
    @get:JvmName("gardaRixResultLive")
    val gardaRixResult: MutableLiveData<Boolean> = gardaRixResultData

    /**
     * The flag is set before the request, so if the call fails the local value stays as requested;
     * gardaRixResult receives only the success flag.
     */
    fun commitUserSettingsWhenVipZToggleChanged(isGardaRixEnable:Boolean){
        UserAccountManager.getInstance().setGardaRixEnable(isGardaRixEnable)
         viewModelScope.launch {
            RBRepo.fetchVipZConfig(isGardaRixEnable) {
                if (it.success){
                    // A null data or options counts as disabled, so success with no options turns
                    // the flag off.
                    val isVipZ = it.data?.options?.isEnabled ?: false
                    UserAccountManager.getInstance().setGardaRixEnable(isVipZ)
                }
                gardaRixResultData.postValue(it.success)
            }
        }
    }

    /**
     * The list is also kept in settingsList, replacing any earlier build.
     */
    fun buildSettingsList():ArrayList<SettingsItem>{
        val settingsList = arrayListOf<SettingsItem>()
        this.settingsList = settingsList
        val pm = AppInitializer
        settingsList.add(SettingsItem(ITEM_FEEDBACK, pm.getLocalizedString(60377),null, getItemArrowIcon()))
        settingsList.add(SettingsItem(ITEM_ENQUIRY, pm.getLocalizedString(60381),null, getItemArrowIcon()))
        settingsList.add(SettingsItem(ITEM_SHARE, pm.getLocalizedString(60394),null, getItemArrowIcon()))
        settingsList.add(SettingsItem(ITEM_ABOUT_US, pm.getLocalizedString(60358),null, getItemArrowIcon()))
        settingsList.add(SettingsItem(ITEM_PRIVACY_POLICY, pm.getLocalizedString(60372),null, getItemArrowIcon()))
        settingsList.add(SettingsItem(ITEM_FAQ, pm.getLocalizedString(60465),null, getItemArrowIcon()))
        // Only this row carries a second text.
        settingsList.add(SettingsItem(ITEM_ABOUT_APP, pm.getLocalizedString(60393),pm.getLocalizedString(30965), getItemArrowIcon()))
        // The toggle row is added only for non-VIP accounts and shows the stored enable state.
        if (!UserAccountManager.getInstance().isVipFlag) {
            val isGardaRixEnable = UserAccountManager.getInstance().isGardaRixEnable
            settingsList.add(
                    SettingsItem(
                            ITEM_VIP_ZONE_TOGGLE,
                            pm.getLocalizedString(60520),
                            null,
                            getItemArrowIcon(),
                            isGardaRixEnable,
                            2
                    )
            )
        }
        return settingsList
    }

    fun isRtl():Boolean{
        return  AppConfigs.getInstance().isRtl
    }
    /**
     * The result comes from LoginStateHandler's third-party login availability.
     */
    fun isLoggedIn(app: BaseApplication): Boolean {
        return ModuleManager.getInstance().getModule(LoginStateHandler::class.java).isThirdPartyLoginAvailable()
    }




    /**
     * 后台签出结果
     * 使用线程延迟，等待数据中心读写完毕再执行监听
     */
    private fun onBackendSignOutResult(rbResponseBean: ResponseBean<Boolean>){
        // Off the main thread the wait blocks the calling thread; on it, a coroutine delay keeps
        // the UI thread free.
        if (Thread.currentThread() != Looper.getMainLooper().thread) {//非ui线程
            Thread.sleep(1000)//等待清除账户相关信息完毕
            signOutResultData.postValue(rbResponseBean.success)
        } else {//UI线程
            viewModelScope.launch(Dispatchers.Main) {//在主线程里操作
                delay(1000)//等待清除账户相关信息完毕
                signOutResultData.postValue(rbResponseBean.success)
            }
        }
    }
}
