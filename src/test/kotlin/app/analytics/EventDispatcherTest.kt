package app.analytics

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventDispatcherTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val deviceId = "device-1"

    @Before
    fun startAnalytics() {
        AnalyticsCore.bucketKeys.clear()
        AnalyticsCore.init(app, "", deviceId, app, "a8-result.png")
        EventDispatcher.eventQueue = EventQueue()
    }

    private fun drainExecutor() {
        EventDispatcher.executor.submit {}.get()
    }

    @Test
    fun loggedEventIsQueuedAndWrittenToDiskWhenAnActivityStops() {
        AnalyticsCore.create(app).logEvent("open_book")
        drainExecutor()
        assertEquals(1, EventDispatcher.getEventQueue().pendingCount)

        Robolectric.buildActivity(Activity::class.java).setup().pause().stop()
        drainExecutor()

        assertEquals(0, EventDispatcher.getEventQueue().pendingCount)
        assertTrue(app.getFileStreamPath(deviceId).exists())
        val stored = EventStorage.loadStore(app)
        assertEquals(listOf("open_book"), stored.events.map { it.eventName })
        assertEquals(1, stored.events[0].count)
        assertFalse(app.getFileStreamPath(deviceId).exists())
    }

    @Test
    fun eventWithoutNameIsDropped() {
        AnalyticsCore.create(app).logEvent("")
        drainExecutor()
        assertEquals(0, EventDispatcher.getEventQueue().pendingCount)
    }

    @Test
    fun drainBatchesOnlyRegisteredBucketsAndUnsentEventsComeBack() {
        AnalyticsCore.setBucketKey("main", "")
        val core = AnalyticsCore.create(app)
        core.trackEvent("main", "a", null)
        core.trackEvent("main", "b", null)
        core.trackEvent("unknown", "c", null)
        drainExecutor()
        val queue = EventDispatcher.getEventQueue()

        val batches = queue.drainForSend(app)

        assertEquals(setOf("main"), batches.keys)
        assertEquals(listOf("a", "b"), batches["main"]!!.events.map { it.eventName })
        assertEquals(0, queue.pendingCount)
        queue.finishFlush(true)
        assertEquals(listOf("a", "b", "c"), queue.getAllEvents().map { it.eventName })
    }

    @Test
    fun failedUploadKeepsTheEventsForTheNextFlush() {
        AnalyticsCore.setBucketKey("main", "https://collector.invalid/batch")
        AnalyticsCore.create(app).trackEvent("main", "a", null)
        drainExecutor()

        EventDispatcher.flushWithReason(EventDispatcher.FlushReason.IMMEDIATE)

        assertEquals(1, EventDispatcher.getEventQueue().pendingCount)
    }

    @Test
    fun fullQueueCountsDroppedEvents() {
        val queue = EventQueue()
        repeat(queue.limit + 1) { queue.add(AppEvent("", deviceId, "", "", 0L, "e$it", null)) }
        assertEquals(queue.limit, queue.pendingCount)
        assertEquals(1, queue.droppedCount)
    }

    @Test
    fun unreadableStoreIsDiscarded() {
        app.openFileOutput(deviceId, 0).use { it.write(byteArrayOf(1, 2, 3)) }
        assertEquals(0, EventStorage.loadStore(app).events.size)
        assertFalse(app.getFileStreamPath(deviceId).exists())
    }
}
