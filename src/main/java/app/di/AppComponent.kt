package app.di

import android.text.TextUtils
import app.account.UserAccountManager
import app.api.AppInfoPayload
import app.bean.ResponseBean
import app.net.data.QuickLoginCoroutine
import app.store.PreferenceRepository
import kotlinx.coroutines.coroutineScope
import startup.DataManagerRegistry

/**
 * The signed-in session at start: a user id kept from an earlier run is signed in again
 * (fast login) while the splash waits.
 */
class AppComponent private constructor() {

    var startTime = 0L
        private set

    private var core: PreferenceRepository? = null

    fun init(core: PreferenceRepository) {
        this.core = core
        startTime = System.currentTimeMillis()
    }

    /** A kept session is signed in again in the background; a first run has none. */
    fun needsAsyncInit(): Boolean = !TextUtils.isEmpty(UserAccountManager.getInstance().currentUserId)

    suspend fun loadAsyncDetail(callback: (ResponseBean<Boolean>) -> Unit) = coroutineScope {
        val payload = AppInfoPayload()
        payload.bundleId = UserAccountManager.getInstance().baseApp.packageName
        QuickLoginCoroutine(callback, payload).invoke(this)
    }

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
