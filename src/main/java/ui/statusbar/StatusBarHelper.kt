/*
 * Switches the status bar icons between dark and light by toggling the light-status-bar flag on
 * the window's decor view, and remembers the choice. setDark and setLight both update barState and
 * copy it to lastState, which the companion shares across all instances. applyState and
 * applyCurrentState map -1 or 0 to light and 1 to dark, and ignore other values.
 */
package ui.statusbar

import android.view.View
import androidx.fragment.app.FragmentActivity

class StatusBarHelper {
    // -1: not set, 0: light, 1: dark
    var barState = -1

    fun setLightStatusBar(activity: FragmentActivity, setDark: Boolean) {
        val decorView = activity.window.decorView
        var vis = decorView.systemUiVisibility
        if (setDark) {
            // Setting this flag gives dark icons, which is why setDark passes true; the bit masks
            // leave other visibility bits intact.
            vis = vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            vis = vis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        decorView.systemUiVisibility = vis
    }

    fun applyState(activity: FragmentActivity,state: Int){
        when(state){
            -1, 0 -> {
                setLight(activity)
            }
            1->{
                setDark(activity)
            }
            else -> {}
        }
    }

    /** Back to the default (light) bar; lastState follows, so save it before calling. */
    fun resetState(activity: FragmentActivity) = applyState(activity, -1)

    /** Dark icons, readable over a page without a banner. */
    fun showStatusBar(activity: FragmentActivity) = setDark(activity)

    fun applyCurrentState(activity: FragmentActivity) {
        when (barState) {
            -1, 0 -> {
                setLight(activity)
            }
            1->{
                setDark(activity)
            }
            else -> {}
        }
    }

    /**
     * Same as applyCurrentState; reapplying also rewrites lastState with barState.
     */
    fun applyTo(activity: FragmentActivity) = applyCurrentState(activity)

    fun setDark(activity: FragmentActivity) {
        setLightStatusBar(activity, true)
        barState = 1
        saveState()
    }

    fun setLight(activity: FragmentActivity) {
        setLightStatusBar(activity, false)
        barState = 0
        saveState()
    }

    fun saveState() {
        lastState = barState
    }

    companion object {
        @JvmStatic
        var lastState: Int = -1
            private set
    }

}
