package app.di

import androidx.test.core.app.ApplicationProvider
import app.account.UserAccountManager
import app.base.BaseApplication
import app.model.ExtendedSettings
import com.galsanex.bizlibrary.architecture.AppContext
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import startup.DataManagerRegistry

/** A start with a kept account signs it in again; a cleared session makes the next start a first one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class AppComponentTest {

    @Before
    fun startManagers() {
        AppContext.getInstance().init(ApplicationProvider.getApplicationContext())
        // The first application stays the one AppContext keeps; it has been through the splash.
        AppContext.getInstance().App.markSplashShown()
        DataManagerRegistry.getInstance().init(AppContext.getInstance())
    }

    @Test
    fun keptAccountIsSignedInAgainUntilTheSessionIsCleared() {
        val component = AppComponent.getInstance()
        component.clearSession(null)
        assertFalse(component.needsAsyncInit())
        assertFalse(component.isLoggedIn())

        val settings = ExtendedSettings()
        settings.title = "user-1"
        settings.extra = ""
        UserAccountManager.getInstance().updateServerData(true, settings, null)
        assertTrue(component.needsAsyncInit())
        assertTrue(component.isLoggedIn())

        var cleared = false
        component.clearSession { cleared = true }
        assertTrue(cleared)
        assertFalse(component.needsAsyncInit())
        assertFalse(component.isLoggedIn())
    }
}
