package com.galsanex.module_me.ui

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import com.galsanex.poptoon.R
import com.galsanex.poptoon.tapThrough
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

    private fun tapTab(tabs: InterceptTabLayout, index: Int) = tapThrough(tabs, tabs.getTabAt(index)!!.view)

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
