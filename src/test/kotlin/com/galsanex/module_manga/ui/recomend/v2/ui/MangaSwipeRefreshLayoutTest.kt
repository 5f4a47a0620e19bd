package com.galsanex.module_manga.ui.recomend.v2.ui

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.core.view.ViewCompat
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The home feed's pull-to-refresh, switched off while a row is swiped sideways (event 50003). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MangaSwipeRefreshLayoutTest {

    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    private fun event(action: Int, x: Float, y: Float) =
        MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0)

    private fun layout(): MangaSwipeRefreshLayout {
        val layout = MangaSwipeRefreshLayout(context, null)
        layout.addView(View(context))
        return layout
    }

    @Test
    fun switchedOffItLeavesTouchesAndNestedScrollsToTheList() {
        val layout = layout()
        val child = layout.getChildAt(0)
        layout.setAllow2Refresh(false)

        assertFalse(layout.getIsAllow2Refresh())
        assertFalse(layout.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 0f, 0f)))
        assertFalse(layout.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 900f, 900f)))
        assertFalse(layout.onStartNestedScroll(child, child, ViewCompat.SCROLL_AXIS_VERTICAL))

        layout.setAllow2Refresh(true)
        assertTrue(layout.onStartNestedScroll(child, child, ViewCompat.SCROLL_AXIS_VERTICAL))
    }

    @Test
    fun aMoveShorterThanBothThresholdsStaysWithTheChildren() {
        val layout = layout()
        val slop = ViewConfiguration.get(context).scaledTouchSlop
        layout.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 0f, 0f))

        assertFalse(layout.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, slop + 299f, slop + 500f)))
        assertFalse(layout.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, slop + 500f, slop + 199f)))
    }
}
