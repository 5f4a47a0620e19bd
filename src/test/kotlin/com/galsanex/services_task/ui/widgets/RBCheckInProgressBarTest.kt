package com.galsanex.services_task.ui.widgets

import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.base.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The 15-day streak track: how far the filled part reaches for a streak. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class RBCheckInProgressBarTest {
    private class Lines : Canvas() {
        val lines = ArrayList<Pair<Float, Int>>()
        override fun drawLine(startX: Float, startY: Float, stopX: Float, stopY: Float, paint: Paint) {
            lines += Pair(stopX, paint.color)
        }
    }

    private fun filledEnd(days: Int): Float {
        val bar = RBCheckInProgressBar(ApplicationProvider.getApplicationContext(), null)
        bar.measure(View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        bar.layout(0, 0, 1500, 200)
        bar.setCheckInDays(days)
        val canvas = Lines()
        bar.draw(canvas)
        return canvas.lines.first().first
    }

    @Test
    fun streakFillsOneSlotADayAndWrapsAfterFifteen() {
        assertEquals(1f + 3 * 100f, filledEnd(3))
        assertEquals(1f + 3 * 100f, filledEnd(18))
        assertEquals(1f, filledEnd(-2))
    }
}
