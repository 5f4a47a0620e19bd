/*
 * Backs the signup screen. Each public request method launches a coroutine in viewModelScope,
 * calls RBRepo or the repository from AppComponent, and posts a Boolean outcome from the callback
 * to one of the LiveData pairs. doGetConfigAfterLogin and initAppConfig write into the shared
 * AppConfigs instance before they post, so observers see that state already updated. The menu
 * entries are built on first read and then cached. The functions at the end return the same
 * LiveData and results under other names.
 */
package app.login.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.base.BaseApplication
import app.bean.ResponseBean
import app.config3.AppConfigs
import app.config3.AppData
import app.config4.ConfigApplier
import app.launch.SelectionHost
import app.net.data.RBRepo
import app.signup.SignupItem
import app.storage2.AppInitializer
import d8.DrawableRes
import d8.SignupBackgrounds
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData
import module.ModuleManager
import app.di.AppComponent

/**
 * Each request reports its outcome through a public read-only view of a private MutableLiveData,
 * and runs in viewModelScope, so it is cancelled once this ViewModel is cleared.
 */
class SignupViewModel : ViewModel() {
    private val repository = AppComponent.getInstance()
    private val visitorLoginMutable = MutableLiveData<Boolean>()
    val visitorLoginResult: MutableLiveData<Boolean> = visitorLoginMutable

    private val appConfigMutable = MutableLiveData<Boolean>()
    val appConfigResult: MutableLiveData<Boolean> = appConfigMutable
    private val bindStatusMutable = MutableLiveData<Boolean>()
    val bindStatus: MutableLiveData<Boolean> = bindStatusMutable
    private val queryIdBindMutable = MutableLiveData<Boolean>()
    val queryIdBindResult: MutableLiveData<Boolean> = queryIdBindMutable
    /**
     * Cache behind menuItems; it stays empty until the first read fills it.
     */
    private var menuItemList: MutableList<SignupItem> = ArrayList()

    private val commitOrderMutable = MutableLiveData<Boolean>()
    val commitOrderResult: MutableLiveData<Boolean> = commitOrderMutable

    private val configLoadedMutable = MutableLiveData<Boolean>()
    val configLoaded: MutableLiveData<Boolean> = configLoadedMutable

    /**
     * The selection tag is read synchronously, before the coroutine starts. The callback posts
     * only result.isSuccess, so observers learn whether the report went through but get none of
     * its data.
     */
    fun commitRefAndGPOrder(app: BaseApplication) {
        val module = ModuleManager.getInstance().getModule(SelectionHost::class.java)
        val gpJson = module.getSelectionTag()
        viewModelScope.launch {
            RBRepo.reportAttribution(
                token = app.getUserAccountManager().getToken(),
                userId = app.getUserAccountManager().getUserId(),
                urlSelect = gpJson
            ) { result ->
                commitOrderMutable.postValue(result.isSuccess)
            }
        }
    }

    fun doGetConfigAfterLogin() {
        viewModelScope.launch {
            RBRepo.fetchTaskList { result ->
                if (result.isSuccess) {
                    val bean = result.data
                    // A null bean counts as disabled, so enabled is true only when data exists and
                    // its flag is set.
                    val enabled = bean != null && bean.isEnabled
                    val name = bean?.getName() ?: ""
                    // Missing account appends nothing to the value
                    val id: String? = bean?.getAccount()?.getAccountId()
                    val appData: AppData = AppData()
                    appData.name = name
                    appData.enabled = enabled
                    // The value joins the host resolved from the name with the account id. For
                    // example, a resolved host "h/" and id "42" give "h/42".
                    appData.value = ConfigApplier.resolveHost(name) + id.orEmpty()
                    AppConfigs.Companion.getInstance().setAppData(appData)
                }
                // This runs after both success and failure, so it signals that the fetch finished,
                // not that it succeeded.
                configLoadedMutable.postValue(true)
            }
        }
    }

    val menuItems: List<SignupItem>
        get() {
            // The list is rebuilt only while empty. Later reads return the same two entries, with
            // ids 0 and 2, which are built from localized strings.
            if (!menuItemList.isEmpty()) return menuItemList
            val initializer: AppInitializer = AppInitializer.instance
            menuItemList.add(
                SignupItem(0, DrawableRes.loginIcon, initializer.getLocalizedString(30735), SignupBackgrounds.primary)
            )
            menuItemList.add(
                SignupItem(2, DrawableRes.phoneIcon, initializer.getLocalizedString(60093), SignupBackgrounds.secondary)
            )
            return menuItemList
        }

    fun initAppConfig(app: BaseApplication) {
        viewModelScope.launch {
            RBRepo.fetchAppConfig { result ->
                AppConfigs.Companion.getInstance().handleConfigResponse(app, result ?: ResponseBean(false, null, null))
                // Posts false when the result is null or failed.
                appConfigMutable.postValue(result?.isSuccess == true)
            }
        }
    }

    fun visitorLogin() {
        viewModelScope.launch {
            repository.visitorLogin(::onVisitorLogin)
        }
    }

    /**
     * Passed as a function reference to the repository, which calls it when the request completes.
     */
    private fun onVisitorLogin(result: ResponseBean<Boolean?>) {
        visitorLoginMutable.postValue(result.isSuccess)
    }

    private fun onQueryIdBindResult(data: ResponseBean<Boolean?>) {
        // A failed query posts nothing, so observers keep their last value. A successful query
        // with null data posts false.
        if (data.isSuccess) {
            queryIdBindMutable.postValue(data.data == true)
        }
    }

    fun queryIdBindingStatus(backendTokenIndex: Int, backendTokenId: String, tokenSegment: String?, backendTokenToken: String?) {
        viewModelScope.launch {
            repository.queryIdBinding(backendTokenIndex, backendTokenId, tokenSegment, backendTokenToken,
                ::onQueryIdBindResult)
        }
    }

    /**
     * The distinct JvmName values stop these functions clashing on the JVM with the getters Kotlin
     * generates for the properties of the same name.
     */
    @JvmName("queryIdBindResultLive") fun getQueryIdBindResult() = queryIdBindResult
    @JvmName("visitorLoginResultLive") fun getVisitorLoginResult() = visitorLoginResult
    @JvmName("configLoadedLive") fun getConfigLoaded() = configLoaded
    @JvmName("appConfigResultLive") fun getAppConfigResult() = appConfigResult
    @JvmName("commitOrderResultLive") fun getCommitOrderResult() = commitOrderResult
    @JvmName("bindStatusLive") fun getBindStatus() = bindStatus
    @JvmName("menuItemList") fun getMenuItems() = menuItems
    /**
     * Differs from commitRefAndGPOrder only in letter case and forwards to it unchanged.
     */
    fun commitRefAndGpOrder(app: BaseApplication) = commitRefAndGPOrder(app)
    fun queryIdBinding(backendTokenIndex: Int, backendTokenId: String, tokenSegment: String?, backendTokenToken: String?) =
        queryIdBindingStatus(backendTokenIndex, backendTokenId, tokenSegment, backendTokenToken)

    companion object
}
