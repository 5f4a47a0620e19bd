/*
 * Runs app startup by planting a quiet logging tree, loading string tables and assets, and
 * initialising app info, billing and analytics. It then serves strings by id, and getString,
 * localizedString, get, lookup and decode all delegate to getLocalizedString. initialize must run
 * first, because the lookups read the StringStore tables that it loads.
 */
package app.storage2

import android.app.Application
import android.text.TextUtils
import app.analytics.AnalyticsCore
import app.base.BaseApplication
import billing2.BillingSupport
import app.config3.AppConfigs
import app.crash.CrashConfigBuilder
import app.crash.CrashReporter
import app.crash.FallbackConfigBuilder
import app.http.AppInfo
import app.network.StringTable
import app.res.AppStringIds
import app.storage.ResourceCache
import app.tracking.Analytics

object AppInitializer {

    /**
     * instance and getInstance both return this object, which gives Java callers a field or a
     * static method.
     */
    @JvmField
    val instance = this

    @JvmStatic
    fun getInstance() = this

    /**
     * initLogger runs first so the logging tree is in place before the following steps run.
     */
    fun initialize(application: BaseApplication) {
        initLogger(application)
        StringTable.setCaching(false)
        StringTable.load(application, "a1-result.png")
        AppInfo.setLogEnabled(false)
        AppInfo.init(application, "a7-result.png")
        BillingSupport.init(application, "a4-result.png")

        StringStore.getInstance().loadPrimary(application, "a10-result.png")
        StringStore.getInstance().loadSecondary(application, "a9-result.png")

        AnalyticsCore.init(application, AppConfigs.getInstance().reportUrl,
            AppConfigs.getInstance().getOrCreateUniqueId(application),
            application,
            AppConfigs.getInstance().resultImageName

            )

        AnalyticsCore.setBucketKey(Analytics.sharedInstance.sourceName, Analytics.sharedInstance.getSdkVersion())

    }

    private fun initLogger(app: Application) {
        // The app name resource becomes the tag in whichever config gets built.
        val text = app.resources.getString(AppStringIds.appName)
        CrashReporter.reset()
        // Both variants suppress all output
        val tree = if (AppConfigs.getInstance().isSandbox) {
            val config = CrashConfigBuilder.newBuilder()
                .tag(text)
                .build()
            QuietLogger(config)
        } else {
            val config = FallbackConfigBuilder.newBuilder()
                .enabled(false)
                .priority(0)
                .tag(text)
                .build()
            QuietFallbackLogger(config)
        }
        CrashReporter.plant(tree)
    }

    fun getString(index: Int) = getLocalizedString(index)

    fun localizedString(index: Int) = getLocalizedString(index)

    fun get(index: Int) = getLocalizedString(index)

    fun lookup(index: Int) = getLocalizedString(index)

    fun decode(index: Int) = getLocalizedString(index)

    fun passThrough(origin: String): String {
        return origin
    }
    /**
     * Unlike getLocalizedString, this skips the ResourceCache lookup.
     */
    fun getRawString(index: Int): String {
        return StringStore.getInstance().getString(index)
    }

    /**
     * The raw string is looked up in ResourceCache, and a non-empty hit wins, while a null or
     * empty hit falls back to the raw string.
     */
    fun getLocalizedString(index: Int): String {
        val raw = StringStore.getInstance().getString(index)
        val hit = ResourceCache.getInstance().get(raw)
        return if (!TextUtils.isEmpty(hit)){
            hit!!
        } else {
            raw
        }
    }
}
