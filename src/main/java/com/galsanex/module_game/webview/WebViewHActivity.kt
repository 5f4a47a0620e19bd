/*
 * Starts a WebViewActivity subclass with the same intent extras: the encoded URL, the orientation
 * and the game id.
 */
package com.galsanex.module_game.webview

import android.app.Activity
import android.content.Intent
import app.storage2.AppInitializer
import java.net.URLEncoder

/**
 * Inherits all behaviour from WebViewActivity. Only its start function differs, naming this class
 * in the intent.
 */
class WebViewHActivity : WebViewActivity() {

    companion object {
        fun start(activity: Activity, url: String, gameId: String, orientation: Int) {
            val intent = Intent(activity, WebViewHActivity::class.java)
            intent.putExtra(
                AppInitializer.getLocalizedString(30466),
                URLEncoder.encode(url)
            )
            intent.putExtra(
                AppInitializer.getLocalizedString(30467),
                orientation
            )
            intent.putExtra(
                AppInitializer.getLocalizedString(30762),
                gameId
            )
            activity.startActivity(intent)
        }

    }

}
