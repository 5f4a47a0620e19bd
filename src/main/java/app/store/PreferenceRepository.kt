/*
 * Keeps one shared instance that lazily opens six private-mode preference stores, each named by a
 * localized string and built on the application held by AppContext. attachApplication must run
 * before any store is first used, because creating a store reads that application. It then opens
 * every store except the reader store, which opens on first access to readerStore. Each call to
 * obtain or getInstance passes the instance to DataManagerRegistry, and the initialize callback
 * writes two settings defaults.
 */
package app.store

import android.content.Context
import app.base.BaseApplication
import app.prefs.PrefsStore
import app.storage2.AppInitializer
import com.galsanex.bizlibrary.architecture.AppContext
import startup.DataManager
import startup.DataManagerRegistry

/**
 * Central access point for the app's preference stores.
 */
class PreferenceRepository : DataManager {
    companion object {
        /**
         * Created when the companion loads; obtain() and getInstance() both register it before
         * returning it.
         */
        private val instance = PreferenceRepository()

        fun obtain(): PreferenceRepository {
            // Runs on every call, not only the first, so the registry sees this same instance
            // repeatedly.
            DataManagerRegistry.getInstance().init(instance)
            return instance
        }

        fun getInstance() = obtain()
    }

    /**
     * Each backing field stays null until its init method runs, and after that it is never
     * replaced.
     */
    private var _recentStore: PrefsStore? = null
    private var _favoriteStore: PrefsStore? = null
    private var _historyStore: PrefsStore? = null
    private var _downloadStore: PrefsStore? = null
    private var _readerStore: PrefsStore? = null
    private var _settingsStore: PrefsStore? = null

    val recentStore: PrefsStore
        get() {
            // The init call leaves the field non-null, so the !! below does not throw.
            initRecentStore()
            return _recentStore!!
        }

    val favoriteStore: PrefsStore
        get() {
            initFavoriteStore()
            return _favoriteStore!!
        }

    val historyStore: PrefsStore
        get() {
            initHistoryStore()
            return _historyStore!!
        }

    val settingsStore: PrefsStore
        get() {
            initSettingsStore()
            return _settingsStore!!
        }

    val downloadStore: PrefsStore
        get() {
            initDownloadStore()
            return _downloadStore!!
        }

    val readerStore: PrefsStore
        get() {
            initReaderStore()
            return _readerStore!!
        }

    /**
     * Overwrites both settings entries, with an empty string and true, each time the registry
     * calls it, whatever they held before.
     */
    override fun initialize(context: Context) {
        settingsStore.putString(
            AppInitializer.getInstance().getLocalizedString(30085),
            ""
        )
        settingsStore.putBoolean(
            AppInitializer.getInstance().getLocalizedString(30086),
            true
        )
    }

    override fun getType(): Int = 7

    fun attachApplication(app: BaseApplication) {
        // The application must be set before initAllStores, since every store is built from the
        // application AppContext holds.
        AppContext.getInstance().setApp(app)
        initAllStores()
    }

    fun initAllStores() {
        initRecentStore()
        initHistoryStore()
        initFavoriteStore()
        initDownloadStore()
        // The reader store is not opened here; it is created on first access to readerStore.
        initSettingsStore()
    }

    fun initFavoriteStore() {
        // The null check makes each init idempotent, so repeated calls reuse the first store.
        if (_favoriteStore == null) {
            _favoriteStore = PrefsStore(
                AppContext.getInstance().getApp(),
                AppInitializer.getInstance().getLocalizedString(30004),
                Context.MODE_PRIVATE
            )
        }
    }

    fun initRecentStore() {
        if (_recentStore == null) {
            _recentStore = PrefsStore(
                AppContext.getInstance().getApp(),
                AppInitializer.getInstance().getLocalizedString(30002),
                Context.MODE_PRIVATE
            )
        }
    }

    fun initHistoryStore() {
        if (_historyStore == null) {
            _historyStore = PrefsStore(
                AppContext.getInstance().getApp(),
                AppInitializer.getInstance().getLocalizedString(30003),
                Context.MODE_PRIVATE
            )
        }
    }

    fun initSettingsStore() {
        if (_settingsStore == null) {
            _settingsStore = PrefsStore(
                AppContext.getInstance().getApp(),
                AppInitializer.getInstance().getLocalizedString(30008),
                Context.MODE_PRIVATE
            )
        }
    }

    fun initDownloadStore() {
        if (_downloadStore == null) {
            _downloadStore = PrefsStore(
                AppContext.getInstance().getApp(),
                AppInitializer.getInstance().getLocalizedString(30006),
                Context.MODE_PRIVATE
            )
        }
    }

    fun initReaderStore() {
        if (_readerStore == null) {
            _readerStore = PrefsStore(
                AppContext.getInstance().getApp(),
                AppInitializer.getInstance().getLocalizedString(30007),
                Context.MODE_PRIVATE
            )
        }
    }
}
