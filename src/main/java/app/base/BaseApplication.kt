/*
 * Application class that exposes shared singletons, preference stores and an application-wide
 * ViewModelStore, so every screen gets the same SharedViewModel. onCreate starts the session
 * timer, registers ActivityTracker and builds the store before asking for the view model.
 * initialize must run before the preference properties are read. Splash and ad state are plain
 * flags set by callers, and open-ad settings are kept in userPrefs under keys fetched from
 * AppInitializer.
 */
package app.base

import android.app.Application
import android.content.res.Configuration
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import app.adid.AdvertisingIdManager
import app.adid.AttributionHandler
import app.event.SharedViewModel
import app.image.ToastUtil
import app.prefs.PrefsStore
import app.refresh.TextConfig
import app.store.PreferenceRepository
import app.storage2.AppInitializer
import app.update.OrientationTracker
import app.update.SessionTimer
import com.scwang.smart.refresh.footer.ClassicsFooter

open class BaseApplication : Application(), ViewModelStoreOwner {

    /**
     * These singletons are fetched when the application object is constructed, before onCreate
     * runs.
     */
    val advertisingIdManager = AdvertisingIdManager.getInstance()
    val attributionHandler = AttributionHandler.getInstance()
    val preferenceRepository = PreferenceRepository.getInstance()
    val configHandler = OrientationTracker.getInstance()

    /**
     * Both are assigned in onCreate, so reading viewModelStore or componentProvider earlier
     * throws.
     */
    lateinit var sharedViewModelStore: ViewModelStore
    lateinit var sharedViewModel: SharedViewModel
    /**
     * Only markSplashShown sets this flag, and nothing resets it; BaseActivity.onCreate checks it
     * to decide whether a screen may be built.
     */
    var splashShown: Boolean = false
        private set
    val isSplashShown: Boolean
        get() = splashShown
    val componentProvider: SharedViewModel
        get() = sharedViewModel
    private var adLoaded: Boolean = false
    private var adFlag = false

    /**
     * JvmName frees the JVM name getAppPrefs for the explicit function below, and the same holds
     * for userPrefs.
     */
    @get:JvmName("appPrefsStore")
    val appPrefs: PrefsStore
        get() = preferenceRepository.favoriteStore
    @get:JvmName("userPrefsStore")
    val userPrefs: PrefsStore
        get() = preferenceRepository.recentStore
    fun getAppPrefs() = appPrefs
    fun getUserPrefs() = userPrefs
    /** The signed-in session, whose token and user id are kept in the app prefs. */
    fun getUserAccountManager() = app.account.UserAccountManager.getInstance()
    val cachePrefs: PrefsStore
        get() = preferenceRepository.historyStore
    val adPrefs: PrefsStore
        get() = preferenceRepository.downloadStore
    val sessionPrefs: PrefsStore
        get() = preferenceRepository.readerStore

    override val viewModelStore: ViewModelStore
        get() = sharedViewModelStore

    /**
     * When the key is absent, the default makes adFlag true and stores false. A first call on
     * fresh prefs gives true, and every later call gives false without writing.
     */
    fun checkAdFlag() {
        val flg = AppInitializer.instance.getLocalizedString(30030)
        adFlag = userPrefs.getBoolean(flg, true)
        if (adFlag) {
            // the stored flag is cleared once it has been read as set
            userPrefs.putBoolean(flg, false)
        }
    }

    fun initialize() {
        // checkAdFlag reads userPrefs through preferenceRepository, so preferenceRepository is initialized before it.
        preferenceRepository.initialize(this)
        checkAdFlag()
    }

    fun applyStringConfig() {
        val strRes = AppInitializer.instance
        // Each key feeds one TextConfig field and, below, one ClassicsFooter label, so 60044 goes
        // to both footerText60044 and REFRESH_FOOTER_RELEASE.
        TextConfig.footerText60044 = strRes.getLocalizedString(60044)
        TextConfig.footerText60045 = strRes.getLocalizedString(60045)
        TextConfig.footerText60046 = strRes.getLocalizedString(60046)
        TextConfig.footerText60047 = strRes.getLocalizedString(60047)
        TextConfig.footerText60048 = strRes.getLocalizedString(60048)
        TextConfig.footerText60049 = strRes.getLocalizedString(60049)
        ClassicsFooter.REFRESH_FOOTER_RELEASE = strRes.getLocalizedString(60044)
        ClassicsFooter.REFRESH_FOOTER_FINISH = strRes.getLocalizedString(60045)
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = strRes.getLocalizedString(60046)
        ClassicsFooter.REFRESH_FOOTER_LOADING = strRes.getLocalizedString(60047)
        ClassicsFooter.REFRESH_FOOTER_FAILED = strRes.getLocalizedString(60048)
        ClassicsFooter.REFRESH_FOOTER_NOTHING = strRes.getLocalizedString(60049)
    }

    fun isOpenAdEnabled(): Boolean {
        // This reads the same key that saveOpenAdState writes as oa1, and it gives false when
        // nothing was saved.
        return userPrefs.getBoolean(AppInitializer.instance.getLocalizedString(30031), false)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // configHandler is the tracker that BaseActivity later asks about locale and orientation
        // changes.
        configHandler.onConfigChanged(this, newConfig)
    }

    override fun onCreate() {
        super.onCreate()
        SessionTimer.getInstance().markStart()
        ToastUtil.instance.setContext(this)
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance())
        // The store must exist before ViewModelProvider(this) reads viewModelStore from this
        // owner, because reversing the order throws on the uninitialized property.
        sharedViewModelStore = ViewModelStore()
        sharedViewModel = ViewModelProvider(this).get(SharedViewModel::class.java)
    }

    fun markSplashShown(){
        splashShown = true
    }

    fun markAdLoaded(){
        adLoaded = true
    }

    fun saveOpenAdState(isOpen: Boolean, openAdType: Int) {
        val oa1 = AppInitializer.instance.getLocalizedString(30031)
        val oa2 = AppInitializer.instance.getLocalizedString(30032)
        // Both values go to userPrefs, and isOpenAdEnabled later reads back only the boolean.
        userPrefs.putBoolean(oa1, isOpen)
        userPrefs.putInt(oa2, openAdType)
    }
}
