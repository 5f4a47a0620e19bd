package com.galsanex.services_login.ui

import android.os.Looper
import android.widget.CheckBox
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.base.BaseApplication
import app.http.AppInfo
import com.galsanex.bizlibrary.architecture.AppContext
import com.galsanex.services_login.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class InterestingActivityTest {

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<BaseApplication>()
        AppContext.getInstance().setApp(app)
        AppInfo.init(app, "a7-result.png")
        app.markSplashShown()
    }

    @Test
    fun enterFollowsTheBoxesAndAFailedSaveKeepsTheScreen() {
        val activity = Robolectric.buildActivity(InterestingActivity::class.java).setup().get()
        val enter = activity.findViewById<TextView>(R.id.login_interesting_enter)
        val comics = activity.findViewById<CheckBox>(R.id.login_interesting_comics)
        assertFalse(enter.isEnabled)

        activity.findViewById<android.view.View>(R.id.login_interesting_fl_comic).performClick()
        assertTrue(comics.isChecked)
        assertTrue(enter.isEnabled)
        activity.findViewById<android.view.View>(R.id.login_interesting_fl_comic).performClick()
        assertFalse(enter.isEnabled)
        activity.findViewById<android.view.View>(R.id.login_interesting_fl_video).performClick()
        assertTrue(enter.isEnabled)

        enter.performClick()
        val deadline = System.currentTimeMillis() + 20_000
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertNotNull(ShadowToast.getLatestToast())
        assertFalse(activity.isFinishing)
    }
}
