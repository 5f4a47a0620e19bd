/*
 * Base screen for the app's activities, covering six concerns. It runs most lifecycle hooks only
 * when a locale-change gate is open. It splits creation into ordered setup hooks and registers a
 * receiver for an exit broadcast while resumed. It manages FLAG_SECURE for full-screen modes
 * according to the account's VIP flag. It also measures active time between resume and pause.
 * onCreate can finish the screen early, routing its intent data through DeepLinkRouter, either
 * before the splash has been shown or when the gate is closed; in that case no onBase hook runs.
 */
package app.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import app.account.UserAccountManager
import app.activity.ActivityHost
import app.activity.ActivityStack
import app.errors.ActivityErrorListener
import app.logger.Logger
import app.deeplink.DeepLinkRouter
import app.storage2.AppInitializer
import ui.statusbar.StatusBarHelper
import module.ModuleManager

abstract class BaseActivity : ActivityHost() {

    /**
     * Being an inner class, it is bound to this activity, and it forwards every broadcast to the
     * overridable handleExitBroadcast.
     */
    inner class ActionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            handleExitBroadcast(context, intent)
        }
    }

    /**
     * JvmName renames the generated getter to statusBar, which leaves the JVM name getBarColor
     * free for the explicit function below; the field is assigned only in onCreate after the
     * splash check, so reading it on a screen finished before that throws.
     */
    @get:JvmName("statusBar")
    lateinit var barColor: StatusBarHelper
        private set

    fun getBarColor() = barColor

    /**
     * The cast assumes the manifest's application class is BaseApplication or a subclass; any
     * other class throws ClassCastException here.
     */
    @get:JvmName("baseApplication")
    protected val baseApp: BaseApplication
        get() = application as BaseApplication

    // decides whether the lifecycle callbacks of this screen may run
    private fun gateLifecycle(whoCallMe: Int): Boolean {
        // Screens that need no launch check always pass, so the locale state only matters for
        // screens where requiresLaunchCheck is true.
        if (requiresLaunchCheck()) {
            val localeChanged = baseApp.configHandler.isLocaleChanged()
            // Both branches reduce to !localeChanged. The gate closes exactly when the locale-change
            // check reports true, and resumedOnce does not change the result.
            gateOpen = if (!resumedOnce || localeChanged) !localeChanged else true
        } else {
            gateOpen = true
        }
        return gateOpen
    }

    /**
     * A null or empty action is ignored; for the matching action, every other tracked activity
     * finishes, then ActivityErrorListener gets this screen and the code, and this screen finishes
     * last. For example, with the stack [A, B, this], A and B finish first.
     */
    open fun handleExitBroadcast(context: Context?, intent: Intent?) {
        if (TextUtils.isEmpty(intent?.action)) {
            return
        }
        val broadcastFlag = AppInitializer.instance.getLocalizedString(30672)
        if (TextUtils.equals(intent?.action, broadcastFlag)) {
            val existActivities = ActivityStack.getActivities()
            if (existActivities.isNotEmpty()) {
                existActivities.forEach {
                    // This screen is skipped because it is still needed as the context handed to
                    // the error listener before its own finish below.
                    if (it != this) {
                        it.finish()
                    }
                }
            }
            val errorCodeKey = AppInitializer.instance.getLocalizedString(30673)
            // A null intent falls to the elvis default, and a missing extra falls to getIntExtra's
            // default, so both give 126.
            val code = intent?.getIntExtra(errorCodeKey, 126) ?: 126
            ModuleManager.getInstance().getModule(ActivityErrorListener::class.java)
                .onActivityError(this, code)
            finish()
        }
    }

    /**
     * The result is true as soon as any one of the five queries is true; it decides whether
     * onCreate and onResume manage FLAG_SECURE.
     */
    open fun isFullScreen2(): Boolean =
        isFullScreenMode() || isImmersive() || onFullScreen2() || enableImmersive() || isOrientationLocked()

    /**
     * Only onInit gets the raw, possibly null bundle, while the other six hooks get an empty
     * Bundle in place of null, so they can read it without null checks.
     */
    protected open fun onBaseCreate(savedInstanceState: Bundle?) {
        val state = savedInstanceState ?: Bundle()
        onPreSetup(state)
        onInit(savedInstanceState)
        initView(state)
        initData(state)
        onInitView(state)
        onInitData(state)
        onPostSetup(state)
    }

    protected open fun onBaseStart() {}

    protected open fun onBaseResume() {}

    protected open fun onBasePause() {}

    protected open fun onBaseStop() {}

    protected open fun onBaseDestroy() {}

    protected open fun onBaseRestart() {}

    protected open fun onFirstResume() {}

    protected open fun onResumeAgain() {}

    protected open fun onActiveTimeRecorded(
        start: Long,
        end: Long,
        thisTimeActiveCost: Long
    ) {
    }

    /**
     * This flag records whether actionReceiver is currently registered, so onResume registers it
     * again only after onPause removed it.
     */
    private var receiverRegistered = false
    private var actionReceiver: BroadcastReceiver? = null
    private lateinit var filter: IntentFilter
    /**
     * Zero means no session is open, and both endActiveSession and markResumeTime test for this.
     */
    private var activeStartTime: Long = 0
    private var activeEndTime: Long = 0
    private var firstResume: Boolean = true

    private var resumedFlag = false

    /**
     * Only subclasses set this flag, through markResumedOnce, and gateLifecycle reads it.
     */
    private var resumedOnce: Boolean = false

    protected fun markResumedOnce() {
        resumedOnce = true
    }
    /**
     * The flag turns true only after onBaseCreate returns, so a screen finished early in onCreate
     * reports false.
     */
    private var created = false
    val isCreated: Boolean
        get() {
            return created
        }
    /**
     * This flag mirrors whether FLAG_SECURE was last added, so onResume changes the window flags
     * only when the state flips.
     */
    private var secureFlagSet: Boolean = false
    private var gateOpen: Boolean = true

    protected fun resetActiveTimer() {
        activeStartTime = 0
        activeEndTime = 0
    }

    /**
     * The method returns 0 when no session started, and uses the current time if no pause stamped
     * an end. For example, with start 1000, end 0 and now 4000, it returns 3000 and resets both
     * fields.
     */
    protected fun endActiveSession(): Long {
        if (activeStartTime == 0L) {
            return 0
        }
        if (activeEndTime == 0L) {
            activeEndTime = System.currentTimeMillis()
        }
        val cost = activeEndTime - activeStartTime
        resetActiveTimer()
        return cost
    }

    private fun markPauseTime() {
        activeEndTime = System.currentTimeMillis()
    }

    /**
     * A session left open from an earlier resume is closed and reported before a new start is
     * stamped. The start and end arguments are read before endActiveSession resets them, so start
     * 1000 and end 5000 report (1000, 5000, 4000).
     */
    private fun markResumeTime() {
        if (activeStartTime != 0L) {
            if (activeEndTime <= 0) {
                activeEndTime = System.currentTimeMillis()
            }
            onActiveTimeRecorded(activeStartTime, activeEndTime, endActiveSession())
        }
        activeStartTime = System.currentTimeMillis()
    }

    /**
     * With the gate closed, the platform back runs directly, bypassing any handleBackPressed
     * override.
     */
    override fun onBackPressed() {
        val gateResult = gateLifecycle(8)
        if (!gateResult) {
            super.onBackPressed()
            return
        }
        handleBackPressed()
    }

    protected open fun handleBackPressed() {
        onBaseBackPressed()
    }

    protected open fun onBaseBackPressed() {
        super.onBackPressed()
    }

    /** Back from a screen's own back arrow, handled as the back key is. */
    fun handleBack() = onBackPressed()

    override fun onRestart() {
        super.onRestart()
        val restartResult = gateLifecycle(2)
        if (restartResult) {
            onBaseRestart()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        created = false
        // Before the splash, screens needing the launch check are never built: the intent data
        // goes to DeepLinkRouter and the screen finishes, with no receiver, barColor or filter set
        // up.
        if (requiresLaunchCheck() && !baseApp.splashShown) {
            val deepLinkRouter = ModuleManager.getInstance().getModule(DeepLinkRouter::class.java)
            deepLinkRouter.route(this, this.intent?.data)
            finish()
            return
        }
        barColor = StatusBarHelper()
        filter = IntentFilter().apply {
            addAction(AppInitializer.instance.getLocalizedString(30672))
            addCategory(Intent.CATEGORY_DEFAULT)
        }
        actionReceiver = ActionReceiver()
        // From API 33 the export flag can be passed, and RECEIVER_NOT_EXPORTED keeps broadcasts
        // from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(actionReceiver, filter)
        }
        receiverRegistered = true
        val orientationChanged = baseApp.configHandler.isOrientationChanged()
        // screenshots are blocked unless the account reports the VIP flag
        if (isFullScreen2()) {
            if (UserAccountManager.getInstance().isVipFlag()) {
                secureFlagSet = false
                window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            } else {
                secureFlagSet = true
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        }
        if (savedInstanceState != null) {
            gateOpen = orientationChanged
        }
        val gateResult = gateLifecycle(1)
        // With the gate closed, the receiver is removed and the intent is routed as in the splash
        // case, all before any setup hook runs.
        if (!gateResult) {
            gateOpen = true
            unregisterReceiver(actionReceiver)
            receiverRegistered = false
            ModuleManager.getInstance().getModule(DeepLinkRouter::class.java).route(this, intent?.data)
            finish()
            return
        }
        onBaseCreate(savedInstanceState)
        this.created = true
    }

    override fun onStart() {
        super.onStart()
        val startResult = gateLifecycle(3)
        if (startResult) {
            onBaseStart()
        }
    }

    override fun onResume() {
        super.onResume()
        // wasSecure holds the state from the previous pass, so, for example, an account that
        // became VIP while paused gets FLAG_SECURE cleared here.
        var wasSecure = secureFlagSet
        if (isFullScreen2()) {
            if (UserAccountManager.getInstance().isVipFlag()) {
                secureFlagSet = false
                if (wasSecure) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                }
            } else {
                secureFlagSet = true
                if (!wasSecure) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                }
            }
        }
        // This re-registers the receiver removed in onPause; a failure is logged and does not stop
        // the resume.
        try {
            if (!receiverRegistered) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    registerReceiver(
                        actionReceiver,
                        filter,
                        Context.RECEIVER_NOT_EXPORTED
                    )
                } else {
                    registerReceiver(actionReceiver, filter)
                }
                receiverRegistered = true
            }
        } catch (e: Exception) {
            Logger.logException(e)
        }
        // With the gate closed, the timing and hooks are skipped, though the secure flag and
        // receiver above have already been handled.
        val gateResult = gateLifecycle(4)
        if (!gateResult) {
            return
        }
        markResumeTime()
        resumedFlag = true
        onBaseResume()
        // firstResume goes false after the first call, so every later resume runs onResumeAgain.
        if (firstResume) {
            onFirstResume()
            firstResume = !firstResume
        } else {
            onResumeAgain()
        }
    }

    override fun onPause() {
        super.onPause()
        // Unregistering on every pause means only the resumed screen hears the exit broadcast, and
        // it finishes the others through ActivityStack.
        try {
            if (actionReceiver != null) {
                unregisterReceiver(actionReceiver)
                receiverRegistered = false
            }
        } catch (e: Exception) {
            Logger.logException(e)
            // The flag is reset even on failure, so the next onResume attempts registration again.
            receiverRegistered = false
        }
        val gateResult = gateLifecycle(5)
        if (!gateResult) {
            return
        }
        // The session is reported and reset here, so the next markResumeTime finds start 0 and
        // reports nothing twice.
        markPauseTime()
        onActiveTimeRecorded(activeStartTime, activeEndTime, endActiveSession())
        onBasePause()
    }

    override fun onStop() {
        super.onStop()
        // onStop and onDestroy refresh the gate but run their hooks whatever it returns.
        gateLifecycle(6)
        onBaseStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        gateLifecycle(7)
        onBaseDestroy()
    }
}
