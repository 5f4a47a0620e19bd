/*
 * Holds the signed-in user's id, token, customer id and VIP-related flags in memory, and mirrors
 * the id values into app preferences. initialize blanks the stored id and token, and onAppStart
 * reloads the ids from preferences. updateSession applies a server reply: it updates the flags and
 * vipStatusMap, stores the ids, pushes them to analytics, config and attribution, rebuilds the
 * digit code list and records a formatted date under the user id. onAppStart and updateSession
 * both end by passing customerUserId to AppsFlyer.
 */
package app.account

import android.content.Context
import android.text.TextUtils
import app.adid.AttributionHandler
import app.analytics.AnalyticsCore
import app.base.BaseApplication
import app.bean.FailureBean
import app.config4.ConfigApplier
import app.digits.DigitKeys
import app.model.ExtendedSettings
import app.storage2.AppInitializer
import app.util.DateUtil
import com.appsflyer.AppsFlyerLib
import java.util.Locale
import startup.DataManager
import startup.StartupTask

class LoginSession : StartupTask, DataManager {

    /**
     * Last successful server reply; a failed update leaves it unchanged, so getServerData keeps
     * returning the previous one.
     */
    private var serverResponse: ExtendedSettings? = null
    /**
     * Replaced on every updateSession call, successful or not, so a success with a null failure
     * clears it.
     */
    private var failure: FailureBean? = null

    /**
     * Read through isGardaRixEnable; set from outside by setGardaRixEnable, or by updateSession
     * once vipFlag is false.
     */
    private var gardaRixEnable = false
    /**
     * Once true, the branch in updateSession that has no options can no longer switch
     * gardaRixEnable on again.
     */
    private var gardaRixUpdated = false

    var customerUserId: String? = ""
        private set
    var userId: String? = ""
        private set

    val token: String?
        get() = tokenValue

    private var tokenValue: String? = ""

    /**
     * The vipFlag value before the latest successful update; it lets updateSession detect a switch
     * from true to false.
     */
    private var previousVipFlag = true
    private var vipFlag = true

    val isVipFlag: Boolean
        get() = vipFlag

    /**
     * Returned directly by getVipStatusMap, so clearing it in place is seen by every holder of
     * that map.
     */
    private var vipStatusMap: MutableMap<Int, Boolean> = mutableMapOf()
    private var userExtras: MutableMap<String, String> = mutableMapOf()

    /**
     * Key under which updateSession writes into vipStatusMap; nothing in this class changes it.
     */
    private var currentVipType = 999

    val failure2: FailureBean?
        get() = failure

    /**
     * Replaced by a new list on each successful update, so a list obtained earlier through dicode
     * keeps the old codes.
     */
    private var digitCodes = mutableListOf<Int>()
    val dicode: List<Int>
        get() = digitCodes

    /**
     * Resets in-memory user state and blanks the stored user id and token; customerUserId and its
     * stored value are left as they are.
     */
    override fun initialize(context: Context) {
        userId = ""
        tokenValue = ""
        vipFlag = true
        serverResponse = null
        failure = null
        val app = context.applicationContext as BaseApplication
        val s = AppInitializer.instance
        app.getAppPrefs().putString(s.getLocalizedString(30038), "")
        app.getAppPrefs().putString(s.getLocalizedString(30039), "")
    }

    /**
     * Restores the three ids from preferences, falling back to empty strings, then forwards
     * customerUserId to AppsFlyer.
     */
    override fun onAppStart(context: Context) {
        val app = context.applicationContext as BaseApplication
        val s = AppInitializer.instance
        userId = app.getAppPrefs().getString(s.getLocalizedString(30038), "")
        tokenValue = app.getAppPrefs().getString(s.getLocalizedString(30039), "")
        customerUserId = app.getAppPrefs().getString(s.getLocalizedString(30731), "")
        syncAppsFlyerUserId()
    }

    override fun getType(): Int = 1

    fun clearVipStatus() {
        // Swaps in a new map before clearing the old one, so the field never points at a map that
        // is being emptied.
        if (userExtras.isNotEmpty()) {
            val old = userExtras
            userExtras = mutableMapOf()
            old.clear()
        }
        if (vipStatusMap.isNotEmpty()) vipStatusMap.clear()
    }

    fun getServerData(): ExtendedSettings? = serverResponse

    fun getVipStatusMap(): Map<Int, Boolean> = vipStatusMap

    fun isGardaRixEnable(): Boolean = gardaRixEnable

    fun setGardaRixEnable(enable: Boolean) {
        gardaRixEnable = enable
    }

    /**
     * Only a success with non-null data changes session state; every call still syncs AppsFlyer
     * and stores failure.
     */
    fun updateSession(context: Context, success: Boolean, data: ExtendedSettings?, failure: FailureBean?) {
        if (success && data != null) {
            val app = context.applicationContext as BaseApplication
            val s = AppInitializer.instance
            val KEY_USER_ID = s.getLocalizedString(30038)
            val KEY_TOKEN = s.getLocalizedString(30039)
            val CUSTOMER_USER_ID_KEY = s.getLocalizedString(30731)

            // Compares against the previous userId, before it is overwritten below; the entry for
            // currentVipType becomes true only when width is 0 and currentVipType is 1, and false
            // otherwise.
            if (TextUtils.equals(userId, data.getTitle()) || userExtras.containsKey(data.getTitle())) {
                if (data.getWidth() == 0) {
                    if (currentVipType == 1) vipStatusMap[currentVipType] = true else vipStatusMap[currentVipType] = false
                } else vipStatusMap[currentVipType] = false
            }

            // A null title or extra falls back to the stored value, so a reply without them keeps
            // the current id or token.
            userId = data.getTitle() ?: app.getAppPrefs().getString(KEY_USER_ID, "")
            tokenValue = data.getExtra() ?: app.getAppPrefs().getString(KEY_TOKEN, "")
            customerUserId = userId

            // Saved before vipFlag changes; vipFlag is true only when width is exactly 1, so a
            // width of 0 or 2 gives false.
            previousVipFlag = vipFlag
            vipFlag = (data.getWidth() == 1)

            serverResponse = data

            // checkNotNull throws if the preference fallback above returned null.
            app.getAppPrefs().putString(KEY_USER_ID, checkNotNull(userId))
            app.getAppPrefs().putString(KEY_TOKEN, checkNotNull(tokenValue))
            app.getAppPrefs().putString(CUSTOMER_USER_ID_KEY, checkNotNull(customerUserId))

            AnalyticsCore.setUserId(userId, true)
            ConfigApplier.setAuthorization(tokenValue!!)
            AttributionHandler.getInstance().reportRiskUser(vipFlag)

            // Without options, the first switch of vipFlag from true to false turns gardaRixEnable
            // on once: previous true, width 0 and gardaRixUpdated false give gardaRixEnable true
            // and gardaRixUpdated true, and later replies skip this branch. With options and
            // vipFlag false, the options value wins, defaulting to true when that chain yields
            // null.
            if (data.getOptions() == null && !vipFlag && !gardaRixUpdated && previousVipFlag != vipFlag) {
                if (!gardaRixEnable) {
                    gardaRixEnable = true
                    gardaRixUpdated = true
                }
            } else if (data.getOptions() != null && !vipFlag) {
                gardaRixEnable = data.getOptions()?.isEnabled ?: true
                gardaRixUpdated = true
            }

            // Map each character of the user id to its digit resource
            try {
                // One entry per character, in order: "a7" gives [NON_DIGIT, DIGIT_7]. An exception
                // midway is swallowed and keeps the entries added so far.
                digitCodes = mutableListOf()
                for (ch in userId!!.lowercase(Locale.ROOT).toCharArray()) {
                    val code = when (ch) {
                        '0' -> DigitKeys.DIGIT_0
                        '1' -> DigitKeys.DIGIT_1
                        '2' -> DigitKeys.DIGIT_2
                        '3' -> DigitKeys.DIGIT_3
                        '4' -> DigitKeys.DIGIT_4
                        '5' -> DigitKeys.DIGIT_5
                        '6' -> DigitKeys.DIGIT_6
                        '7' -> DigitKeys.DIGIT_7
                        '8' -> DigitKeys.DIGIT_8
                        '9' -> DigitKeys.DIGIT_9
                        else -> DigitKeys.NON_DIGIT
                    }
                    digitCodes.add(code)
                }
            } catch (_: Exception) {
            }

            // Keep up to three formatted dates stored under the user id
            val uid = data.getTitle()
            // The set is keyed by the reply's title, not by the userId that may have fallen back
            // to the stored value.
            val set = app.getAppPrefs().getStringSet(uid, HashSet<String>())!!
            // Copies into a fresh set before adding, and adds only while fewer than three entries
            // exist; a date string equal to one already stored does not grow the set. With 2
            // stored the set grows to 3; at 3 nothing is written.
            if (set.size < 3) {
                val newSet = HashSet<String>()
                newSet.addAll(set)
                newSet.add(DateUtil.formatNow(s.getLocalizedString(30946)))
                app.getAppPrefs().putStringSet(uid, newSet)
            }
        }
        // Runs on failure too, resending whatever customerUserId is already held.
        syncAppsFlyerUserId()
        this.failure = failure
    }

    /**
     * Skips null or empty ids and swallows any exception from the SDK.
     */
    fun syncAppsFlyerUserId() {
        try {
            if (!TextUtils.isEmpty(customerUserId)) {
                AppsFlyerLib.getInstance().setCustomerUserId(customerUserId)
            }
        } catch (_: Exception) {
        }
    }
}
