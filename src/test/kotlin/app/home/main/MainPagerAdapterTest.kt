package app.home.main

import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.account.UserAccountManager
import app.base.BaseApplication
import app.model.ExtendedSettings
import com.galsanex.bizlibrary.architecture.AppContext
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Which main-screen tabs a user sees: by module id, in tab order. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MainPagerAdapterTest {

    @Before
    fun keepTheApp() {
        AppContext.getInstance().init(ApplicationProvider.getApplicationContext())
        // The first application stays the one AppContext keeps; it has been through the splash.
        AppContext.getInstance().App.markSplashShown()
    }

    /** The account answer the server gives at sign-in: width 1 marks a VIP. */
    private fun signIn(width: Int) {
        val settings = ExtendedSettings()
        settings.title = "user-1"
        settings.extra = ""
        settings.width = width
        UserAccountManager.getInstance().updateServerData(true, settings, null)
    }

    private fun shownModules(): List<Int> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val adapter = MainPagerAdapter(activity)
        assertEquals(MainPagerAdapter.POSITION_MODULE_MAP.size, adapter.itemCount)
        return adapter.tabPositionMap.values.toList()
    }

    @Test
    fun vipUserGetsTheVipTabsButNotTheZone() {
        signIn(width = 1)
        assertEquals(listOf(8, 0, 1, 2, 7, 99), shownModules())
    }

    @Test
    fun otherUserGetsTheZoneTabWhichTurnsOnWhenVipEnds() {
        signIn(width = 1)
        signIn(width = 0)
        assertEquals(listOf(0, 1, 2, 5, 99), shownModules())
    }
}
