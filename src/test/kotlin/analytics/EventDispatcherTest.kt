package analytics

import android.app.Application
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import app.analytics.AnalyticsCore
import app.analytics.EventQueue
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import app.analytics.EventDispatcher as AnalyticsQueue

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventDispatcherTest {

    @Test
    fun eventAScreenLogsReachesTheAppsOwnAnalyticsQueue() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AnalyticsCore.init(app, "", "device-2", app, "a8-result.png")
        AnalyticsQueue.eventQueue = EventQueue()
        val params = Bundle().apply { putString("book", "42") }

        EventDispatcher.logEventWithParams(app, "share_book", params)
        AnalyticsQueue.executor.submit {}.get()

        val event = AnalyticsQueue.getEventQueue().getAllEvents().single()
        assertEquals("share_book", event.eventName)
        assertEquals("42", event.parameters["book"])
    }
}
