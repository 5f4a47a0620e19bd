package com.galsanex.module_gardarix.ui

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.account.UserAccountManager
import app.base.BaseApplication
import com.galsanex.module_video.ui.mainTabs
import com.galsanex.module_video.ui.openMainScreen
import com.galsanex.module_video.ui.shownPage
import com.galsanex.module_video.ui.startedAsAfterTheSplash
import com.galsanex.poptoon.AgreeDialog
import com.galsanex.poptoon.MainActivity
import com.galsanex.poptoon.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The VIP zone's tab (module 5): shown to other users while the zone is on, opened only after its notice is agreed to. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class VIPZVideoFragmentTest {

    @Before
    fun zoneEnabledForAnOtherUser() {
        startedAsAfterTheSplash(vip = false)
        UserAccountManager.getInstance().setGardaRixEnable(true)
    }

    private fun pager(main: MainActivity) = main.findViewById<ViewPager2>(R.id.viewPager)

    private fun tapZoneTab(main: MainActivity) = mainTabs(main).getTabAt(ZONE_POSITION)!!.view.performClick()

    private fun notice(): AgreeDialog {
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is AgreeDialog)
        return dialog as AgreeDialog
    }

    @Test
    fun theZoneOpensAfterItsNoticeIsTickedAndConfirmedAndThenWithoutIt() {
        val main = openMainScreen()
        assertEquals(View.VISIBLE, mainTabs(main).getTabAt(ZONE_POSITION)!!.view.visibility)

        tapZoneTab(main)
        val dialog = notice()
        assertTrue(dialog.isShowing)
        assertEquals(1, pager(main).currentItem)

        dialog.findViewById<View>(R.id.tv_agree)!!.performClick()
        dialog.findViewById<View>(R.id.tv_mame)!!.performClick()
        assertFalse(dialog.isShowing)
        assertEquals(ZONE_POSITION, pager(main).currentItem)
        assertTrue(shownPage(main) is VIPZVideoFragment)

        mainTabs(main).getTabAt(1)!!.view.performClick()
        tapZoneTab(main)
        assertFalse(dialog.isShowing)
        assertEquals(ZONE_POSITION, pager(main).currentItem)
    }

    @Test
    fun confirmingWithoutTheTickOpensTheZoneOnceAndAsksAgainNextTime() {
        val main = openMainScreen()
        tapZoneTab(main)
        val dialog = notice()
        dialog.findViewById<View>(R.id.tv_mame)!!.performClick()
        assertEquals(ZONE_POSITION, pager(main).currentItem)

        mainTabs(main).getTabAt(1)!!.view.performClick()
        tapZoneTab(main)
        assertTrue(dialog.isShowing)
        assertEquals(1, pager(main).currentItem)
    }

    @Test
    fun closingTheNoticeKeepsThePage() {
        val main = openMainScreen()
        tapZoneTab(main)
        notice().findViewById<View>(R.id.view_close)!!.performClick()
        assertFalse(notice().isShowing)
        assertEquals(1, pager(main).currentItem)
    }

    @Test
    fun aVipUserHasNoZoneTab() {
        startedAsAfterTheSplash(vip = true)
        val main = openMainScreen()
        assertEquals(View.GONE, mainTabs(main).getTabAt(ZONE_POSITION)!!.view.visibility)
    }

    private companion object {
        const val ZONE_POSITION = 4
    }
}
