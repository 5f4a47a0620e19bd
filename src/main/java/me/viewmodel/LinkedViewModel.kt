/*
 * Runs account-linking actions, each launching a coroutine in viewModelScope that calls RBRepo or
 * the LoginStateHandler module and posts the callback's outcome to one of five LiveData channels
 * for observers. queryBindStatus stores the Google and Facebook ids that doAccountMerge later
 * sends, so the bind query should come before a merge. loginType and loggedIn are cached fields
 * set synchronously by setLoginType and refreshLoggedIn. showLoginError turns the account
 * manager's last failure code into a localized toast.
 */
package me.viewmodel

import app.account.UserAccountManager
import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.storage2.AppInitializer
import app.net.data.RBRepo
import kotlinx.coroutines.launch
import app.login.LoginStateHandler
import app.api.ReportPayload
import module.ModuleManager
import app.image.ToastUtil

class LinkedViewModel : ViewModel() {
    private val bindStatus = MutableLiveData<Int>()
    val bindStatusView = bindStatus
    private val googleBindResult = MutableLiveData<Boolean>()
    val googleBindResultView = googleBindResult
    private val userInfoSet = MutableLiveData<Boolean>()
    val userInfoSetView = userInfoSet
    private val mergeResult = MutableLiveData<Boolean>()
    val mergeResultView = mergeResult

    private val normalLoginResult = MutableLiveData<Boolean>()
    val normalLoginResultView = normalLoginResult
    var loginType = 0
        private set
    private var loggedIn = false
    /**
     * Updated only by queryBindStatus; doAccountMerge sends whatever values were last stored here.
     */
    private var googleId = ""
    private var facebookId = ""
    fun bindFBGoogleInfo(
        googleLoginInfo: ReportPayload.DeviceInfo?,
        facebookLoginInfo: ReportPayload.AppInfo?
    ) {
        viewModelScope.launch {
            RBRepo.loginWithSocial(
                facebookLoginInfo,
                googleLoginInfo
            ) {
                googleBindResult.postValue(it.success)
            }
        }
    }

    fun checkUserInfoAlreadySet() {
        val userId = UserAccountManager.getInstance().userId
        viewModelScope.launch {
            RBRepo.checkUserInfoAlreadySet(userId) {
                if (it.success) {
                    userInfoSet.postValue(it.data!!)
                } else {
                    userInfoSet.postValue(false)
                }
            }
        }
    }

    fun doAccountMerge() {
        // The ids are read before launching, so the request uses the values current at call time
        // even if queryBindStatus changes them while the coroutine is pending.
        val f = facebookId
        val g = googleId
        viewModelScope.launch {
            RBRepo.loginWithFacebookGoogle(
                f,
                g
            ) {
                mergeResult.postValue(it.success)
            }
        }
    }

    fun doNormalLogin() {
        viewModelScope.launch {
            val loginStateHandler = ModuleManager.getInstance().getModule(
                LoginStateHandler::class.java
            )
            loginStateHandler.checkLoginStateAsync {
                normalLoginResult.postValue(it.success)
            }
        }
    }

    fun showLoginError(context: Activity) {
        val failure = UserAccountManager.getInstance().failure
        // A null failure, or any code not listed, falls to the else branch and uses its default
        // string resource.
        val errorRes: Int = when (failure?.httpOrServerType) {
            0 -> 60155
            1201 -> 60137
            1202 -> 60138
            1203 -> 60139
            1204 -> 60140
            1205 -> 60141
            1206 -> 60142
            else -> 60436
        }
        ToastUtil.showToast(
            context,
            AppInitializer.getLocalizedString(errorRes)
        )
    }

    /**
     * Same as queryBindStatus, which also records the ids for a later merge.
     */
    fun setAccountIds(googleId: String?, facebookId: String?) = queryBindStatus(googleId, facebookId)

    /**
     * The JvmName avoids a JVM signature clash between this property's getter and the
     * isLoginTypeOne() function.
     */
    @get:JvmName("loginTypeOne")
    val isLoginTypeOne: Boolean
        get() = isLoginTypeOne()

    @get:JvmName("loggedInNow")
    val isLoggedIn: Boolean
        get() = isLoggedIn()

    fun isLoginTypeOne(): Boolean {
        return loginType == 1
    }

    fun isLoggedIn(): Boolean {
        // Returns the value cached by the last refreshLoggedIn call; before the first call it is
        // false.
        return loggedIn
    }

    fun queryBindStatus(googleId: String?, facebookId: String?) {
        // A null argument keeps the previously stored id, but the request below still receives the
        // raw arguments, nulls included.
        this.facebookId = facebookId ?: this.facebookId
        this.googleId = googleId ?: this.googleId
        viewModelScope.launch {
            RBRepo.bindThirdParty(googleId, facebookId) { result ->
                // 1: request failed, 2: data is true, 3: data is not true
                bindStatus.postValue(
                    when {
                        // For example, success with data true posts 2; success with data false or
                        // null posts 3; any failure posts 1.
                        result.success -> {
                            if (result.data == true) {
                                2
                            } else {
                                3
                            }
                        }

                        else -> 1
                    }
                )
            }
        }
    }

    fun setLoginType(intent: Intent?) {
        // A null intent or a missing extra both leave loginType at 0.
        loginType = intent?.getIntExtra(
            AppInitializer.getLocalizedString(30757), 0
        ) ?: 0
    }

    fun refreshLoggedIn() {
        loggedIn = ModuleManager.getInstance().getModule(
            LoginStateHandler::class.java
        ).isThirdPartyLoginAvailable()
    }

    companion object
}
