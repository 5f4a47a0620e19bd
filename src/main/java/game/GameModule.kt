package game

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import module.LifecycleHost

/**
 * The game screen's module: it hears the web view activity's lifecycle and makes the top-up
 * fragment that a game's recharge call shows over the web view.
 */
interface GameModule : LifecycleHost {
    fun createFragment(orientation: Int): Fragment
    fun onFirstResume(activity: Activity) {}
    fun onResumeAgain(activity: Activity) {}
    fun onResume(activity: Activity) {}
    fun onPause(activity: Activity) {}
    fun onStop(activity: Activity) {}
    fun onDestroy(activity: Activity) {}
    fun onFinish(activity: Activity) {}
    fun onBackPressed(activity: Activity) {}
    fun onNewIntent(activity: Activity, intent: Intent?) {}
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {}
}
