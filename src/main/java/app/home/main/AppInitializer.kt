/*
 * Boots the application in two phases: a synchronous core phase that sets up context, strings,
 * crash handling, attribution and a ModuleManager registry of interface-to-implementation
 * bindings, and a business phase that runs on a worker thread. The business phase starts config,
 * cache, billing, locale, ad and SDK modules, then polls their readiness once per second and
 * reports progress and readiness to an InitListener. An optional async fast login fills bizReady,
 * loggedIn and loginResult through a callback, and a successful login triggers account-bound data
 * loading. The core phase must run first because later steps look up modules registered there, and
 * resetState clears the listener when the business phase ends.
 */
package app.home.main

import app.config5.ConfigUpdater
import app.deeplink.DeepLinkRouter
import app.model.SubscriptionData
import app.launch.GameLaunchHost
import app.launch.WalletState
import app.login.LoginController
import app.login.LoginStateHandler
import app.login2.LoginNavigatorImpl
import app.login2.LoginServiceImpl
import app.navigation.ActivityNavigator
import app.nav.ModuleRouter
import app.net.data.RBRepo
import app.order.PendingOrderStore
import app.startup.AppStarter
import app.usertips.MeTipsManager
import app.util.AesCipherHelper
import app.util.DisplayUtil
import app.util.DensityUtilImpl
import app.config4.ConfigApplier
import app.cache.CacheManager
import app.logger.Logger
import app.config3.AppConfigs
import app.config3.AppData
import app.di.AppComponent
import ads.SdkInitManager
import app.errors.ActivityErrorListener
import app.callback.ActivityCallbacks
import app.callback.ReadinessCallback
import app.callback.ActivityCallbacksImpl
import app.callback.ReadinessCallbackImpl
import app.content.navigation.ContentNavigator
import app.content.navigation.TaggedContentNavigator
import app.garsazo.VideoDetailNavigator
import app.garsazo.VideoTagSearchNavigator
import app.garsazo.TaggedVideoNavigator
import app.stub.NoOpImpl
import app.garsazo.VideoNavigator
import app.ralrero.GardaRixVideoNavigator
import app.ralrero.GardaRixTagSearchNavigator
import app.navigation2.MangaBookNavigator
import app.navigation2.MangaTagSearchNavigator
import app.launch.MelnoVikService
import app.launch.DensityUtil
import app.launch.DiamondService
import app.launch.SelectionHost
import app.launch.SelectionHostImpl
import app.launch.MelnoVikServiceImpl
import app.launch.GameLaunchHostImpl
import app.launch.DiamondServiceImpl
import app.wallet.WalletBalanceAdapter
import app.wallet2.DiamondDialogLauncher
import checkin2.CheckInPresenter
import app.taskcenter.TaskCenterNavigatorImpl
import app.wallet2.DialogNavigator
import search.tab.SearchTabCallback
import app.search.tab.SearchTabNavigator
import startup.DataManagerRegistry
import ui.launch.GameLaunchCallback
import bridge.Extended
import com.galsanex.bizlibrary.architecture.AppContext
import app.bean.ResponseBean
import app.storage2.AppInitializer as LocalizedStrings
import com.galsanex.module_game.entrance.GameNavigator
import com.galsanex.module_game.entrance.GameModuleImpl
import game.GameModule
import com.galsanex.poptoon.POTAppLinkActivity
import com.galsanex.poptoon.RoamApplication
import com.galsanex.services_wallet.core.RBBillingLauncher
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import app.image.CrashHandler
import app.image.LocaleHelper
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import module.ModuleManager
import picker.PickerHost
import picker.TaggedPickerHost
import android.os.Looper
import android.text.TextUtils

/**
 * Holds the state shared between the caller's thread, the business-init worker thread and the
 * fast-login coroutine.
 */
class AppInitializer {

    /**
     * Set false when the core phase starts and true only by resetState, so it reports whether a
     * business sequence has finished since the last core init.
     */
    private var initialized = false
    private var listener: InitListener? = null
    /**
     * Volatile because the fast-login coroutine writes it while the polling thread reads it.
     */
    @Volatile
    private var bizReady = false
    @Volatile
    private var loggedIn = false
    /**
     * Stays null when no async login runs, and that null is still passed to onLoginResult.
     */
    @Volatile
    private var loginResult: ResponseBean<Boolean>? = null
    private var launched = false

    /**
     * onProgress always receives max 8 here. onReady is fired at most once per sequence, and
     * onLoginResult comes last.
     */
    interface InitListener {
        fun onProgress(current: Int, max: Int)
        fun onReady()
        fun onLoginResult(loginResponse: ResponseBean<Boolean>?)
    }

    /**
     * When both flags are set, the core phase finishes on the calling thread before the business
     * phase begins.
     */
    fun initAll(app: RoamApplication, initBaseSync: Boolean, initBizAsync: Boolean) {
        if (initBaseSync) {
            initCoreSdk(app)
        }
        if (initBizAsync) {
            initBizAsync(app)
        }
    }

    /**
     * The order matters: ConfigApplier.setup reads LocaleHelper's language and country before
     * setLanguage is applied. initSdkModules then hooks ConfigUpdater into AppConfigs before
     * AppConfigs.init runs.
     */
    private fun initBizModules(app: RoamApplication) {
        app.advertisingIdManager.init(app)
        ConfigUpdater.getInstance().init(app)
        DisplayUtil.refresh(app)
        CacheManager.getInstance().initCache(app)
        app.initializeModules()
        initPlugins(app)
        initAdSdk(app)
        DataManagerRegistry.getInstance().init(AppContext.getInstance())
        ConfigApplier.setup(AppConfigs.getInstance(), LocaleHelper.getInstance().getLanguage(), LocaleHelper.getInstance().getCountry())
        RBBillingLauncher.getInstance().init(app)
        LocaleHelper.getInstance().setLanguage(app)
        initSdkModules(app)
        val appComponent = AppComponent.getInstance()
        appComponent.init(app.preferenceRepository)
        // With async init, bizReady becomes true only when onFastLoginResult runs. Otherwise it is
        // set at once with loggedIn false, so initDataWithAccountId is skipped.
        if (appComponent.needsAsyncInit()) {
            GlobalScope.launch {
                appComponent.loadAsyncDetail(::onFastLoginResult)
            }
        } else {
            bizReady = true
            loggedIn = false
        }
    }

    /**
     * Each key class maps to one implementation instance. ActivityNavigator's single instance
     * serves two keys, and LoginNavigatorImpl gets two separate instances for LoginController and
     * ActivityErrorListener.
     */
    private fun registerServices() {
        ModuleManager.getInstance().registerModule(DeepLinkRouter::class.java, ActivityNavigator.getInstance())
        ModuleManager.getInstance().registerModule(ModuleRouter::class.java, ActivityNavigator.getInstance())
        ModuleManager.getInstance().registerModule(LoginController::class.java, LoginNavigatorImpl())
        ModuleManager.getInstance().registerModule(LoginStateHandler::class.java, LoginServiceImpl())
        ModuleManager.getInstance().registerModule(DensityUtil::class.java, DensityUtilImpl())
        ModuleManager.getInstance().registerModule(SelectionHost::class.java, SelectionHostImpl())
        ModuleManager.getInstance().registerModule(CheckInPresenter::class.java, TaskCenterNavigatorImpl())
        ModuleManager.getInstance().registerModule(MelnoVikService::class.java, MelnoVikServiceImpl())
        ModuleManager.getInstance().registerModule(GameLaunchHost::class.java, GameLaunchHostImpl())
        ModuleManager.getInstance().registerModule(WalletState::class.java, WalletBalanceAdapter())
        ModuleManager.getInstance().registerModule(DiamondService::class.java, DiamondServiceImpl())
        ModuleManager.getInstance().registerModule(ActivityErrorListener::class.java, LoginNavigatorImpl())
        ModuleManager.getInstance().registerModule(ActivityCallbacks::class.java, ActivityCallbacksImpl())
        ModuleManager.getInstance().registerModule(ReadinessCallback::class.java, ReadinessCallbackImpl())
        ModuleManager.getInstance().registerModule(PickerHost::class.java, MangaBookNavigator())
        ModuleManager.getInstance().registerModule(TaggedPickerHost::class.java, MangaTagSearchNavigator())
        ModuleManager.getInstance().registerModule(ContentNavigator::class.java, VideoDetailNavigator())
        ModuleManager.getInstance().registerModule(TaggedContentNavigator::class.java, VideoTagSearchNavigator())
        ModuleManager.getInstance().registerModule(Extended::class.java, NoOpImpl())
        ModuleManager.getInstance().registerModule(VideoNavigator::class.java, GardaRixVideoNavigator())
        ModuleManager.getInstance().registerModule(TaggedVideoNavigator::class.java, GardaRixTagSearchNavigator())
        ModuleManager.getInstance().registerModule(GameLaunchCallback::class.java, GameNavigator())
        ModuleManager.getInstance().registerModule(GameModule::class.java, GameModuleImpl())
        ModuleManager.getInstance().registerModule(DialogNavigator::class.java, DiamondDialogLauncher.getInstance())
        ModuleManager.getInstance().registerModule(SearchTabCallback::class.java, SearchTabNavigator())
    }

    private fun initPlugins(app: RoamApplication) {
        AppStarter.instance.init(app)
    }

    /**
     * The PAG callback is registered before SdkInitManager starts so that it is in place when the
     * SDK reports its result. Nothing here runs unless isIgnoreErrors is true.
     */
    private fun initAdSdk(app: RoamApplication) {
        if (AppConfigs.getInstance().isIgnoreErrors) {
            PAGSdk.addPAGInitCallback(object : PagInitCallback() {})
            SdkInitManager.getInstance().initSdk(app, 2131558516)
        }
    }

    private suspend fun commitAfRefAndGpOrder(app: RoamApplication) {
        val order = PendingOrderStore.getInstance().afRefOrder
        // TextUtils.isEmpty covers both null and empty, so the !! below only sees a non-empty
        // order.
        if (TextUtils.isEmpty(order)) return
        RBRepo.reportAttribution(app.attributionHandler.token, app.attributionHandler.userId, order!!, ::onAFRefAndGPOrderCommitResult)
    }

    private suspend fun commitGoogleInAppOrder(app: RoamApplication) {
        val order = PendingOrderStore.getInstance().inAppOrder
        if (TextUtils.isEmpty(order)) return
        RBRepo.verifyPurchase("", order!!, ::onGoogleInAppCommitResult)
    }

    /**
     * A failed response leaves AppConfigs' AppData untouched. On success, name falls back to an
     * empty value and enabled falls back to false when data or isPremium is missing.
     */
    private suspend fun loadUserInfo() {
        RBRepo.fetchTaskList { response ->
            if (response.success) {
                val gameConfig = response.data
                val isVip = gameConfig?.isPremium ?: false

                var forwardUrl = gameConfig?.name
                if (forwardUrl == null) forwardUrl = ""
                // A missing credential is appended as an empty string
                val cdkey = ConfigApplier.resolveHost(forwardUrl) + (gameConfig?.accountCredentials?.token ?: "")

                val configData = AppData()
                configData.name = forwardUrl
                configData.enabled = isVip
                configData.value = cdkey

                AppConfigs.getInstance().setAppData(configData)
            }
        }
    }

    /**
     * Relies on WalletState and GameLaunchHost having been registered by initCoreSdk. Marking the
     * wallet as waiting happens before any async work starts.
     */
    private fun initDataWithAccountId(c: RoamApplication) {
        ModuleManager.getInstance().getModule(WalletState::class.java).isWaiting = true
        val mainScope = GlobalScope
        // initAsync is joined first, and the two order commits and the user-info load then run one
        // after another in the same coroutine.
        mainScope.launch {
            val job1 = mainScope.launch {
                ModuleManager.getInstance().getModule(GameLaunchHost::class.java).initAsync(true, null)
            }
            job1.join()
            commitAfRefAndGpOrder(c)
            commitGoogleInAppOrder(c)
            loadUserInfo()
        }

        // This preference flag is written synchronously on the calling thread and does not wait
        // for the coroutine above.
        val userPrefs = c.userPrefs
        val flagKey = LocalizedStrings.instance.getLocalizedString(30250)
        if (!userPrefs.getBoolean(flagKey, false)) {
            userPrefs.putBoolean(flagKey, true)
        }
    }

    /**
     * Blocks its thread for roughly 1 to 25 seconds, so it must not run on the main looper;
     * initBizAsync arranges that.
     */
    private fun runBizInitSequence(app: RoamApplication) {
        app.startup()
        initBizModules(app)

        var progress = 0
        var checkFlags = 0
        val startTime = System.currentTimeMillis()
        var readyNotified = false
        var killed = false

        // Poll up to 19 times, once per second, until every component reports ready
        for (i in 0..18) {
            if (listener != null && app.attributionHandler.isReady && app.advertisingIdManager.isLoaded &&
                RBBillingLauncher.getInstance().isConnected && bizReady &&
                AppConfigs.getInstance().isDataLoaded && LocaleHelper.getInstance().isRequestDone() &&
                readyNotified
            ) {
                break
            }

            Logger.logMessage(
                String.format(
                    LocalizedStrings.instance.getLocalizedString(30517),
                    listener != null,
                    app.attributionHandler.isReady,
                    app.advertisingIdManager.isLoaded,
                    RBBillingLauncher.getInstance().isConnected,
                    bizReady,
                    AppConfigs.getInstance().isDataLoaded,
                    LocaleHelper.getInstance().isRequestDone(),
                    readyNotified
                )
            )

            // Each bit counts its condition once, so progress only rises and is capped at 8. For
            // example, if the listener is set and bizReady is true on the first pass, bits 0x01
            // and 0x10 are set and onProgress(2, 8) is reported. A condition that later turns
            // false is not subtracted.
            if ((checkFlags and 0x01) == 0 && listener != null) { progress++; checkFlags = (checkFlags or 0x01) }
            if ((checkFlags and 0x02) == 0 && app.attributionHandler.isReady) { progress++; checkFlags = (checkFlags or 0x02) }
            if ((checkFlags and 0x04) == 0 && app.advertisingIdManager.isLoaded) { progress++; checkFlags = (checkFlags or 0x04) }
            if ((checkFlags and 0x08) == 0 && RBBillingLauncher.getInstance().isConnected) { progress++; checkFlags = (checkFlags or 0x08) }
            if ((checkFlags and 0x10) == 0 && bizReady) { progress++; checkFlags = (checkFlags or 0x10) }
            if ((checkFlags and 0x20) == 0 && AppConfigs.getInstance().isDataLoaded) { progress++; checkFlags = (checkFlags or 0x20) }
            if ((checkFlags and 0x40) == 0 && LocaleHelper.getInstance().isRequestDone()) { progress++; checkFlags = (checkFlags or 0x40) }
            if ((checkFlags and 0x80) == 0 && readyNotified) { progress++; checkFlags = (checkFlags or 0x80) }

            listener?.onProgress(progress, 8)
            Thread.sleep(1000L)

            // onReady depends only on config data being loaded, not on the other seven conditions.
            // A listener exception is logged and still counts as notified.
            if (!readyNotified && AppConfigs.getInstance().isDataLoaded) {
                try { listener?.onReady() } catch (e: Exception) { Logger.logException(e) }
                readyNotified = true
            }
        }

        // Always reports full progress, even when the loop timed out with conditions unmet.
        listener?.onProgress(8, 8)

        // When not logged out, the method waits about as long again as the poll phase took,
        // rounded to whole seconds, but only if that phase took under 6 seconds. For example,
        // elapsed 2400 ms rounds to 2, giving up to two more 1-second waits that stop early on
        // logout. Elapsed 6300 ms skips the wait.
        if (!app.attributionHandler.isLoggedOut) {
            val elapsed = System.currentTimeMillis() - startTime
            val shouldIgnore = elapsed < 6000L
            val rounded = ((elapsed + 500) / 1000).toInt()
            // killed stays true when the wait loop never completes a pass, which adds the single
            // 1-second sleep below. After a full wait pass it is false.
            killed = true
            var iterations = 0
            while (shouldIgnore && iterations < rounded && !app.attributionHandler.isLoggedOut) {
                iterations++
                Thread.sleep(1000L)
                killed = false
            }
        } else {
            killed = true
        }

        Logger.logMessage(LocalizedStrings.instance.getLocalizedString(30521) + app.attributionHandler.isLoggedOut)

        if (killed) {
            try {
                Thread.sleep(1000L)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        app.attributionHandler.refresh()

        // Covers the case where config data arrived only after the loop ended. readyNotified is
        // not updated here.
        if (!readyNotified && AppConfigs.getInstance().isDataLoaded) {
            try { listener?.onReady() } catch (e: Exception) { Logger.logException(e) }
        }

        Logger.logMessage(String.format(LocalizedStrings.instance.getLocalizedString(30518), app.advertisingIdManager.userId, app.attributionHandler.isVerified))

        if (app.advertisingIdManager.isSyncNeeded) {
            ConfigApplier.setUserId(app.advertisingIdManager.userId)
        }

        // Needs both a successful fast login and finished business init, which only happens on the
        // async login path.
        if (bizReady && loggedIn) {
            initDataWithAccountId(app)
        }

        // If loadStartup throws, onLoginResult is skipped and the exception is only logged.
        try {
            app.loadStartup()
            listener?.onLoginResult(loginResult)
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    /**
     * Runs after the sequence, so a listener must be set again for the next run. Setting
     * initialized here is what makes isInitialized return true.
     */
    private fun resetState() {
        try {
            listener = null
            bizReady = false
            loggedIn = false
            loginResult = null
            initialized = true
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    /**
     * LocalizedStrings is initialized before any getLocalizedString call in this class.
     * registerServices runs before app.initialize and attribution init, so modules are resolvable
     * from there on.
     */
    private fun initCoreSdk(app: RoamApplication) {
        initialized = false
        launched = false
        AppContext.getInstance().init(app)
        LocalizedStrings.instance.initialize(app)
        CrashHandler.getInstanceLazy().install(app)
        AesCipherHelper.getInstance().init(app.packageName, app.packageName)
        registerServices()
        MeTipsManager.instance.bindApp(app)
        app.initialize()
        app.attributionHandler.init(app, app.storage, POTAppLinkActivity.getInstance())
        launched = true
    }

    /**
     * Off the main thread the sequence runs inline and blocks the caller until it ends. On the
     * main thread it moves to a new plain Thread, and resetState always follows the sequence on
     * that same thread.
     */
    fun initBizAsync(app: RoamApplication) {
        if (Thread.currentThread() != Looper.getMainLooper().thread) {
            runBizInitSequence(app)
            resetState()
        } else {
            Thread {
                runBizInitSequence(app)
                resetState()
            }.start()
        }
    }

    /**
     * The listener is read on every poll pass, so one set after the sequence starts is still
     * picked up until resetState clears it.
     */
    fun setListener(single: InitListener?) {
        listener = single
    }

    fun isInitialized(): Boolean = initialized

    private fun initSdkModules(app: RoamApplication) {
        AppConfigs.getInstance().listeners.add(ConfigUpdater.getInstance())
        AppConfigs.getInstance().init(app)
    }

    private fun onAFRefAndGPOrderCommitResult(response: ResponseBean<Any>) {
    }

    /**
     * Called from the coroutine started in initBizModules. bizReady is written last, after
     * loggedIn and loginResult, so a poll that sees it true also sees the login outcome.
     */
    private fun onFastLoginResult(response: ResponseBean<Boolean>) {
        loggedIn = response.success
        loginResult = response
        bizReady = true
    }

    private fun onGoogleInAppCommitResult(response: ResponseBean<SubscriptionData>) {
    }

    /**
     * Open so that initAdSdk can register an anonymous subclass. Both outcomes only log a warning,
     * and fail's code and message are not passed on.
     */
    private open class PagInitCallback : PAGSdk.PAGInitCallback {
        override fun success() {
            Logger.logWarning(LocalizedStrings.instance.getLocalizedString(31028))
        }

        override fun fail(code: Int, msg: String) {
            Logger.logWarning(LocalizedStrings.instance.getLocalizedString(31029))
        }
    }

    companion object
}
