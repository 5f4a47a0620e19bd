package com.galsanex.module_manga.pcywbutil.ui

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.cache2.ResourceEntry
import mosaic.ChapterOffset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The mosaic tiles and the translated-text boxes that the reader lays over a page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h640dp-xhdpi")
class MosaicOverlayTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    private fun View.place(width: Int, height: Int) {
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(0, 0, width, height)
    }

    private fun View.tap(x: Float, y: Float): Boolean {
        val time = SystemClock.uptimeMillis()
        onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        return onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0))
    }

    private class RecordingCanvas : Canvas() {
        val tiles = mutableListOf<Rect>()
        override fun drawBitmap(bitmap: Bitmap, src: Rect?, dst: Rect, paint: Paint?) {
            tiles.add(Rect(dst))
        }
    }

    @Test
    fun frameViewFitsTheImageAndDrawsATilePerMaskedArea() {
        val view = MosaicFrameView(context, null)
        var taps = 0
        view.setOnMosaicClickListener { taps++ }
        // A 1000x2000 page in a 500x500 frame: scale 4, centred 125 px from the left.
        view.setData(0, 0, 1000, 2000, listOf(ChapterOffset(200, 400, 600, 800)))
        view.place(500, 500)

        val canvas = RecordingCanvas()
        view.drawFrame(canvas)
        assertEquals(listOf(Rect(175, 100, 275, 200)), canvas.tiles)
        assertTrue(view.tap(200f, 150f))
        assertFalse(view.tap(300f, 150f))
        assertEquals(1, taps)
    }

    @Test
    fun streamViewScalesByWidthFromTheTopLeft() {
        MosaicView.loadBitmaps(context.resources)
        val view = MosaicView(context, null)
        var taps = 0
        view.setOnMosaicClickListener { taps++ }
        view.setData(0, 0, 1080, 2400, listOf(ChapterOffset(200, 100, 400, 300)))
        view.place(540, 1200)

        val canvas = RecordingCanvas()
        view.drawFrame(canvas)
        assertEquals(listOf(Rect(100, 50, 200, 150)), canvas.tiles)
        assertTrue(view.tap(200f, 150f))
        assertFalse(view.tap(201f, 150f))
        assertEquals(1, taps)
    }

    @Test
    fun textBoxesArePlacedOverTheFittedPage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val layout = FrameTextCoverLayout(activity, null)
        activity.setContentView(layout, android.view.ViewGroup.LayoutParams(500, 500))
        val entry = ResourceEntry().apply {
            key = "translated"
            revision = 0xFF000000.toInt()
            priority = 0xFFFFFFFF.toInt()
            bounds = ResourceEntry.Bounds().apply { left = 100; top = 200; right = 400; bottom = 80 }
        }
        layout.setData(1000, 2000, 1000, 2000, listOf(entry))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

        val box = layout.getChildAt(0) as TextView
        assertEquals("translated", box.text.toString())
        assertEquals(View.VISIBLE, box.visibility)
        val params = box.layoutParams as android.view.ViewGroup.MarginLayoutParams
        assertEquals(listOf(150, 50, 100, 20), listOf(params.leftMargin, params.topMargin, params.width, params.height))
    }

    @Test
    fun viewsGivenTheirPageAfterLayoutScaleToItAndTakeTaps() {
        MosaicView.loadBitmaps(context.resources)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val stream = MosaicView(activity, null)
        val frame = MosaicFrameView(activity, null)
        var taps = 0
        stream.setOnMosaicClickListener { taps++ }
        frame.setOnMosaicClickListener { taps++ }
        val root = android.widget.LinearLayout(activity)
        root.addView(stream, android.widget.LinearLayout.LayoutParams(540, 1200))
        root.addView(frame, android.widget.LinearLayout.LayoutParams(500, 500))
        activity.setContentView(root)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

        stream.setData(0, 0, 1080, 2400, listOf(ChapterOffset(200, 100, 400, 300)))
        frame.setData(0, 0, 1000, 2000, listOf(ChapterOffset(200, 400, 600, 800)))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

        assertTrue(stream.tap(150f, 100f))
        assertTrue(frame.tap(200f, 150f))
        assertEquals(2, taps)
    }
}
