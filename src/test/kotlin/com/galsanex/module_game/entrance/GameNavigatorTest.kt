package com.galsanex.module_game.entrance

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import app.storage2.AppInitializer
import com.galsanex.module_game.webview.WebViewActivity
import com.galsanex.module_game.webview.WebViewFragment
import com.galsanex.poptoon.RoamApplication
import module.ModuleManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.launch.GameLaunchCallback

/** An H5 game opened through GameLaunchCallback (registered at start), as the game list opens one. */
@RunWith(RobolectricTestRunner::class)
class GameNavigatorTest {
    private val app get() = ApplicationProvider.getApplicationContext<RoamApplication>()

    @Before
    fun afterTheSplash() {
        app.markSplashShown()
        app.configHandler.reset()
    }

    private fun webView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun aGameOpensInTheWebViewAndItsPageQuitsItThroughTheBridge() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ModuleManager.getInstance().getModule(GameLaunchCallback::class.java).launchGame(host, "https://games.test/play?id=7", "7", 0)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)

        val game = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val page = webView(game.window.decorView)!!
        assertTrue(page.settings.javaScriptEnabled)
        val bridge = shadowOf(page).getJavascriptInterface(AppInitializer.getLocalizedString(30925)) as WebViewFragment
        assertFalse(game.isFinishing)

        bridge.quit()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(game.isFinishing)
    }
}
