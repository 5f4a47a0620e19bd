/*
 * Runs the launch screen: it starts tracking, registers itself as listener on the application's
 * startup object, starts initialisation, and then waits on LiveData from two view models before
 * routing elsewhere and finishing. Startup callbacks such as onReady and onLoginResult feed
 * splashViewModel, and the login observer calls checkAndNavigate, which reaches navigateNext only
 * when the view model reports ready and not expired. A visitor-login path through signupViewModel
 * loads config, commits orders and then opens the router. A global layout listener tracks the soft
 * keyboard so that a touch can dismiss it.
 */
package com.galsanex.poptoon

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.ViewModelProvider
import app.activity.PortraitActivity
import app.adid.AttributionHandler
import app.bean.ResponseBean
import app.config3.AppConfigs
import app.di.AppComponent
import app.errors.ActivityErrorListener
import startup.SplashViewModel
import app.launch.WalletState
import app.login.LoginStateHandler
import app.login.viewmodel.SignupViewModel
import app.nav.ModuleRouter
import sdk.SdkManager
import app.activity.ActivityStack
import app.home.main.AppInitializer
import app.update.OrientationTracker
import analytics.AdjustTracker
import analytics.AppsFlyerTracker
import com.galsanex.module_me.ui.activity.LinkedActivity
import com.galsanex.services_ad.ui.PAGOpenAdActivity
import app.image.KeyboardVisibilityListener
import app.image.ToastUtil
import app.storage2.AppInitializer as LocalizedStrings
import module.ModuleManager

class SplashActivity : PortraitActivity(), AppInitializer.InitListener,KeyboardVisibilityListener.VisibilityCallback  {

    /**
     * Both view models are created lazily on first access through a ViewModelProvider scoped to
     * this activity, so each later access returns the same instance.
     */
    private val splashViewModel by lazy {
        ViewModelProvider(this)[SplashViewModel::class.java]
    }

    private val signupViewModel by lazy {
        ViewModelProvider(this)[SignupViewModel::class.java]
    }

    /**
     * Set in onBaseCreate and subtracted in onLoginResult to report login duration in
     * milliseconds.
     */
    private var startTime = 0L

    /**
     * Casts the application on every read; if the process does not run RoamApplication, the cast
     * throws ClassCastException.
     */
    private val roamApp get() = application as RoamApplication

    /**
     * Navigation is skipped when the view model is not ready or has expired; the only caller shown
     * here is the login observer.
     */
    private fun checkAndNavigate(channel: Int = 0) {
        if (splashViewModel.isReady() && !splashViewModel.isExpired()) {
            navigateNext(channel)
        }
    }

    /**
     * Stores the latest progress value only when it changes; total is not used.
     */
    override fun onProgress(progress: Int, total: Int) {
        if (this.progress == progress) return
        this.progress = progress
    }

    private var progress = 0

    private var keyboardVisible = false

    override fun requiresLaunchCheck() = false

    override fun isSwipeEnabled(): Boolean {
        return false
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
    }

    override fun onSaveState(savedInstanceState: Bundle) {

    }

    override fun isFullScreen2(): Boolean {
        return false
    }

    override fun handleBackPressed() {

    }



    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // The open-ad screen is started on top only when the base app enables open ads and the
        // config's isIgnoreErrors flag is set; setup of the splash continues underneath either
        // way.
        if (getBaseApp().isOpenAdEnabled() && AppConfigs.getInstance().isIgnoreErrors) {
            startActivity(Intent(this, PAGOpenAdActivity::class.java))
        }
        startTime = System.currentTimeMillis()
        AppsFlyerTracker.trackLogin(this)
        AdjustTracker.trackLogin(this)
        // 先绑定观察者
        splashViewModel.attach(this)
        // 准备资源调度前绑定事件监听
        roamApp.startup.setListener(this)
        splashViewModel.prepare()
        // When startup is already initialised, initAll gets true as its second argument and the
        // observer is attached immediately; otherwise that argument is false.
        if (roamApp.startup.isInitialized()) {
            roamApp.startup.initAll(roamApp, true, true)
            // 已初始化时，直接绑定观察者
            splashViewModel.attachObserver(this)
        } else {
            roamApp.startup.initAll(roamApp, false, true)
        }
        // Observers are registered before the lateinit views below are assigned; LiveData delivers
        // to an owner only once it is at least STARTED, so as long as onBaseCreate runs within
        // onCreate, no observer reaches the views before they are set.
        observeFirstLaunch()
        observeFlow()
        clInvitationCode = findViewById(R.id.cl_invitation_code)
        etInvitationCode = findViewById(R.id.et_invitation_code)
        clProgressBar = findViewById(R.id.cl_progress)
        tvExchange = findViewById(R.id.tv_exchange)
        etInvitationCode.hint = LocalizedStrings.instance.getLocalizedString(60021)
        tvExchange.text = LocalizedStrings.instance.getLocalizedString(60022)
        // The invitation-code block starts hidden, and nothing in this class shows it again.
        clInvitationCode.visibility = View.GONE

        // 添加 addOnGlobalLayoutListener 监听器，跟踪软键盘的显示与隐藏
        val rootView = etInvitationCode.viewTreeObserver
        // The listener reports through onKeyboardShown and onKeyboardHidden, which keep
        // keyboardVisible current for dispatchTouchEvent.
        rootView.addOnGlobalLayoutListener(KeyboardVisibilityListener(etInvitationCode,this))

    }

    override fun onKeyboardShown() {
        keyboardVisible = true
    }

    override fun onKeyboardHidden() {
        keyboardVisible = false
    }

    private fun initPlatform() {
        SdkManager.getInstance().init(roamApp)
    }

    /**
     * Marks the view model ready, one of the two conditions checkAndNavigate tests.
     */
    override fun onReady() {
        splashViewModel.markReady()
    }

    /**
     * The response may be null; the duration is measured from startTime, the response is stored,
     * and posting true hands the rest to the loginMutable observer, which runs on the main thread.
     */
    override fun onLoginResult(response: ResponseBean<Boolean>?) {
        splashViewModel.trackLoginDuration(this, System.currentTimeMillis() - startTime)
        splashViewModel.saveLoginResponse(response)
        splashViewModel.loginMutable.postValue(true)
    }

    //监听登录结果与条款同意结果
    private fun observeFirstLaunch() {
        // Each emission re-runs platform init and navigation; the emitted value itself is not
        // inspected.
        splashViewModel.loginMutable.observe(this) {
            initPlatform()
            splashViewModel.setLoading(false)
            splashViewModel.releaseAds()
            ModuleManager.getInstance().getModule(LoginStateHandler::class.java).isLoginEnabled()
            splashViewModel.bindOnce(this)
            checkAndNavigate()
        }
        // A true value shows one message; a false value first clears the session and then shows
        // another.
        splashViewModel.complianceMutable.observe(this) {
            if (it) {
                ToastUtil.instance.showToast(this, LocalizedStrings.instance.getLocalizedString(60027))
            } else {
                AppComponent.getInstance().clearSession(null)
                ToastUtil.instance.showToast(this, LocalizedStrings.instance.getLocalizedString(60024))
            }
        }
    }


    private fun observeFlow() {

        // Success moves on to loading config; failure hides the progress bar, reports error code 0
        // to the error listener and closes the splash.
        signupViewModel.visitorLoginResult.observe(this) {
            if (it) {
                splashViewModel.onVisitorReady(this)
                signupViewModel.doGetConfigAfterLogin()
            } else {
                splashViewModel.onVisitorFailed(this)
                clProgressBar.visibility = View.GONE
                ModuleManager.getInstance().getModule(ActivityErrorListener::class.java).onActivityError(this, 0)
                finish()
            }
        }

        // If config data is already loaded, orders are committed and the wallet stops waiting
        // right away; otherwise initAppConfig starts and the appConfigResult observer below does
        // those same two steps. launchApp runs in both cases.
        signupViewModel.configLoaded.observe(this) {
            val config = AppConfigs.getInstance()
            if (config.isDataLoaded) {
                signupViewModel.commitRefAndGpOrder(roamApp)
                val walletState = ModuleManager.getInstance().getModule(WalletState::class.java)
                walletState.isWaiting = false
            } else {
                signupViewModel.initAppConfig(getBaseApp())
            }
            splashViewModel.launchApp(roamApp)
        }

        signupViewModel.appConfigResult.observe(this) {
            signupViewModel.commitRefAndGpOrder(roamApp)
            val walletState = ModuleManager.getInstance().getModule(WalletState::class.java)
            walletState.isWaiting = false
        }

        // This ends the visitor path: the router opens with an empty path and no bundle, then the
        // splash finishes so it does not stay on the back stack.
        signupViewModel.commitOrderResult.observe(this) {
            clProgressBar.visibility = View.GONE
            val target = ModuleManager.getInstance().getModule(ModuleRouter::class.java)
            target.openWithBundle(this, "", null)
            finish()
        }
    }

    private fun navigateNext(channel: Int) {
        if (!splashViewModel.isReady() && splashViewModel.isPreloaded()) return
        // Detaching the listener stops further startup callbacks from reaching this activity once
        // it leaves.
        roamApp.startup.setListener(null)
        val data = intent.data
        // Both query keys come from localized strings; a missing URI or parameter yields an empty
        // string, and attribution is updated only when both values are non-empty.
        val par = data?.getQueryParameter(LocalizedStrings.instance.getLocalizedString(30392)) ?: ""
        val value = intent.data?.getQueryParameter(LocalizedStrings.instance.getLocalizedString(30393)) ?: ""
        if (!TextUtils.isEmpty(par) && !TextUtils.isEmpty(value)) {
            AttributionHandler.getInstance().updateContent(par, value)
        }
        // New users go straight to the router when authenticated or when they have no invitation;
        // otherwise the view model takes this activity and LinkedActivity opens with a false
        // extra.
        if (splashViewModel.isNewUser()) {
            if (splashViewModel.isAuthenticated() || !splashViewModel.hasInvitation()) {
                val target = ModuleManager.getInstance().getModule(ModuleRouter::class.java)
                target.openWithBundle(this, "", null)
            } else {
                splashViewModel.attachActivity(this)
                val intent = Intent(this, LinkedActivity::class.java)
                intent.putExtra(LocalizedStrings.instance.getLocalizedString(30950), false)
                startActivity(intent)
            }
        } else {
            when {
                // When an update is needed, the fallback code is routed together with the target
                // code and is also reported to the error listener.
                splashViewModel.needsUpdate() -> {
                    val repair = splashViewModel.getTargetCode()
                    val effective = splashViewModel.getFallbackCode()
                    splashViewModel.route(this, effective, repair)
                    ModuleManager.getInstance().getModule(ActivityErrorListener::class.java).onActivityError(this, effective)
                }

                else -> {
                    // The route code is 133 in test mode and 130 otherwise. Only 130 with an
                    // unverified login starts visitor login, and the early return keeps the splash
                    // open until commitOrderResult finishes it.
                    val target = if (splashViewModel.isTestMode()) 133 else 130
                    splashViewModel.route(this, target, target)
                    if (target == 130 && !ModuleManager.getInstance().getModule(LoginStateHandler::class.java).isVerified()) {
                        signupViewModel.visitorLogin()
                        return
                    } else {
                        ModuleManager.getInstance().getModule(ActivityErrorListener::class.java).onActivityError(this, target)
                    }
                }
            }
        }

        // Every other branch ends here, hiding the progress bar and finishing the splash.
        clProgressBar.visibility = View.GONE
        finish()
    }

    // 邀请码
    private lateinit var clInvitationCode: ConstraintLayout

    private lateinit var etInvitationCode: EditText

    private lateinit var clProgressBar: ContentLoadingProgressBar

    private lateinit var tvExchange: TextView


    override fun onCreate(savedInstanceState: Bundle?) {
        // The tracker is reset before super.onCreate, so anything the base class does during
        // creation sees the reset state.
        OrientationTracker.getInstance().reset()
        super.onCreate(savedInstanceState)
    }

    /**
     * While the keyboard shows, every touch only hides it and is consumed, so no view receives
     * touches until keyboardVisible turns false.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // 检查当前软键盘是否可见
        if (keyboardVisible) {
            // 获取输入法管理器
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(window.decorView.windowToken, 0)
            return true
        }

        return super.dispatchTouchEvent(ev)
    }

    companion object {

        /**
         * These two aliases forward their arguments unchanged to launch and start.
         */
        fun handleSplashLink(activity: Activity, data: Uri?) = launch(activity, data)

        fun startWithTask(activity: Activity, data1: String, data2: String, data3: String, needClearTask: Boolean = false) =
            start(activity, data1, data2, data3, needClearTask)

        /**
         * Finishes every tracked activity, then starts the splash in a fresh task carrying the
         * given URI, which navigateNext reads for attribution parameters.
         */
        fun launch(activity: Activity, data: Uri?) {
            ActivityStack.instance.finishAll()
            val intent = Intent(activity, SplashActivity::class.java)
            intent.data = data
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        }

        /**
         * The task is cleared only when needClearTask is true, and no URI is attached, so
         * navigateNext finds no attribution parameters.
         */
        fun start(activity: Activity, data1: String, data2: String, data3: String, needClearTask: Boolean = false) {
            val intent = Intent(activity, SplashActivity::class.java)
            if (needClearTask) {
                ActivityStack.instance.finishAll()
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            activity.startActivity(intent)
        }
    }

}
