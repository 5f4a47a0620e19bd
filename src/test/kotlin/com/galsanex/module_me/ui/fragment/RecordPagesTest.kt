package com.galsanex.module_me.ui.fragment

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseApplication
import com.galsanex.module_me.ui.openMeTab
import com.galsanex.module_me.ui.settingsFromServer
import com.galsanex.module_me.ui.showInContainer
import com.galsanex.module_me.ui.tap
import com.galsanex.module_me.ui.tapMenuRow
import com.galsanex.poptoon.R
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The records pages ContainerActivity hosts, opened from the Me tab: favourites and history with
 * their edit mode, and the purchase records' tabs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class RecordPagesTest {

    @Before
    fun theAppIsRunning() {
        ApplicationProvider.getApplicationContext<BaseApplication>().markSplashShown()
        settingsFromServer()
    }

    @Test
    fun favouritesEditModeSelectsAllAndCancels() {
        val view = showInContainer(tapMenuRow(openMeTab(), 6)!!, FavorRecordFragment())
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
    fun aFavouritesPageShowsItsProgressBarWhileItsFirstPageLoads() {
        val records = FavorRecordFragment()
        showInContainer(tapMenuRow(openMeTab(), 6)!!, records)
        // The favourites pager keeps its pages in the activity's fragment manager.
        val page = records.requireActivity().supportFragmentManager.fragments.filterIsInstance<BaseVp2Fragment>().first { it.isResumed }
        val incomplete = LoadState.NotLoading(false)
        val firstLoad = LoadStates(LoadState.Loading, incomplete, incomplete)

        page.updateLoadingVisibility(CombinedLoadStates(LoadState.Loading, incomplete, incomplete, firstLoad))

        assertEquals(View.VISIBLE, page.lpiProgressBar.visibility)
    }

    @Test
    fun historyEditModeSelectsAllAndCancels() {
        val view = showInContainer(tap(openMeTab().findViewById(R.id.clBrowseHistory))!!, BrowseRecordFragment())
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
        val view = showInContainer(tapMenuRow(openMeTab(), 2)!!, PurchaseRecordFragment())
        assertEquals(2, view.findViewById<TabLayout>(R.id.tab_layout).tabCount)
        assertEquals(2, view.findViewById<ViewPager2>(R.id.vp2).adapter!!.itemCount)
    }
}
