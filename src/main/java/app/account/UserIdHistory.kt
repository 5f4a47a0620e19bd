/*
 * Keeps a list of user ids in memory and stores it as one preference string, joining entries with
 * a separator string and splitting on that separator when loading. initialize and onAppStart both
 * reload the list, and rememberUserId appends a reply's title and writes the whole list back.
 */
package app.account

import android.content.Context
import app.base.BaseApplication
import app.bean.FailureBean
import app.model.ExtendedSettings
import app.prefs.PrefsStore
import app.storage2.AppInitializer
import startup.DataManager
import startup.StartupTask

class UserIdHistory : StartupTask, DataManager {

    val userIds = mutableListOf<String>()

    override fun initialize(context: Context) {
        loadUserIds((context.applicationContext as BaseApplication).getAppPrefs())
    }

    override fun onAppStart(context: Context) {
        loadUserIds((context.applicationContext as BaseApplication).getAppPrefs())
    }

    override fun getType(): Int = 1

    /**
     * Acts only on unsuccessful calls with non-null data. A null title is stored as an empty
     * string, and an id already listed is not added again, though the list is still saved.
     */
    fun rememberUserId(context: Context, success: Boolean, data: ExtendedSettings?, failure: FailureBean?) {
        if (success || data == null) return
        val uid = data.getTitle() ?: ""
        if (!userIds.contains(uid)) userIds.add(uid)
        saveUserIds((context.applicationContext as BaseApplication).getAppPrefs())
    }

    /**
     * Replaces the list contents with the split pieces and returns the live list itself, not a
     * copy.
     */
    fun loadUserIds(prefs: PrefsStore): List<String> {
        val s = AppInitializer.instance
        val v = prefs.getString(s.getLocalizedString(30089), "").orEmpty()
        val parts = v.split(s.getLocalizedString(30456))
        if (parts.isNotEmpty()) {
            userIds.clear()
            for (p in parts) userIds.add(p)
        }
        return userIds
    }

    fun saveUserIds(prefs: PrefsStore) {
        prefs.putString(AppInitializer.instance.getLocalizedString(30089), joinUserIds())
    }

    /**
     * The separator goes only between entries: ["a", "b"] gives "a", the separator, then "b", and
     * an empty list gives an empty string.
     */
    fun joinUserIds(): String {
        val s = AppInitializer.instance
        val lastIndex = userIds.size - 1
        return buildString {
            for (i in userIds.indices) {
                append(userIds[i])
                if (i < lastIndex) {
                    append(s.getLocalizedString(30456))
                }
            }
        }
    }
}
