package xproperty

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.http.AppInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserPropertyManagerTest {

    @Test
    fun failedBalanceRequestKeepsTheKnownBalances() {
        // The start hands the network layer its context this way.
        AppInfo.init(ApplicationProvider.getApplicationContext<Application>(), "a7-result.png")
        val manager = UserPropertyManager.getInstance()
        manager.setPoints(120)
        manager.setDiamonds(7)
        var success = true

        runBlocking { manager.fetchUserPropertyCallback { success = it.success } }

        assertFalse(success)
        assertEquals(120L, manager.getPoints())
        assertEquals(7L, manager.getDiamonds())
    }
}
