/*
 * Lifecycle-aware hooks for a ready context, activity preparation, and launching a game from a
 * server URI, game id and orientation.
 */
package ui.launch

import android.app.Activity
import android.content.Context
import module.LifecycleHost

interface GameLaunchCallback : LifecycleHost {
    fun onContextReady(context: Context)
    fun onPrepare(activity: Activity)
    fun launchGame(activity: Activity, serverUri: String?, serverGameId: String?, serverOrientation: Int)
}
