package com.galsanex.module_me.ui.fragment

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseApplication
import com.galsanex.bizlibrary.architecture.AppContext
import com.galsanex.poptoon.R
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The records pages ContainerActivity hosts: favourites and history with their edit mode, and the
 * purchase records' tabs. Each page is put into an activity's content as ContainerActivity does.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class RecordPagesTest {

    @Before
    fun keepTheApp() {
        AppContext.getInstance().init(ApplicationProvider.getApplicationContext())
        // The app has been through the splash, as it has when the Me tab's pages open.
        AppContext.getInstance().App.markSplashShown()
        AppContext.getInstance().App.configHandler.reset()
    }

    private fun open(fragment: Fragment): View {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment.requireView()
    }

    @Test
    fun favouritesEditModeSelectsAllAndCancels() {
        val view = open(FavorRecordFragment())
        val bottomBar = view.findViewById<View>(R.id.clBottomManageLayout)
        val pager = view.findViewById<ViewPager2>(R.id.viewPager)
        val all = view.findViewById<CheckBox>(R.id.cbAll)
        assertEquals(2, view.findViewById<TabLayout>(R.id.tabLayout).tabCount)

        view.findViewById<View>(R.id.tvManager).performClick()
        assertEquals(View.VISIBLE, bottomBar.visibility)
        assertFalse(pager.isUserInputEnabled)

        view.findViewById<View>(R.id.clAllChecked).performClick()
        assertTrue(all.isChecked)

        view.findViewById<View>(R.id.tvCancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, bottomBar.visibility)
        assertTrue(pager.isUserInputEnabled)
        assertFalse(all.isChecked)
    }

    @Test
    fun historyEditModeSelectsAllAndCancels() {
        val view = open(BrowseRecordFragment())
        val bottomBar = view.findViewById<View>(R.id.cl_bottom_manage_layout)
        val all = view.findViewById<CheckBox>(R.id.cb_all)
        assertEquals(2, view.findViewById<TabLayout>(R.id.tab_layout).tabCount)

        view.findViewById<View>(R.id.tv_right).performClick()
        assertEquals(View.VISIBLE, bottomBar.visibility)
        assertFalse(view.findViewById<ViewPager2>(R.id.vp2).isUserInputEnabled)

        view.findViewById<View>(R.id.cl_all_checked).performClick()
        assertTrue(all.isChecked)

        view.findViewById<View>(R.id.tv_cancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, bottomBar.visibility)
        assertFalse(all.isChecked)
    }

    @Test
    fun purchaseRecordsShowTheirTwoTabs() {
        val view = open(PurchaseRecordFragment())
        assertEquals(2, view.findViewById<TabLayout>(R.id.tab_layout).tabCount)
        assertEquals(2, view.findViewById<ViewPager2>(R.id.vp2).adapter!!.itemCount)
    }
}
