/*
 * Keeps the device advertising id and caches it in the user preferences, with a second stored flag
 * that records when a platform lookup has finished. fetchAdvertisingId reads both cached values
 * first and returns early if either is set. Otherwise it asks AdvertisingIdClient, stores a
 * non-empty id and marks the lookup done. init wraps that call and then sets isLoaded. The lookup
 * must run off the main thread, and one shared instance is reached through getInstance.
 */
package app.adid

import android.content.Context
import android.os.Looper
import android.text.TextUtils
import app.base.BaseApplication
import app.logger.Logger
import app.storage2.AppInitializer
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import startup.DataManager
import startup.StartupTask

class AdvertisingIdManager : StartupTask, DataManager {

    /**
     * Starts empty and is filled from the cache or the platform; hasGaid treats null and empty
     * alike.
     */
    var gaid: String? = ""
        private set
    var lookupDone: Boolean = false
        private set

    val hasGaid: Boolean
        get() = !TextUtils.isEmpty(gaid)

    override fun getType(): Int = 5

    /** Set once the start sequence has looked the advertising id up. */
    var isLoaded: Boolean = false
        private set

    /** The advertising id keys the session when there is one. */
    val userId: String?
        get() = gaid

    val isSyncNeeded: Boolean
        get() = hasGaid

    fun getCacheValue(): String? = gaid

    /** Looks the advertising id up; the start sequence calls it off the main thread. */
    fun init(app: BaseApplication) {
        fetchAdvertisingId(app)
        // A main-thread call throws before this line, so isLoaded stays false; a failure logged
        // inside the fetch still sets it.
        isLoaded = true
    }

    override fun onAppStart(context: Context) = Unit

    override fun initialize(context: Context) = Unit

    fun fetchAdvertisingId(context: Context) {

        // The check sits outside the try, so this exception reaches the caller instead of the
        // logger; the platform call below blocks.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            throw IllegalStateException()
        }

        try {

            gaid = loadCachedGaid(context)
            lookupDone = loadLookupDoneFlag(context)

            // A finished earlier lookup ends here even if it found no id, so an empty cached id is
            // never refreshed.
            if (lookupDone) {
                return
            }

            if (hasGaid) {
                return
            }

            val adInfo: AdvertisingIdClient.Info = AdvertisingIdClient
                    .getAdvertisingIdInfo(context)

            gaid = adInfo.id

            // Only a non-empty id is cached, but the done flag below is set either way, so a null
            // id is not asked for again.
            if (hasGaid) {
                saveGaid(context, gaid!!)
            }

            markLookupDone(context)

        } catch (e: Exception) {
            // Any failure skips markLookupDone, so the next call retries the platform lookup.
            Logger.logException(e)
        }
    }

    /**
     * The flag and the id sit under two different keys from AppInitializer; each load and save
     * pair must use the same key.
     */
    fun loadLookupDoneFlag(context: Context): Boolean {

        val application: BaseApplication = context.applicationContext as BaseApplication

        return application.userPrefs
            .getBoolean(AppInitializer.instance.getLocalizedString(30037), false)
    }

    /**
     * Sets the in-memory flag as well as the stored one, so later checks within this run agree
     * with the preferences.
     */
    fun markLookupDone(context: Context) {

        this.lookupDone = true

        val application: BaseApplication = context.applicationContext as BaseApplication

        application.userPrefs
            .putBoolean(AppInitializer.instance.getLocalizedString(30037), true)
    }

    fun loadCachedGaid(context: Context): String? {

        val application: BaseApplication = context.applicationContext as BaseApplication

        return application.userPrefs.getString(AppInitializer.instance.getLocalizedString(30036), "")
    }

    fun saveGaid(context: Context, gaid: String) {

        val application: BaseApplication = context.applicationContext as BaseApplication

        application.userPrefs
            .putString(AppInitializer.instance.getLocalizedString(30036), gaid)
    }

    companion object {

        private val instance = AdvertisingIdManager()

        fun getInstance(): AdvertisingIdManager = instance
    }
}
