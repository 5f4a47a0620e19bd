package startup

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.base.BaseApplication
import app.bean.ResponseBean
import app.config3.AppConfigs
import app.logger.Logger
import app.update.AppUpdateState
import java.lang.ref.WeakReference

/**
 * The splash screen's state while the start runs: whether startup is ready, what the sign-in at
 * start answered, and so where the splash goes next.
 */
class SplashViewModel : ViewModel() {

    /** Posted once the start's sign-in has answered. */
    val loginMutable = MutableLiveData<Boolean>()

    /** Posted with the user's answer to the terms: true agreed, false refused. */
    val complianceMutable = MutableLiveData<Boolean>()

    private var activity = WeakReference<Activity>(null)
    private var ready = false
    private var preloaded = false
    private var loading = false
    private var bound = false
    private var launched = false
    private var loginResponse: ResponseBean<Boolean>? = null

    /** Binds the splash; from now on the app counts the splash as shown. */
    fun attach(activity: Activity) {
        this.activity = WeakReference(activity)
        (activity.application as BaseApplication).markSplashShown()
    }

    /** Binds the splash again when startup had already run before it opened. */
    fun attachObserver(activity: Activity) = attach(activity)

    /** Keeps the splash bound while another screen opens on top of it. */
    fun attachActivity(activity: Activity) = attach(activity)

    /** Starts a new wait: nothing ready, loading, an app-open ad pending on a first launch. */
    fun prepare() {
        ready = false
        loading = true
        launched = false
        val app = activity.get()?.application as? BaseApplication
        preloaded = app != null && app.isOpenAdEnabled() && AppConfigs.getInstance().isIgnoreErrors
    }

    /** Binds the splash that handles the sign-in result; later calls keep the first one. */
    fun bindOnce(activity: Activity) {
        if (bound) return
        bound = true
        attach(activity)
    }

    fun markReady() {
        ready = true
    }

    fun isReady() = ready

    /** The splash this state belongs to is gone or leaving. */
    fun isExpired(): Boolean {
        val splash = activity.get() ?: return true
        return splash.isFinishing || splash.isDestroyed
    }

    fun isPreloaded() = preloaded

    fun releaseAds() {
        preloaded = false
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun saveLoginResponse(response: ResponseBean<Boolean>?) {
        loginResponse = response
    }

    /**
     * A start with no kept session (no sign-in answer) is a new user, and so is a sign-in that
     * answers true; a sign-in that answers false or fails is a returning user.
     */
    fun isNewUser(): Boolean {
        val response = loginResponse ?: return true
        return response.data == true
    }

    fun isAuthenticated() = loginResponse?.success == true

    /** Whether the start link carries an invitation to bind an account first. */
    fun hasInvitation() = false

    fun needsUpdate() = AppUpdateState.getInstance().isUpdateNeeded()

    /** The code the sign-in failed with, or 130 (sign in again) when it gave none. */
    fun getTargetCode() = loginResponse?.error?.httpOrServerType ?: 130

    /** The code the splash reports when it cannot go on: sign in again. */
    fun getFallbackCode() = 130

    fun isTestMode() = AppConfigs.getInstance().isTrialBuild

    fun route(activity: Activity, effectiveCode: Int, targetCode: Int) {
        Logger.logMessage("$effectiveCode/$targetCode")
    }

    fun launchApp(app: BaseApplication) {
        launched = true
    }

    fun trackLoginDuration(activity: Activity, millis: Long) {
        Logger.logMessage(millis.toString())
    }

    fun onVisitorReady(activity: Activity) {
        loading = false
    }

    fun onVisitorFailed(activity: Activity) {
        loading = false
    }
}
