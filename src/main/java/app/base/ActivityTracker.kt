/*
 * Keeps track of which activities are alive and which one is in front, using the Application
 * lifecycle callbacks. Created activities are added to ActivityStack and destroyed ones are
 * removed from it. The most recently resumed activity is held weakly as the current one.
 * BaseApplication registers the single shared instance, so every activity reports to the same
 * state.
 */
package app.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.activity.ActivityStack
import java.lang.ref.WeakReference

class ActivityTracker : Application.ActivityLifecycleCallbacks {

    companion object {
        private val instance = ActivityTracker()

        fun getInstance(): ActivityTracker{
            return instance
        }
    }

    /**
     * The reference is weak so this tracker does not keep a screen alive, and get() can return
     * null even before onActivityDestroyed clears the field.
     */
    private var currentActivity: WeakReference<Activity>? = null

    fun getCurrentActivity(): Activity?{
        return currentActivity?.get()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ActivityStack.addActivity(activity)
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        ActivityStack.removeActivity(activity)
        // The field is cleared only when the destroyed activity is the current one, so destroying
        // a background screen keeps the foreground reference.
        if(currentActivity?.get() == activity){
            currentActivity = null
        }
    }
}
