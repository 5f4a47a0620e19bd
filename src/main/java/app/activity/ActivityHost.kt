package app.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.base.BaseApplication

/** The root of the app's activities: the application, the launch check and the saved-state hooks. */
abstract class ActivityHost : AppCompatActivity() {

    fun getBaseApp(): BaseApplication = application as BaseApplication

    /** Whether an activity created before the splash has run is sent through the splash instead. */
    open fun requiresLaunchCheck(): Boolean = true

    open fun isSwipeEnabled(): Boolean = true

    open fun onSaveState(savedInstanceState: Bundle) {}

    open fun onRestoreState(savedInstanceState: Bundle) {}

    /** The saved-state hooks under the names some screens give them; they run with the ones above. */
    open fun onBaseSaveInstanceState(savedInstanceState: Bundle) {}

    open fun onBaseRestoreInstanceState(savedInstanceState: Bundle) {}

    /** The creation hook under the name some screens give it; BaseActivity runs it as onBaseCreate. */
    open fun onInit(savedInstanceState: Bundle?) {}

    /** The view and data hooks under the names some screens give them; they run after onInit, with the saved state or an empty one. */
    open fun initView(savedInstanceState: Bundle) {}

    open fun initData(savedInstanceState: Bundle) {}

    open fun onInitView(savedInstanceState: Bundle) {}

    open fun onInitData(savedInstanceState: Bundle) {}

    open fun onPreSetup(savedInstanceState: Bundle) {}

    open fun onPostSetup(savedInstanceState: Bundle) {}

    /** BaseActivity.isFullScreen2 under the names some screens give it. */
    open fun isFullScreenMode(): Boolean = false

    open fun onFullScreen2(): Boolean = false

    open fun enableImmersive(): Boolean = false

    open fun isOrientationLocked(): Boolean = false

    open fun onSaveInstanceStateHook(savedInstanceState: Bundle) {}

    open fun onRestoreInstanceStateHook(savedInstanceState: Bundle) {}

    open val isSupportTranslucentActivity: Boolean
        get() = false

    open fun isDefaultStyle(): Boolean = true

    open fun isActivityResumable(): Boolean = false

    /** The key this screen's records are kept under. */
    open fun getPageKey(): String = javaClass.name

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        onSaveState(outState)
        onBaseSaveInstanceState(outState)
        onSaveInstanceStateHook(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        onRestoreState(savedInstanceState)
        onBaseRestoreInstanceState(savedInstanceState)
        onRestoreInstanceStateHook(savedInstanceState)
    }
}
