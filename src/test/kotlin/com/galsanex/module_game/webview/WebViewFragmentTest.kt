package com.galsanex.module_game.webview

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.base.BaseApplication
import app.storage2.AppInitializer
import com.galsanex.bizlibrary.architecture.AppContext
import com.galsanex.module_game.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The game page: its JS bridge's quit and recharge, and the top-up's readiness. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class WebViewFragmentTest {
    private val calls = ArrayList<String>()
    private val callback = object : WebViewFragment.Callback {
        override fun quit() { calls += "quit" }
        override fun recharge() { calls += "recharge" }
        override fun onWebViewReady() { calls += "ready" }
        override fun onGameHidden() { calls += "hidden" }
    }

    @Before
    fun appStarted() {
        val app = ApplicationProvider.getApplicationContext<BaseApplication>()
        AppContext.getInstance().init(app)
        AppContext.getInstance().App.markSplashShown()
        AppContext.getInstance().App.configHandler.reset()
    }

    private fun open(url: String): WebViewFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = WebViewFragment()
        fragment.setCallback(callback)
        fragment.arguments = WebViewFragment.buildArguments(url, "user-1", "token 1", "")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    @Test
    fun gameBridgeQuitsRechargesAndHearsTheTopUp() {
        val url = "https://games.test/play?id=7&lang=en"
        val fragment = open(url)
        assertEquals(true, fragment.requireView().findViewById<WebView>(R.id.webView).settings.javaScriptEnabled)

        fragment.recharge()
        val topUpDone = Intent(AppInitializer.getLocalizedString(30123))
            .addCategory(Intent.CATEGORY_DEFAULT)
            .setPackage(fragment.requireContext().packageName)
            .putExtra(AppInitializer.getLocalizedString(30124), true)
        fragment.requireActivity().sendBroadcast(topUpDone)
        shadowOf(Looper.getMainLooper()).idle()
        fragment.quit()
        assertEquals(listOf("recharge", "ready", "quit"), calls)

        fragment.clearCallback()
        fragment.quit()
        assertEquals(3, calls.size)
    }
}
