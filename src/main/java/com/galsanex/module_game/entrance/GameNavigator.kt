/*
 * Routes game-launch callbacks. Both preparation hooks open the game list. launchGame builds a
 * game URL that carries the current user id, token and language, then starts one of two web view
 * activities, chosen by orientation.
 */
package com.galsanex.module_game.entrance

import android.app.Activity
import android.content.Context
import app.account.UserAccountManager
import app.image.LocaleHelper
import app.storage2.AppInitializer
import com.galsanex.module_game.webview.WebViewActivity
import com.galsanex.module_game.webview.WebViewHActivity
import java.net.URLDecoder
import ui.launch.GameLaunchCallback

/**
 * Keeps no state of its own, so each call reads account and locale data when it runs.
 */
class GameNavigator : GameLaunchCallback {

    override fun onContextReady(context: Context) {
        GameListActivity.launchFromContext(context)
    }

    override fun onPrepare(activity: Activity) {
        GameListActivity.launch(activity)
    }

    override fun launchGame(activity: Activity, serverUri: String?, serverGameId: String?, serverOrientation: Int) {
        // A server orientation of 0 opens the horizontal web view with orientation 0, anything else the default one with 1
        val orient = if (serverOrientation == 0) 1 else 0
        // The decoded URI is only used for the prefix test below. The query text is appended to
        // the undecoded serverUri.
        val new = URLDecoder.decode(serverUri).run {
            val resId = if (startsWith(AppInitializer.getLocalizedString(30424))) 30931 else 30932
            serverUri + AppInitializer.getLocalizedString(resId) +
                    UserAccountManager.getInstance().userId +
                    AppInitializer.getLocalizedString(30933) +
                    UserAccountManager.getInstance().token +
                    AppInitializer.getLocalizedString(30934) +
                    LocaleHelper.getInstance().getLanguage()
        }

        // Trace: serverOrientation 0 gives orient 1 and WebViewActivity, while 2 gives orient 0
        // and WebViewHActivity. A null game id is passed on as an empty string.
        if (orient == 0) WebViewHActivity.start(activity, new, serverGameId ?: "", orient)
        else WebViewActivity.start(activity, new, serverGameId ?: "", orient)
    }

}
