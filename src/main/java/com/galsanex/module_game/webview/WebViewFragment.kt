/*
 * Shows a WebView that loads a URL passed in form-encoded fragment arguments, and relays page
 * events to its host through the Callback interface. The page can call quit and recharge as
 * JavaScript interface methods. Readiness and hide requests arrive as a broadcast, whose receiver
 * is registered on the first resume. The host must call setCallback, and clearCallback cuts that
 * link. On destroy the receiver is unregistered and the WebView is blanked, cleared and destroyed.
 */
package com.galsanex.module_game.webview

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import app.image.ToastUtil
import app.storage2.AppInitializer
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import java.net.URLDecoder
import java.net.URLEncoder
import com.galsanex.module_game.R

class WebViewFragment : BaseExtFragment() {

    private var callback: Callback? = null
    private var receiver: BroadcastReceiver? = null
    private var rootView: View? = null
    private var webView: WebView? = null

    fun getLayoutId2(): Int = R.layout.fragment_webview

    override fun getLayoutId() = getLayoutId2()

    /**
     * If inflation yields null, the base class view is used and no WebView is bound. webView then
     * stays null, so the later calls on it do nothing.
     */
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var root = inflater.inflate(getLayoutId2(), container, false)
        if (root == null) {
            root = super.createContentView(inflater, container, savedInstanceState)
        } else {
            bindWebView(root)
        }
        rootView = root
        return root
    }

    /**
     * The page is replaced with empty content and the JavaScript interface is removed before the
     * WebView is destroyed. It is detached from the root only when the root is a ConstraintLayout.
     */
    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
        unregisterReceiver()

        webView?.run {
            loadDataWithBaseURL(null, "", AppInitializer.getLocalizedString(30490), AppInitializer.getLocalizedString(30491), null)
            removeJavascriptInterface(AppInitializer.getLocalizedString(30925))
            clearCache(true)
            clearFormData()
            clearMatches()
            clearSslPreferences()
            clearHistory()
            destroy()
        }

        rootView?.run {
            if (this is ConstraintLayout && webView != null) {
                removeView(webView)
            }
        }
    }

    /**
     * pauseTimers affects every WebView in the process, not just this one, and onFragmentResume
     * resumes them.
     */
    override fun onFragmentPause() {
        super.onFragmentPause()
        webView?.pauseTimers()
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        webView?.resumeTimers()
    }

    /**
     * The receiver is registered only on the first resume.
     */
    override fun onFirstResume() {
        super.onFirstResume()
        registerReceiver()
    }

    /**
     * Called from page script on a WebView thread. It does nothing once the callback has been
     * cleared.
     */
    @JavascriptInterface
    fun quit() {
        callback?.quit()
    }

    @JavascriptInterface
    fun recharge() {
        callback?.recharge()
    }

    fun clearCallback() {
        callback = null
    }

    /**
     * The optimizer is applied before loadUrl. An empty or missing URL argument shows a toast
     * instead of loading anything.
     */
    fun bindWebView(root: View) {
        webView = root.findViewById(R.id.webView)
        webView?.run {
            WebViewOptimizer.getInstance().optimize(this@WebViewFragment, this)

            val url = getUrlArgument(arguments)
            if (TextUtils.isEmpty(url)) {
                ToastUtil.showToast(requireContext(), AppInitializer.getLocalizedString(60049))
            } else {
                loadUrl(url)
            }
        }
    }

    /**
     * Off the main thread the call is skipped silently rather than posted.
     */
    fun evaluateScriptIfMainThread() {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            webView?.evaluateJavascript(AppInitializer.getLocalizedString(30930), null)
        }
    }

    fun registerReceiver() {
        // Returns early when a receiver already exists, so repeated calls register only once.
        if (receiver != null) return
        val filter = IntentFilter()
        filter.addAction(AppInitializer.getLocalizedString(30123))
        filter.addCategory(Intent.CATEGORY_DEFAULT)

        // A true ready extra calls onWebViewReady and the hide extra is then ignored, so both true
        // gives only onWebViewReady. Intents with any other action are ignored.
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val action = intent?.action ?: ""
                if (TextUtils.equals(action, AppInitializer.getLocalizedString(30123))) {
                    val requestHide = intent?.getBooleanExtra(AppInitializer.getLocalizedString(30125), false)
                        ?: false
                    if (intent?.getBooleanExtra(AppInitializer.getLocalizedString(30124), false) == true) {
                        callback?.onWebViewReady()
                    } else if (requestHide) {
                        callback?.onGameHidden()
                    }
                }
            }
        }
        // From Android 13 the receiver is registered as not exported, so other apps cannot send to
        // it. Earlier versions register it without that flag.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            requireContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        else {
            requireContext().registerReceiver(receiver, filter)
        }
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    /**
     * Any exception from unregistering is swallowed, and receiver keeps its value afterwards.
     */
    fun unregisterReceiver() {
        if (receiver == null) return
        try {
            requireContext().unregisterReceiver(receiver)
        } catch (e: Exception) {
        }
    }

    interface Callback {
        fun quit()
        fun recharge()
        fun onWebViewReady()
        fun onGameHidden()
    }

    companion object {
        /**
         * Decodes once, and a missing key gives an empty string. Example: buildArguments stores "a
         * b" as "a+b", and this returns "a b".
         */
        fun getUrlArgument(arguments: Bundle?): String {
            var url = arguments?.getString(AppInitializer.getLocalizedString(30926)) ?: ""
            if (!TextUtils.isEmpty(url)) {
                url = URLDecoder.decode(url)
            }
            return url
        }

        /**
         * The URL, language and token are form-encoded, while uid is stored as given.
         */
        fun buildArguments(url: String, uid: String, token: String, lang: String): Bundle {
            val args = Bundle()
            val encodedUrl = URLEncoder.encode(url)
            val encodedLang = URLEncoder.encode(lang)
            val encodedToken = URLEncoder.encode(token)
            args.putString(AppInitializer.getLocalizedString(30926), encodedUrl)
            args.putString(AppInitializer.getLocalizedString(30928), encodedLang)
            args.putString(AppInitializer.getLocalizedString(30927), uid)
            args.putString(AppInitializer.getLocalizedString(30929), encodedToken)
            return args
        }
    }

}
