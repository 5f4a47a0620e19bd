/*
 * Keeps account state in the app's preference store: a user id, a rating-box flag and a capped
 * list of third-party login records. Every key comes from AppInitializer.getLocalizedString, and
 * each method reads or writes through getAppPrefs. saveLoginInfo loads the list through
 * getThirdLoginInfos, which sorts it newest first. It then lets updateAccounts replace a matching
 * entry or append a new one, and writes the whole list back. One shared instance is reached
 * through the companion.
 */
package account

import account.bean.ThirdLoginInfo
import app.api.ReportPayload
import app.base.BaseApplication
import app.storage2.AppInitializer

class AccountManager {

    /**
     * Returns whatever setUserId stored under the same key, or the default when nothing was saved.
     */
    fun getUserId(app: BaseApplication): String? {
        return app.getAppPrefs().getString(
            AppInitializer.getLocalizedString(30356),
            ""
        )
    }

    /**
     * The flag's key is the string stored under one key with a fixed suffix appended, so a
     * different stored string reads a different flag; setRatingBoxShown builds the key the same
     * way, and the two must stay in step.
     */
    fun isRatingBoxShown(app: BaseApplication): Boolean {
        val prefs = app.getAppPrefs()
        val string = app.getAppPrefs()
            .getString(AppInitializer.getLocalizedString(30038), "")
        val sb = StringBuilder()
        sb.append(string ?: "")
        sb.append(AppInitializer.getLocalizedString(30410))
        return prefs.getBoolean(sb.toString(), false)
    }

    fun getThirdLoginInfos(app: BaseApplication): List<ThirdLoginInfo> {
        val localizedString = AppInitializer.getLocalizedString(30084)
        val list =
            app.getAppPrefs().getList(localizedString, ThirdLoginInfo::class.java)
        // Sorts the returned list in place. saveLoginInfo relies on this newest-first order when
        // it trims the list.
        // Newest first
        if (list.size > 1) {
            list.sortWith(TimeComparator())
        }
        return list
    }

    /**
     * Tests only whether the key exists, without loading or parsing the list.
     */
    fun hasThirdLoginInfos(app: BaseApplication): Boolean {
        return app.getAppPrefs().contains(AppInitializer.getLocalizedString(30084))
    }

    /**
     * A null id is written as the same default that getUserId falls back to.
     */
    fun setUserId(app: BaseApplication, id: String?) {
        val prefs = app.getAppPrefs()
        prefs.putString(
            AppInitializer.getLocalizedString(30356),
            id ?: ""
        )
    }

    fun saveLoginInfo(
        app: BaseApplication,
        type: Int,
        userId: String,
        googleLoginInfo: ReportPayload.DeviceInfo?,
        facebookLoginInfo: ReportPayload.AppInfo?
    ) {
        val prefs = app.getAppPrefs()
        val key = AppInitializer.getLocalizedString(30084)
        // Without a stored list, the new record becomes the only entry; otherwise the loaded list
        // is updated in place.
        val flag = prefs.contains(key)
        var newAccounts: MutableList<ThirdLoginInfo> = ArrayList<ThirdLoginInfo>()
        if (flag) {
            val accounts = getThirdLoginInfos(app)
            newAccounts = accounts as MutableList<ThirdLoginInfo>
            // The returned list is ignored because updateAccounts changes newAccounts in place,
            // and that same object is written below.
            updateAccounts(
                newAccounts,
                userId,
                type,
                googleLoginInfo,
                facebookLoginInfo
            )
        } else {
            val currentTime = System.currentTimeMillis()
            val thirdLoginInfo = ThirdLoginInfo(currentTime, userId, googleLoginInfo, facebookLoginInfo)
            newAccounts.add(thirdLoginInfo)
        }
        val prefs2 = app.getAppPrefs()

        val localizedString = AppInitializer.getLocalizedString(30084)
        // The whole list is rewritten each time in the order updateAccounts left it, so an
        // appended record sits last until the next read sorts it.
        prefs2.putList(localizedString, newAccounts)
    }

    /**
     * A null state is stored as false, which matches isRatingBoxShown's default.
     */
    fun setRatingBoxShown(app: BaseApplication, showRatingBoxState: Boolean?) {
        val prefs = app.getAppPrefs()
        val string = app.getAppPrefs()
            .getString(AppInitializer.getLocalizedString(30038), "")
        val sb = StringBuilder()
        sb.append(string ?: "")
        sb.append(AppInitializer.getLocalizedString(30410))
        prefs.putBoolean(sb.toString(), showRatingBoxState ?: false)
    }

    /**
     * Replaces at most one entry, or trims and appends, and returns the same list object it was
     * given.
     */
    private fun updateAccounts(
        accountList: MutableList<ThirdLoginInfo>,
        userId: String,
        type: Int,
        googleLoginInfo: ReportPayload.DeviceInfo?,
        facebookLoginInfo: ReportPayload.AppInfo?
    ): List<ThirdLoginInfo> {
        for (index in 0 until accountList.size) {

            val deviceModel = googleLoginInfo?.model
            val thirdLoginInfo = accountList[index]
            var newAccount: ThirdLoginInfo
            // Both models being null counts as a match, since the safe calls give null == null;
            // with type 1 this replaces the first entry whose model is also null.
            if (deviceModel == thirdLoginInfo.googleLoginInfo?.model) {
                if (type == 1) {
                    val currentTime = System.currentTimeMillis()
                    val thirdLoginInfo2 =
                        ThirdLoginInfo(currentTime, userId, googleLoginInfo, facebookLoginInfo)
                    newAccount = thirdLoginInfo2
                    accountList[index] = newAccount
                    return accountList
                }
            }
            // Type 0 matches on the Facebook name instead, again with null equal to null; any
            // other type never matches and always falls through to appending.
            if (facebookLoginInfo?.name != accountList[index].facebookLoginInfo?.name || type != 0) {
                continue
            }
            val currentTime2 = System.currentTimeMillis()
            val thirdLoginInfo3 = ThirdLoginInfo(currentTime2, userId, googleLoginInfo, facebookLoginInfo)
            newAccount = thirdLoginInfo3
            accountList[index] = newAccount
            return accountList
        }
        // Example: a full list of five loses index 4 and gains the new record, so it stays at
        // five; a list of three just grows to four.
        val maxSize = 5
        if (accountList.size >= maxSize) {
            accountList.removeAt(maxSize - 1)
        }
        val currentTime3 = System.currentTimeMillis()
        val thirdLoginInfo4 = ThirdLoginInfo(currentTime3, userId, googleLoginInfo, facebookLoginInfo)
        accountList.add(thirdLoginInfo4)
        return accountList
    }

    /**
     * Sorts by descending time: for entries with times 100 and 200, compare(100-entry, 200-entry)
     * is positive, so the 200 entry comes first.
     */
    class TimeComparator : Comparator<ThirdLoginInfo> {
        override fun compare(first: ThirdLoginInfo, second: ThirdLoginInfo): Int {
            return compareValues(second.time, first.time)
        }
    }

    companion object {
        /**
         * Created eagerly; the instance property and getInstance (JVM name manager) both return
         * this same object.
         */
        private val INSTANCE = AccountManager()

        @JvmStatic
        val instance: AccountManager
            get() = INSTANCE

        @JvmName("manager") fun getInstance() = INSTANCE
    }
}
