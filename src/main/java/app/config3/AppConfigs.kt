/*
 * Process-wide app settings object reached through the companion's single instance. initAppConfigs
 * stores the package name, seeds the AesCipherUtil key, refreshes AppUpdateState and the RTL flag,
 * then starts an asynchronous RBRepo fetch. Its callback, handleConfigResponse, copies the
 * returned ProductDetails into this object's fields, saves the open-ad state on the application,
 * notifies registered listeners and refills items. Most other getters return fixed values or
 * AppInitializer strings looked up by numeric id, and the URL getters choose between two ids
 * through isProduction. The type-permission checks read secondaryTypes unless premium is set.
 */
package app.config3

import android.content.Context
import android.text.TextUtils
import app.base.BaseApplication
import app.bean.ResponseBean
import app.image.LocaleHelper
import app.model.Attachment
import app.model.ProductDetails
import app.model.Settings2
import app.model.SyncSettings
import app.net.data.RBRepo
import app.storage2.AppInitializer
import app.update.AppUpdateState
import app.util.AesCipherUtil
import codec.Base64Codec
import app.util.RandomStrings
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import startup.DataManager

class AppConfigs : DataManager {

    // --- Bu sınıf bir singleton'dır ---
    val listeners = mutableListOf<ConfigListener>()

    /**
     * Last fetched ProductDetails; it is null before any response arrives and after a response
     * without data.
     */
    var config: ProductDetails? = null
        private set
    /**
     * Rebuilt only when the response carries a non-empty codes list, so an empty or null list
     * keeps the previous value.
     */
    var primaryTypes: MutableList<Int>? = null
        private set
    var secondaryTypes: MutableList<Int>? = null
        private set

    /**
     * Starts at 1 and takes the response rank only when it lies in 0..3, so rank 2 sets 2 while
     * rank 5 keeps the old value.
     */
    private var mode: Int = 1
    var featureFlag: Boolean = false
        private set


    /**
     * When true, every isType*Allowed check returns true without consulting secondaryTypes.
     */
    var premium: Boolean = false
        private set

    var isRtl = false
        private set



    /**
     * Set by handleConfigResponse even when the response has no data, and cleared again by
     * initialize.
     */
    private var dataLoaded = false
    var packageName: String = ""
        private set
    var settings: SyncSettings? = null
        private set
    private var adConfig: Settings2? = null
    /**
     * Renaming the property setter on the JVM keeps it from clashing with setAppData below, which
     * has the same JVM signature.
     */
    @set:JvmName("assignAppData")
    var appData: AppData? = null

    fun setAppData(data: AppData?) {
        appData = data
    }

    fun init(app: BaseApplication) = initAppConfigs(app)
    /**
     * Filled from the response entries only after listeners run, so listeners still see the
     * previous contents here.
     */
    val items = mutableListOf<Attachment>()

    val apiUrl: String
        get() = if (isProduction) {
            AppInitializer.getLocalizedString(30020)
        } else {
            AppInitializer.getLocalizedString(30019)
        }


    val retryCount: Int
        get() = 12

    val batchSize: Int
        get() = 20

    /**
     * Appends a resource string to packageName, which stays empty until initAppConfigs runs.
     */
    val packageKey: String
        get() = packageName + AppInitializer.getLocalizedString(30027)

    val hostName: String
        get() = AppInitializer.getLocalizedString(30014)

    val secretKey: String
        get() = AppInitializer.getLocalizedString(30015)

    val retryLimit: Int
        get() = 12

    companion object {
        /**
         * Exposed as a static field; getInstance and sharedInstance return this same object.
         */
        @JvmField
        val instance = AppConfigs()

        @JvmStatic
        fun getInstance() = instance

        val sharedInstance: AppConfigs
            get() = instance
    }

    val isProduction: Boolean
        get() = true

    val isSandbox: Boolean
        get() = false

    val isBetaChannel: Boolean
        get() = false

    val isTrialBuild: Boolean
        get() = false

    override fun getType(): Int = 6

    val maxAttempts: Int
        get() = 3

    val isDebugEnabled: Boolean
        get() = false

    val isLegacyMode: Boolean
        get() = false

    val isSupported: Boolean
        get() = true

    val isIgnoreErrors: Boolean
        get() = false

    fun isFileUrlRewriteEnabled(): Boolean = false

    fun isAdjustEnabled(): Boolean = true

    val isDataLoaded: Boolean
        get() = dataLoaded

    fun checkRtl(app: BaseApplication) {
        isRtl = LocaleHelper.getInstance().isRtl(app)
    }

    /**
     * packageName must be assigned first because initKey uses it, and the fetch is started last
     * and runs asynchronously, so isDataLoaded stays false until the callback fires.
     */
    fun initAppConfigs(app: BaseApplication) {
        packageName = app.packageName
        AesCipherUtil.initKey(
            packageName,
            AppInitializer.getLocalizedString(30083)
        )
        AppUpdateState.getInstance().refresh(app)
        checkRtl(app)
        GlobalScope.launch {
            // A null result becomes a ResponseBean with null data, so handleConfigResponse still
            // runs and marks the data as loaded.
            RBRepo.fetchAppConfig { data -> handleConfigResponse(app, data ?: ResponseBean(false, null, null)) }
        }
    }

    fun handleConfigResponse(
        app: BaseApplication,
        data: ResponseBean<ProductDetails>
    ) {
        // The flag is set before the null check, so a fetch without data still counts as loaded
        // while config becomes null.
        dataLoaded = true
        config = data.data
        if (config == null) {
            return
        }
        // For example, codes [3, 5] produce primaryTypes [3, 5] as a fresh list, not the
        // response's own list.
        if (config!!.codes != null && config!!.codes.isNotEmpty()) {
            primaryTypes = mutableListOf()
            for (integer in config!!.codes) {
                primaryTypes!!.add(integer)
            }
        }
        if (config!!.rank in 0..3) {
            mode = config!!.rank
        }
        featureFlag = config!!.featured
        if (config!!.weights != null && config!!.weights.isNotEmpty()) {
            secondaryTypes = mutableListOf()
            for (integer in config!!.weights) {
                secondaryTypes!!.add(integer)
            }
        }
        settings = config!!.address
        adConfig = config!!.meta
        // If meta is absent, the app receives enabled false and a minimum count of 1.
        app.saveOpenAdState(adConfig?.enabled ?: false, adConfig?.minCount ?: 1)

        // Listeners are reached only for responses with a non-null config, because of the early
        // return above.
        for (listener in listeners) {
            listener.onConfigLoaded(data)
        }
        items.clear()
        if (data.data?.entries != null) {
            items.addAll(data.data!!.entries)
        }
    }

    /**
     * Resets only the loaded flag; config, type lists and settings keep their last values.
     */
    override fun initialize(context: Context) {
        dataLoaded = false
    }

    /**
     * Returns the stored id when it is non-empty; a missing or empty pref value instead builds
     * packageName_millis_ followed by ten random characters, Base64-encodes its UTF-8 bytes, saves
     * the result and returns it.
     */
    fun getOrCreateUniqueId(context: BaseApplication): String? {
        val UNIQUE_KEY = AppInitializer.getLocalizedString(30029)
        val uniqueId = context.getUserPrefs().getString(UNIQUE_KEY, "")
        if (!TextUtils.isEmpty(uniqueId)) {
            return uniqueId
        }

        val con = context.packageName + "_" + System.currentTimeMillis() + "_" + RandomStrings.randomString(10)
        val bytes = con.toByteArray(Charsets.UTF_8)
        val base64Bytes = Base64Codec.encode(bytes)

        val base64UniqueId = String(base64Bytes, Charsets.UTF_8)
        context.getUserPrefs().putString(UNIQUE_KEY, base64UniqueId)
        return base64UniqueId
    }


    val cacheKey: String
        get() = AppInitializer.getLocalizedString(30025)

    val baseUrl: String
        get() = if (isProduction) {
            AppInitializer.getLocalizedString(30018)
        } else {
            AppInitializer.getLocalizedString(30017)
        }

    /**
     * With weights [0, 2] and premium false, types zero and two are allowed and type one is not,
     * while a null list denies all three.
     */
    val isTypeZeroAllowed: Boolean
        get() {
            if (premium) {
                return true
            }
            if (secondaryTypes != null) {
                return secondaryTypes!!.contains(0)
            }
            return false
        }

    val isTypeOneAllowed: Boolean
        get() {
            if (premium) {
                return true
            }
            if (secondaryTypes != null) {
                return secondaryTypes!!.contains(1)
            }
            return false
        }

    val isTypeTwoAllowed: Boolean
        get() {
            if (premium) {
                return true
            }
            if (secondaryTypes != null) {
                return secondaryTypes!!.contains(2)
            }
            return false
        }

    /** Facebook sign-in is type 2, as on the linked-accounts screen; legacy mode skips the SDKs. */
    val isFacebookAllowed: Boolean
        get() = isTypeTwoAllowed

    fun isFacebookLoginAllowed() = isTypeTwoAllowed

    fun isAlternateLogin() = isLegacyMode

    val isFeatureFlag: Boolean
        get() = featureFlag

    /**
     * The JVM rename avoids a clash with the isFeatureFlag property getter, which compiles to the
     * same method name.
     */
    @JvmName("featureFlagNow")
    fun isFeatureFlag() = featureFlag

    /**
     * Reads AppUpdateState, which initAppConfigs refreshes for the running app.
     */
    val versionCode: Int
        get() = AppUpdateState.getInstance().getInstalledVersionCode()

    val versionName: String
        get() = AppUpdateState.getInstance().getVersionName()

    val tagName: String
        get() = AppInitializer.getLocalizedString(30028)

    val logUrl: String
        get() = if (isProduction) {
            AppInitializer.getLocalizedString(30024)
        } else {
            AppInitializer.getLocalizedString(30023)
        }

    val nameKey: String
        get() = AppInitializer.getLocalizedString(30016)

    val labelText: String
        get() = AppInitializer.getLocalizedString(30013)

    val resultImageName: String
        get() = "a8-result.png"

    val reportUrl: String
        get() = if (isProduction) {
            AppInitializer.getLocalizedString(30022)
        } else {
            AppInitializer.getLocalizedString(30021)
        }

    /**
     * Receives the whole response once per handled fetch that carried a config, before items is
     * refilled.
     */
    interface ConfigListener {
        fun onConfigLoaded(data: ResponseBean<ProductDetails>)
    }
}
