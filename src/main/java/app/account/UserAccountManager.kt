/*
 * Process-wide facade over one LoginSession and one UserIdHistory: startup calls go to both, reads
 * go to the session, and server replies pass through both before being published. There are two
 * update paths. updateServerData posts the session's server data to a LiveData, while
 * updateAndNotify skips that and instead pushes the user id to AppsFlyer and sends device info.
 * Several properties and @JvmName functions expose the same values under different names.
 */
package app.account

import android.content.Context
import analytics.EventDispatcher
import app.base.BaseApplication
import app.bean.FailureBean
import androidx.lifecycle.MutableLiveData
import app.logger.Logger
import app.model.ExtendedSettings
import app.storage2.AppInitializer
import app.update.SessionTimer
import app.util.DateUtil
import com.appsflyer.AppsFlyerLib
import startup.DataManager
import startup.DataManagerRegistry
import startup.StartupTask

class UserAccountManager : StartupTask, DataManager {

    /**
     * getInstance, instance and sharedInstance all return the single INSTANCE created when the
     * class loads.
     */
    companion object {
        private val INSTANCE = UserAccountManager()
        fun getInstance(): UserAccountManager = INSTANCE
        @JvmField val instance = INSTANCE
        @JvmField val sharedInstance = INSTANCE
    }

    /**
     * Written with postValue, so observers get the value later on the main thread, and quick
     * successive posts may deliver only the last one.
     */
    private val serverDataLive = MutableLiveData<ExtendedSettings?>()

    val serverDataObservable: MutableLiveData<ExtendedSettings?>
        get() = serverDataLive

    private val session = LoginSession()
    private val userIdHistory = UserIdHistory()

    /**
     * Session first, then history; each reads its own preferences.
     */
    override fun initialize(context: Context) {
        session.initialize(context)
        userIdHistory.initialize(context)
    }

    override fun onAppStart(context: Context) {
        session.onAppStart(context)
        userIdHistory.onAppStart(context)
    }

    override fun getType(): Int = 2

    fun clearVipStatus() {
        session.clearVipStatus()
    }

    /**
     * Application object taken from DataManagerRegistry, used as the context for both update
     * paths.
     */
    val baseApp: BaseApplication
        get() = DataManagerRegistry.getInstance().getAppContext()

    fun getServerData(): ExtendedSettings? = session.getServerData()

    val customerIds: String?
        get() = session.customerUserId

    val failure: FailureBean?
        get() = session.failure2

    fun getServerTime(): Long = SessionTimer.getInstance().getTotalElapsed()

    val token: String?
        get() = session.token

    @JvmName("tokenValue")
    fun getToken(): String? = session.token

    val currentUserId: String?
        get() = session.userId

    val userId: String?
        get() = session.userId

    @JvmName("userIdValue")
    fun getUserId(): String? = session.userId

    @JvmName("failureValue")
    fun getFailure(): FailureBean? = session.failure2

    val customerUserId: String?
        get() = session.customerUserId

    fun getDigitCodes(): List<Int> = session.dicode

    val serverDataLive2: MutableLiveData<ExtendedSettings?>
        get() = serverDataObservable

    /**
     * Formats the server timestamp with a pattern taken from a localized string; with no server
     * data it formats 0.
     */
    val expireTimeText: String
        get() {
            val data = session.getServerData()
            val validity = data?.getTimestamp() ?: 0L
            val s = AppInitializer.instance
            val patternKey = s.getLocalizedString(30691)
            return DateUtil.format(patternKey, validity)
        }

    val isVipFlag: Boolean
        get() = session.isVipFlag

    @JvmName("vipFlag")
    fun isVipFlag(): Boolean = session.isVipFlag

    val vipStatusMap: Map<Int, Boolean>
        get() = session.getVipStatusMap()

    val isGardaRixEnable: Boolean
        get() = session.isGardaRixEnable()

    @JvmName("gardaRixEnable")
    fun isGardaRixEnable(): Boolean = session.isGardaRixEnable()

    /**
     * True only when there is server data whose timestamp is later than the SessionTimer elapsed
     * total and whose height is 2. A timestamp of 5000 with 4000 elapsed and height 2 gives true;
     * height 1, or 6000 elapsed, gives false.
     */
    val isVipValid: Boolean
        get() {
            val data = session.getServerData()
            val validity = data?.getTimestamp() ?: 0L
            return validity > getServerTime() && data != null && data.getHeight() == 2
        }

    @JvmName("vipValid")
    fun isVipValid(): Boolean = isVipValid

    /**
     * Same result as isVipValid.
     */
    fun hasReadAccess(): Boolean = isVipValid

    fun setGardaRixEnable(e: Boolean) {
        session.setGardaRixEnable(e)
    }

    /**
     * History is updated before the session; after a failed reply, the posted value is the
     * previous server data, or null if there was none.
     */
    fun updateServerData(success: Boolean, data: ExtendedSettings?, failure: FailureBean?) {
        userIdHistory.rememberUserId(baseApp, success, data, failure)
        session.updateSession(baseApp, success, data, failure)
        serverDataLive.postValue(session.getServerData())
    }

    /**
     * Each external call is wrapped on its own, so an AppsFlyer failure still lets device info be
     * sent; exceptions are logged, not rethrown. Observers of serverDataLive are not notified on
     * this path.
     */
    fun updateAndNotify(success: Boolean, data: ExtendedSettings?, failure: FailureBean?) {
        userIdHistory.rememberUserId(baseApp, success, data, failure)
        session.updateSession(baseApp, success, data, failure)
        try {
            AppsFlyerLib.getInstance().setCustomerUserId(currentUserId)
        } catch (e: Exception) {
            Logger.logException(e)
        }
        try {
            EventDispatcher.sendDeviceInfo(baseApp)
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }
}
