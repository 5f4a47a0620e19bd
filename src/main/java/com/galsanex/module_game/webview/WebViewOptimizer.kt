package com.galsanex.module_game.webview

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import app.storage2.AppInitializer

/** Sets a game's WebView up: scripts, storage, and the fragment as the page's JS bridge. */
class WebViewOptimizer private constructor() {

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun optimize(fragment: WebViewFragment, webView: WebView) {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            mediaPlaybackRequiresUserGesture = false
            useWideViewPort = true
            loadWithOverviewMode = true
        }
        webView.webViewClient = WebViewClient()
        webView.addJavascriptInterface(fragment, AppInitializer.getLocalizedString(30925))
    }

    companion object {
        private val instance = WebViewOptimizer()

        fun getInstance() = instance
    }
}
