package app.di

import account.AccountManager
import android.text.TextUtils
import app.account.UserAccountManager
import app.api.AppInfoPayload
import app.api.LoginRequest
import app.api.ReportPayload
import app.bean.ResponseBean
import app.config3.AppConfigs
import app.model.Snapshot
import app.net.data.QuickLoginCoroutine
import app.net.data.RBRepo
import app.net.data.fullUserInfoLogin4VisitorCoroutine
import app.net.data.fullUserInfoLoginCoroutine
import app.store.PreferenceRepository
import kotlinx.coroutines.coroutineScope
import startup.DataManagerRegistry

/**
 * The signed-in session: the sign-in requests, the payload the sign-in screens fill in, and what
 * the app knows about the account. A user id kept from an earlier run is signed in again (fast
 * login) while the splash waits.
 */
class AppComponent private constructor() {

    var startTime = 0L
        private set

    private var core: PreferenceRepository? = null

    /** The payload of the next sign-in: device, app and partner (id and password) details. */
    @get:JvmName("reportPayloadValue")
    val reportPayload = ReportPayload()

    private var authCode: String? = null
    private var oneLinkInfo: String? = null

    /** The profile of a new account (name, gender, birthday), sent with the sign-in payload. */
    inner class Session {
        var userProfile: Snapshot?
            get() = reportPayload.adInfo
            set(value) {
                reportPayload.adInfo = value
            }
    }

    fun init(core: PreferenceRepository) {
        this.core = core
        startTime = System.currentTimeMillis()
    }

    fun getReportPayload() = reportPayload

    fun getAppArgs() = reportPayload

    fun getLoginInfo() = reportPayload

    fun getSession() = Session()

    /** A kept session is signed in again in the background; a first run has none. */
    fun needsAsyncInit(): Boolean = !TextUtils.isEmpty(UserAccountManager.getInstance().currentUserId)

    suspend fun loadAsyncDetail(callback: (ResponseBean<Boolean>) -> Unit) = fastLogin(callback)

    suspend fun fastLogin(callback: (ResponseBean<Boolean>) -> Unit) = coroutineScope {
        val payload = AppInfoPayload()
        payload.bundleId = UserAccountManager.getInstance().baseApp.packageName
        QuickLoginCoroutine(callback, payload).invoke(this)
    }

    /** Signs in with what the sign-in screen put in the payload (a third-party account or an id). */
    suspend fun normalLogin(callback: (ResponseBean<Boolean>) -> Unit) = fullUserInfoLoginCoroutine(callback, reportPayload)

    suspend fun login(callback: (ResponseBean<Boolean>) -> Unit) = normalLogin(callback)

    suspend fun visitorLogin(callback: (ResponseBean<Boolean?>) -> Unit) =
        fullUserInfoLogin4VisitorCoroutine({ callback(ResponseBean(it.success, it.data, it.error)) }, reportPayload)

    /** Asks whether the Google (googleId) or Facebook (facebookId) account is bound to a user. */
    suspend fun queryBindingStatus(bindType: Int, tag: String, googleId: String?, facebookId: String?, callback: (ResponseBean<Boolean>) -> Unit) {
        val request = LoginRequest()
        request.googleId = googleId
        request.facebookId = facebookId
        RBRepo.checkAccountBindCoroutine(callback, request)
    }

    suspend fun queryIdBinding(bindType: Int, tag: String, googleId: String?, facebookId: String?, callback: (ResponseBean<Boolean?>) -> Unit) =
        queryBindingStatus(bindType, tag, googleId, facebookId) { callback(ResponseBean(it.success, it.data, it.error)) }

    /** Answers from the kept session; checkLoginStateAsync asks the server. */
    fun checkLoginState(onResult: (ResponseBean<Boolean>) -> Unit) {
        onResult(ResponseBean(isLoggedIn(), isLoggedIn(), null))
    }

    suspend fun checkLoginStateAsync(onResult: (ResponseBean<Boolean>) -> Unit) = RBRepo.fetchAndSaveUserDetail(onResult)

    fun onAuthCodeReceived(code: String?) {
        authCode = code
    }

    fun onOneLinkReceived(info: String?) {
        oneLinkInfo = info
    }

    fun isLoggedIn() = !TextUtils.isEmpty(UserAccountManager.getInstance().getUserId())

    fun isVerified() = isLoggedIn()

    fun isLoginEnabled() = true

    fun isAutoLoginEnabled() = needsAsyncInit()

    /** Signed in, but with no Google or Facebook account kept on this device (a visitor). */
    fun isThirdPartyLoginAvailable() = isLoggedIn() && !hasKeptAccounts()

    fun isNormalLoginEnabled() = hasKeptAccounts()

    /** The sign-up tab comes first while no account was ever kept on this device. */
    fun isSignupPreferred() = !hasKeptAccounts()

    fun isFeatureOn() = AppConfigs.getInstance().featureFlag

    /** The Google or Facebook id of the account signed in last, when it was of that kind. */
    val googleLatest: String?
        get() = latestAccount()?.googleLoginInfo?.model

    val facebookLatest: String?
        get() = latestAccount()?.facebookLoginInfo?.name

    private fun hasKeptAccounts() = AccountManager.getInstance().hasThirdLoginInfos(UserAccountManager.getInstance().baseApp)

    private fun latestAccount() =
        AccountManager.getInstance().getThirdLoginInfos(UserAccountManager.getInstance().baseApp).maxByOrNull { it.time }

    /** Resets every registered manager: the stored session, config and attribution state. */
    fun clearSession(callback: (() -> Unit)?) {
        DataManagerRegistry.getInstance().initializeAll()
        callback?.invoke()
    }

    companion object {
        @JvmField
        val instance = AppComponent()

        @JvmStatic
        fun getInstance() = instance
    }
}
