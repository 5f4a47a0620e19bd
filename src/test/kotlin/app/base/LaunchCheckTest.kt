package app.base

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.deeplink.DeepLinkRouter
import com.galsanex.services_login.ui.LoginActivity
import module.ModuleManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A screen opened before the splash has run is sent, with its link, through the splash. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class LaunchCheckTest {

    private var routed: Uri? = null
    private var routedCalls = 0

    @Before
    fun recordRoutes() {
        ModuleManager.getInstance().registerModule(DeepLinkRouter::class.java, object : DeepLinkRouter {
            override fun handleSplashLink(activity: Activity, data: Uri?) {
                routedCalls++
                routed = data
            }
        })
    }

    private fun open(link: Uri): Activity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), LoginActivity::class.java).setData(link)
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    @Test
    fun screenBeforeTheSplashIsRoutedWithItsLinkAndCloses() {
        val link = Uri.parse("app://open?id=7")
        val screen = open(link)
        assertTrue(screen.isFinishing)
        assertEquals(1, routedCalls)
        assertEquals(link, routed)
    }

    @Test
    fun screenAfterTheSplashStaysOpen() {
        ApplicationProvider.getApplicationContext<BaseApplication>().markSplashShown()
        val screen = open(Uri.parse("app://open?id=7"))
        assertFalse(screen.isFinishing)
        assertEquals(0, routedCalls)
        assertNull(routed)
    }
}
