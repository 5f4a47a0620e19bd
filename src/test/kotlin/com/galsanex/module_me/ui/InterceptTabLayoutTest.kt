package com.galsanex.module_me.ui

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.widget.FrameLayout
import com.galsanex.poptoon.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The history and favourites pages lock their tabs while managing records: BrowseRecordFragment
 * and FavorRecordFragment call setIsIntercept(true) on entering manage mode.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InterceptTabLayoutTest {

    private fun tapTab(tabs: InterceptTabLayout, index: Int) {
        val tabView = tabs.getTabAt(index)!!.view
        val at = IntArray(2).also { tabView.getLocationInWindow(it) }
        val origin = IntArray(2).also { tabs.getLocationInWindow(it) }
        val x = at[0] - origin[0] + tabView.width / 2f
        val y = at[1] - origin[1] + tabView.height / 2f
        val time = SystemClock.uptimeMillis()
        val down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0)
        val up = MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0)
        tabs.dispatchTouchEvent(down)
        tabs.dispatchTouchEvent(up)
    }

    @Test
    fun tabTapsAreSwallowedOnlyWhileIntercepting() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val context = ContextThemeWrapper(activity, R.style.AppTheme)
        val tabs = InterceptTabLayout(context)
        tabs.addTab(tabs.newTab().setText("Comics"))
        tabs.addTab(tabs.newTab().setText("Videos"))
        activity.setContentView(FrameLayout(context).apply { addView(tabs) })
        shadowOf(Looper.getMainLooper()).idle()

        tabs.setIsIntercept(true)
        tapTab(tabs, 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, tabs.selectedTabPosition)

        tabs.setIsIntercept(false)
        tapTab(tabs, 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, tabs.selectedTabPosition)
    }
}
