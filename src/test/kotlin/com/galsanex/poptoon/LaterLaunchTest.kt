package com.galsanex.poptoon

import android.app.Activity
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.deeplink.DeepLinkRouter
import app.di.AppComponent
import app.storage2.AppInitializer as LocalizedStrings
import com.galsanex.services_login.newv.Login2Activity
import module.ModuleManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Later launches: a sign-in kept from an earlier run is signed in again while the splash waits.
 * Without a server that fast sign-in fails, and the splash sends the user to the login screen
 * with the code to sign in again (130).
 */
@RunWith(RobolectricTestRunner::class)
class LaterLaunchTest {

    private val app = ApplicationProvider.getApplicationContext<RoamApplication>()

    /** What a sign-in leaves in the app prefs for the next start (LoginSession's user-id key). */
    private fun keepSignIn(userId: String) =
        app.getAppPrefs().putString(LocalizedStrings.instance.getLocalizedString(30038), userId)

    private fun openSplash(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()

    private fun assertLoginScreenOpened(splash: Activity) {
        val next = waitForStartedActivity(app, 60_000)
        assertNotNull("the splash opened nothing", next)
        assertEquals(Login2Activity::class.java.name, next!!.component!!.className)
        assertEquals(130, next.getIntExtra(LocalizedStrings.instance.getLocalizedString(30758), 0))
        assertTrue(splash.isFinishing)
        assertTrue(AppComponent.getInstance().isLoggedIn())
    }

    @Test
    fun keptSignInThatFailsOpensTheLoginScreen() {
        keepSignIn("user-1")
        val splash = openSplash(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        assertTrue(splash is SplashActivity)
        assertTrue(AppComponent.getInstance().needsAsyncInit())
        assertLoginScreenOpened(splash)
    }

    /**
     * The splash opened again in the same process (as the link router opens it) runs the whole
     * start once more; with no sign-in kept it leads to the main screen again.
     */
    @Test
    fun secondStartInTheSameProcessReachesTheMainScreenAgain() {
        openSplash(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val first = waitForStartedActivity(app, 60_000)
        assertEquals(MainActivity::class.java.name, first!!.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, first).setup().get()

        ModuleManager.getInstance().getModule(DeepLinkRouter::class.java).route(main, null)
        val again = waitForStartedActivity(app, 5_000)
        assertEquals(SplashActivity::class.java.name, again!!.component!!.className)
        assertTrue(main.isFinishing)
        assertTrue(app.startup.isInitialized())
        val splash = openSplash(again)
        val next = waitForStartedActivity(app, 60_000)
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertTrue(splash.isFinishing)
        assertFalse(AppComponent.getInstance().isLoggedIn())
    }
}
