/*
 * Drives the login screen by turning Activity calls into background requests whose results come
 * back as Booleans in MutableLiveData fields. Each request method launches a coroutine in
 * viewModelScope and hands a callback to RBRepo or the login service, and that callback writes its
 * outcome with postValue. Because of this, results may arrive off the main thread and reach
 * observers on it, and if two posts land before dispatch only the later value is seen.
 * readIntentExtra must run before isSpecialIntent means anything, and setErrorCode before
 * canNormalLogin. Most later members forward to earlier ones, either to expose the same LiveData
 * or to log analytics events.
 */
package app.login.viewmodel

import account.AccountManager
import analytics.EventDispatcher
import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.UserAccountManager
import app.base.BaseApplication
import app.bean.ResponseBean
import app.config3.AppConfigs
import app.config3.AppData
import app.config4.ConfigApplier
import app.launch.SelectionHost
import app.net.data.RBRepo
import app.storage2.AppInitializer
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData
import module.ModuleManager
import app.di.AppComponent

/**
 * ViewModel of the login screen: runs login, id-binding and config requests
 * and publishes their results through [MutableLiveData]s.
 */
class Login2ViewModel : ViewModel() {

    // ---------- intent type ----------
    var intentType: Int = 0
        /**
         * Only readIntentExtra writes this; it stays 0 when there is no intent or no extra, and
         * isSpecialIntent compares it with 20000.
         */
        private set

    // ---------- observable results ----------
    private val _loginResult = MutableLiveData<Boolean>()
    /**
     * Returns the same object as loginResultView and getHistoricalLoginData, so all three observe
     * one stream that is fed by both doFastLogin and doNormalLogin.
     */
    val loginResult: MutableLiveData<Boolean>        get() = _loginResult

    private val _bindResult = MutableLiveData<Boolean>()
    /**
     * Written only by onQueryIdBindResult, which posts nothing for an unsuccessful response, so a
     * failed query leaves the previous value in place.
     */
    val bindResult: MutableLiveData<Boolean>        get() = _bindResult

    private val _commitResult = MutableLiveData<Boolean>()
    val commitResult: MutableLiveData<Boolean>       get() = _commitResult

    private val _fastLoginResult = MutableLiveData<Boolean>()
    val fastLoginResult: MutableLiveData<Boolean>     get() = _fastLoginResult

    private val _appConfigResult = MutableLiveData<Boolean>()
    /**
     * Receives true only when the fetched config is non-null and reports success; a null config
     * and a failed one both post false.
     */
    val appConfigResult: MutableLiveData<Boolean>     get() = _appConfigResult

    private val _configLoaded = MutableLiveData<Boolean>()
    /**
     * Signals that the post-login fetch finished, not that it succeeded, because
     * doGetConfigAfterLogin posts true on both branches.
     */
    val configLoaded: MutableLiveData<Boolean>       get() = _configLoaded

    /**
     * Resolved once when the ViewModel is built and reused by the status, fast-login and binding
     * calls.
     */
    private val loginService = AppComponent.getInstance()

    // ---------- error code ----------
    var errorCode: Int = -1

    // ---------- public API (called by Activity) ----------

    /** Fetches the app config from remote. */
    fun initAppConfig(app: BaseApplication) {
        viewModelScope.launch {
            // A null config is replaced by a failed ResponseBean so handleConfigResponse always
            // gets a bean, while the LiveData reflects only success.
            RBRepo.fetchAppConfig { config ->
                AppConfigs.getInstance().handleConfigResponse(app, config ?: ResponseBean(false, null, null))
                _appConfigResult.postValue(config?.success == true)
            }
        }
    }

    /** Returns true if the user is logged in. */
    fun isLoggedIn(): Boolean = loginService.isLoggedIn()

    /** Queries whether fast login is possible. */
    fun canFastLogin(app: BaseApplication): Boolean =
        AccountManager.getInstance().hasThirdLoginInfos(app)

    // ---------- intent extraction ----------

    /** Extracts the intent type extra. */
    fun readIntentExtra(intent: Intent?) {
        // The extra's key comes from the localized string table by numeric id; a null intent or an
        // absent extra both give 0.
        intentType = intent?.getIntExtra(AppInitializer.instance.getLocalizedString(30760), 0) ?: 0
    }

    // ---------- analytics ----------

    fun logEvent30228(context: Activity) { EventDispatcher.logEventWithName(context, AppInitializer.instance.getLocalizedString(30228)) }
    /**
     * Each logEvent method looks up its event name in the localized string table by the id in its
     * name and dispatches it against the given Activity.
     */
    fun logEvent30232(context: Activity) { EventDispatcher.logEventWithName(context, AppInitializer.instance.getLocalizedString(30232)) }
    fun logEvent30229(context: Activity) { EventDispatcher.logEventWithName(context, AppInitializer.instance.getLocalizedString(30229)) }
    fun logEvent30240(context: Activity) { EventDispatcher.logEventWithName(context, AppInitializer.instance.getLocalizedString(30240)) }
    fun logEvent30241(context: Activity) { EventDispatcher.logEventWithName(context, AppInitializer.instance.getLocalizedString(30241)) }
    fun logEvent30233(context: Activity) { EventDispatcher.logEventWithName(context, AppInitializer.instance.getLocalizedString(30233)) }
    fun logEvent30236(context: Activity) { EventDispatcher.logEventWithName(context, AppInitializer.instance.getLocalizedString(30236)) }
    fun logEvent30237(context: Activity) { EventDispatcher.logEventWithName(context, AppInitializer.instance.getLocalizedString(30237)) }
    fun logEvent30231(context: Activity) { EventDispatcher.logEventWithName(context, AppInitializer.instance.getLocalizedString(30231)) }
    fun logEvent30215(context: Activity) { EventDispatcher.logEventWithName(context, AppInitializer.instance.getLocalizedString(30215)) }
    fun logEvent30230(context: Activity) { EventDispatcher.logEventWithName(context, AppInitializer.instance.getLocalizedString(30230)) }
    fun logEvent30242(context: Activity) { EventDispatcher.logEventWithName(context, AppInitializer.instance.getLocalizedString(30242)) }
    fun logEvent30243(context: Activity) { EventDispatcher.logEventWithName(context, AppInitializer.instance.getLocalizedString(30243)) }

    /** Fast-login attempt. */
    fun doFastLogin() {
        viewModelScope.launch {
            // Posts the response's success flag into the same stream as normal login, so observers
            // cannot tell which path produced a value.
            loginService.fastLogin { response ->
                _loginResult.postValue(response.success)
            }
        }
    }

    /** Normal login attempt. */
    fun doNormalLogin() {
        viewModelScope.launch {
            AppComponent.getInstance().normalLogin { response ->
                _loginResult.postValue(response.success)
            }
        }
    }

    /** Queries the id binding status; the result goes to [bindResult]. */
    fun queryIdBindingStatus(bindType: Int, backendTokenId: String, mimiId: String?, carrierCode: String?) {
        viewModelScope.launch {
            // The member reference sends the response through onQueryIdBindResult, which filters
            // out failures before bindResult is touched.
            loginService.queryBindingStatus(bindType, backendTokenId, mimiId, carrierCode, ::onQueryIdBindResult)
        }
    }

    /** Commits the referrer and the GP order. */
    fun commitRefAndGPOrder(app: BaseApplication) {
        // The selection tag is read before the coroutine starts, so the value current at call time
        // is reported even if it changes later.
        val gpJson = ModuleManager.getInstance().getModule(SelectionHost::class.java).selectionTag
        viewModelScope.launch {
            // Token and user id are read from the app's account manager when the coroutine runs,
            // not when this method is called.
            RBRepo.reportAttribution(app.getUserAccountManager().getToken(), app.getUserAccountManager().getUserId(), gpJson) {
                _commitResult.postValue(it.success)
            }
        }
    }

    /** Fetches the config after login and stores it into AppConfigs. */
    fun doGetConfigAfterLogin() {
        viewModelScope.launch {
            RBRepo.fetchTaskList {
                // On failure nothing is stored and the previously set AppData stays in AppConfigs.
                if (it.success) {
                    val card = it.data
                    // A missing card gives enabled false and an empty name, so AppData is still
                    // built and stored whenever the response succeeds.
                    val enabled = card?.isEnabled ?: false
                    val name = it.data?.name.orEmpty()
                    // The host resolved from the name is joined with the account id; for example,
                    // if resolveHost returns "h" and accountId is "7", value is "h7", and a
                    // missing accountId leaves just "h".
                    val value = ConfigApplier.resolveHost(name) + (it.data?.credentials?.accountId ?: "")
                    val appData = AppData().apply {
                        this.name = name
                        this.enabled = enabled
                        this.value = value
                    }
                    AppConfigs.getInstance().setAppData(appData)
                }
                _configLoaded.postValue(true)
            }
        }
    }

    // ---------- simple accessors ----------
    fun isSpecialIntent(): Boolean = intentType == 20000
    /**
     * Needs both the service flag and an accepted code; with the default errorCode of -1 this
     * returns false even when normal login is enabled.
     */
    fun canNormalLogin(): Boolean = loginService.isNormalLoginEnabled() && (errorCode == 0 || errorCode == 133)
    fun isSdkInitialized() = UserAccountManager.getInstance().isVipValid()
    fun isFeatureEnabled() = AppComponent.getInstance().isFeatureOn()

    val isLoggedIn: Boolean @JvmName("loggedIn") get() = isLoggedIn()
    val isSpecialIntent: Boolean @JvmName("specialIntent") get() = isSpecialIntent()
    val isLoginComplete: Boolean get() = isSpecialIntent()
    val isSdkInitialized: Boolean @JvmName("sdkInitialized") get() = isSdkInitialized()
    fun isBiometricEnabled() = isSdkInitialized()
    fun isVisitorLoggedIn() = isLoggedIn()
    val isRtl: Boolean get() = AppConfigs.getInstance().isRtl

    /**
     * Renamed so it does not collide with the getter generated for intentType, which also compiles
     * to getIntentType.
     */
    @JvmName("intentTypeValue") fun getIntentType() = intentType
    /**
     * Renamed so it does not collide with the setter generated for the public errorCode property.
     */
    @JvmName("updateErrorCode") fun setErrorCode(code: Int) { errorCode = code }

    /**
     * These properties and the getters below return the backing objects themselves, not copies, so
     * every alias observes the same stream.
     */
    val bindResultView: MutableLiveData<Boolean> get() = _bindResult
    val loginResultView: MutableLiveData<Boolean> get() = _loginResult
    val appConfigResultView: MutableLiveData<Boolean> get() = _appConfigResult
    val commitResultView: MutableLiveData<Boolean> get() = _commitResult
    val fastLoginResultView: MutableLiveData<Boolean> get() = _fastLoginResult
    val configLoadedView: MutableLiveData<Boolean> get() = _configLoaded
    fun getBindingStatusData() = _bindResult
    fun getHistoricalLoginData() = _loginResult
    fun getAppConfigData() = _appConfigResult
    fun getOrderCommitData() = _commitResult
    fun getThirdLoginData() = _fastLoginResult
    fun getConfigAfterLoginData() = _configLoaded

    fun getThirdLoginInfoList(app: BaseApplication) = AccountManager.getInstance().getThirdLoginInfos(app)
    /**
     * Runs the binding query, so its outcome arrives in bindResult rather than loginResult.
     */
    fun requestLogin(bindType: Int, backendTokenId: String, mimiId: String?, carrierCode: String?) =
        queryIdBindingStatus(bindType, backendTokenId, mimiId, carrierCode)
    fun selectHistoricalAccountLogin() = doNormalLogin()
    fun retryLogin() = doFastLogin()
    fun commitRefAndGpOrder(app: BaseApplication) = commitRefAndGPOrder(app)

    /**
     * Each click or lifecycle handler forwards to one logEvent method and logs nothing else.
     */
    fun onGoogleLoginClick(context: Activity) = logEvent30228(context)
    fun onFacebookLoginClick(context: Activity) = logEvent30232(context)
    fun onIdLoginClick(context: Activity) = logEvent30229(context)
    fun onGoogleSignedIn(context: Activity) = logEvent30240(context)
    fun onSignInError(context: Activity) = logEvent30241(context)
    fun onLoginFailed(context: Activity) = logEvent30233(context)
    fun onAppConfigLoaded(context: Activity) = logEvent30236(context)
    fun onExitSdk(context: Activity) = logEvent30237(context)
    fun attach(context: Activity) = logEvent30231(context)
    fun detach(context: Activity) = logEvent30215(context)
    fun trackGoogleClick(context: Activity) = logEvent30230(context)
    fun trackFacebookClick(context: Activity) = logEvent30242(context)
    fun trackVisitorClick(context: Activity) = logEvent30243(context)
    /**
     * These reuse other handlers, so showLoading and trackGoogleSignedIn log the same event, as do
     * hideLoading and trackLoginError.
     */
    fun showLoading(context: Activity) = onGoogleSignedIn(context)
    fun trackGoogleSignedIn(context: Activity) = onGoogleSignedIn(context)
    fun hideLoading(context: Activity) = onSignInError(context)
    fun trackLoginError(context: Activity) = onSignInError(context)
    fun trackLoginFailed(context: Activity) = onLoginFailed(context)
    fun trackLoginSucceeded(context: Activity) = onAppConfigLoaded(context)

    // ---------- internal write helpers ----------
    private fun onQueryIdBindResult(data: ResponseBean<Boolean>) {
        // A successful response posts true only when its data is exactly true; null data posts
        // false.
        if (data.success) _bindResult.postValue(data.data == true)
    }

}
