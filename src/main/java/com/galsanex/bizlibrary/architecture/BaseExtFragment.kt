/*
 * Extends BaseFragment with a gate: while the application has shown its splash and the locale has
 * not changed, lifecycle callbacks are forwarded to the onFragment hooks and onCreateView uses
 * createContentView. Otherwise only the base behaviour runs. The gate is isFeatureEnabled, which
 * reads the BaseApplication from AppContext on every call, so AppContext must hold an application
 * before any lifecycle callback. startTime is reset in onCreateView, onStart and enabled onResume,
 * and logLifecycleEvent reports the milliseconds since then. Resumes are tracked so that
 * onFirstResume runs once and onResumeAgain runs on each later enabled resume.
 */
package com.galsanex.bizlibrary.architecture

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galsanex.bizlibrary.architecture.aacommon.BaseFragment
import app.storage2.AppInitializer
import app.logger.Logger
import app.event.SharedViewModel
import app.base.BaseApplication
import ui.statusbar.StatusBarHelper

abstract class BaseExtFragment : BaseFragment() {


    /**
     * Set in onActivityCreated and cleared at each onCreateView.
     */
    private var activityCreated = false

    /**
     * True between an enabled onResume and the next onPause or onStart.
     */
    private var resumed = false
    var extInfo: String? = null
    private var contentEnabled : Boolean = true
    /**
     * Recomputed on every read and written to contentEnabled, so any value stored earlier is
     * overwritten here.
     */
    val isFeatureEnabled: Boolean
        get() {
            val baseApp = baseApp
            contentEnabled =
                baseApp.isSplashShown && !baseApp.configHandler.isLocaleChanged()
            return contentEnabled
        }
    private var firstResume = true

    var fragmentData: FragmentData? = null
        /**
         * Only updateFragmentData changes it, and subclasses may override that method.
         */
        private set
    private var startTime: Long = 0

    open fun updateFragmentData(data: FragmentData?) {
        fragmentData = data
    }

    protected open fun onSetup() {

    }

    /**
     * True only when the fragment is not hidden and its user visible hint is set.
     */
    val isShownToUser: Boolean
        get() = !isHidden && userVisibleHint

    private var viewCreated = false
    private val resumedAndVisible: Boolean
        get() = resumed && isShownToUser


    /**
     * The format string comes from AppInitializer.decode and receives the class name, extInfo and
     * the elapsed milliseconds. For example, a call 1000 ms after startTime passes 1000.
     */
    fun logLifecycleEvent(extInfo: String) {
        Logger.logMessage(
            String.format(
                AppInitializer.decode(30524),
                javaClass.canonicalName,
                extInfo, (System.currentTimeMillis() - startTime))
        )
    }

    protected open fun onDataLoad() {

    }

    protected open fun onRefresh() {

    }

    protected open fun onCleared() {

    }

    protected open fun onInitViews() {

    }

    /** The loading view's retry: loads the data again. */
    protected open fun onDataTryReload() = onCleared()

    /**
     * Layout resource that inflateContentView inflates.
     */
    abstract fun getLayoutId(): Int

    /** Inflates getLayoutId() into the container without attaching it. */
    fun inflateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    /**
     * Gives the same result as inflateContentView.
     */
    fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflateContentView(inflater, container, savedInstanceState)

    /*Called from onCreateView while the feature is enabled; override this method instead of onCreateView.*/
    open fun createContentView(
        inflater: LayoutInflater,
        fragContainer: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The default defers to BaseFragment.onCreateView, the same call that is used when the
        // feature is disabled.
        return super.onCreateView(inflater, fragContainer, savedInstanceState)
    }

    /*onFragmentDestroy, onFragmentPause, onFragmentResume, onFragmentStart and onFragmentStop are called from
     onDestroy, onPause, onResume, onStart and onStop while the feature is enabled.*/
     open fun onFragmentDestroy() {}
    open fun onFragmentPause() {}
     open fun onFragmentResume() {}
     open fun onFragmentStart() {}
     open fun onFragmentStop() {}
     open fun onFragmentCreate() {}

    /**
     * Runs only from the first enabled onResume.
     */
    protected open fun onFirstResume() {}

    /**
     * Runs from each enabled onResume after the first.
     */
    protected open fun onResumeAgain() {}

    protected open fun onDataReady() {}

    protected open fun onReleaseData() {}

    private val baseApp: BaseApplication
        get() {
            // Reads the application from AppContext, so App throws when AppContext holds none.
            return toBaseApplication(AppContext.getInstance().App)
        }

    fun toBaseApplication(app: Application): BaseApplication {
        // The as cast throws ClassCastException for any Application that is not a BaseApplication.
        return app as BaseApplication
    }

    val componentProvider: SharedViewModel
        get() {
            // Uses the hosting activity's application rather than AppContext. requireActivity
            // throws when the fragment is not attached.
            val application = requireActivity().application
            return toBaseApplication(application).componentProvider
        }
    val observers = StatusBarHelper()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activityCreated = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, fragContainer: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Both flags start false for each new view.
        viewCreated = false
        activityCreated = false
        // Starts the timing that logLifecycleEvent reports.
        startTime = System.currentTimeMillis()
        val orientationChanged = baseApp.configHandler.isOrientationChanged()
        // When recreated from saved state, contentEnabled first takes the orientation-change flag.
        // The isFeatureEnabled check below then recomputes it.
        if (savedInstanceState != null) {
            contentEnabled = orientationChanged
        }
        // When disabled, falls back to the base view without calling createContentView.
        if (!isFeatureEnabled)
            return super.onCreateView(inflater, fragContainer, savedInstanceState)
        return createContentView(inflater, fragContainer, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // super always runs first, and the hook runs only while the feature is enabled.
        if (!isFeatureEnabled)
            return
        onFragmentDestroy()

    }

    override fun onPause() {
        super.onPause()
        // Cleared before the gate, so resumed is false after any pause, whether enabled or not.
        resumed = false
        if (!isFeatureEnabled)
            return
        onFragmentPause()
    }

    override fun onResume() {
        super.onResume()
        if (!isFeatureEnabled)
            return
        // startTime and resumed change here only when the feature is enabled.
        startTime = System.currentTimeMillis()
        resumed = true
        onFragmentResume()

        // firstResume becomes false after the first enabled resume. For example, resumes 1, 2 and
        // 3 call onFirstResume, onResumeAgain and onResumeAgain.
        if (firstResume) {
            onFirstResume()
            firstResume = !firstResume
        } else {
            onResumeAgain()
        }

    }

    override fun onStart() {
        super.onStart()
        // startTime and resumed are reset before the gate, whatever isFeatureEnabled returns.
        startTime = System.currentTimeMillis()
        resumed = false
        if (!isFeatureEnabled)
            return
        onFragmentStart()
    }

    override fun onStop() {
        super.onStop()
        if (!isFeatureEnabled)
            return
        onFragmentStop()
    }


    /**
     * Base type for the data passed through updateFragmentData. It is open so subclasses can
     * extend it.
     */
    open class FragmentData
}
