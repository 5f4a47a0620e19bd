package app.util

import android.app.Activity
import android.view.WindowManager

object ActivityHelper {

    /**
     * Called before setContentView: the window resizes its content for the soft keyboard instead
     * of panning it, so the fields and buttons above the keyboard stay reachable.
     */
    fun setup(activity: Activity) {
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
}
