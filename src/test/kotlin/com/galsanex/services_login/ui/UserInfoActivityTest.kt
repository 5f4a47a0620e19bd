package com.galsanex.services_login.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.base.BaseApplication
import app.country.Country
import app.di.AppComponent
import app.http.AppInfo
import app.login.LoginController
import app.login.LoginStateHandler
import app.login2.LoginNavigatorImpl
import app.login2.LoginServiceImpl
import app.storage2.AppInitializer
import com.galsanex.bizlibrary.architecture.AppContext
import com.galsanex.poptoon.R
import module.ModuleManager
import picker.PictureSelectorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class UserInfoActivityTest {

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<BaseApplication>()
        AppContext.getInstance().setApp(app)
        AppInfo.init(app, "a7-result.png")
        app.markSplashShown()
        ModuleManager.getInstance().registerModule(LoginController::class.java, LoginNavigatorImpl())
        ModuleManager.getInstance().registerModule(LoginStateHandler::class.java, LoginServiceImpl())
        AppComponent.getInstance().getSession().userProfile = null
    }

    private fun openProfile(): ActivityController<UserInfoActivity> {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ModuleManager.getInstance().getModule(LoginController::class.java).showLoginPage(caller)
        return Robolectric.buildActivity(UserInfoActivity::class.java, shadowOf(caller).nextStartedActivity).setup()
    }

    @Test
    fun nextWaitsForNameCountryAndBirthdayAndBackIsBlocked() {
        val controller = openProfile()
        val profile = controller.get()
        val next = profile.findViewById<TextView>(R.id.tvNext)
        assertFalse(next.isEnabled)

        profile.findViewById<EditText>(R.id.etUserName).setText("Ann")
        val country = Country("Japan", R.drawable.country_flag_01, "JP")
        controller.newIntent(Intent(profile, UserInfoActivity::class.java)
            .putExtra(AppInitializer.getLocalizedString(30945), country))
        assertEquals("Japan", profile.findViewById<TextView>(R.id.tvUserCountry).text.toString())
        assertFalse(next.isEnabled)

        assertTrue(profile.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals(1, ShadowToast.shownToastCount())
        assertFalse(profile.isFinishing)
        assertNull(AppComponent.getInstance().getSession().userProfile)
    }

    @Test
    fun skipStoresADefaultProfileAndMovesToThePassword() {
        val profile = openProfile().get()
        profile.findViewById<TextView>(R.id.tvFemale).performClick()

        profile.findViewById<TextView>(R.id.tvSkip).performClick()

        val stored = AppComponent.getInstance().getSession().userProfile!!
        assertTrue(Regex("-[a-z]{6}").matches(stored.host))
        assertEquals(0, stored.port)
        assertEquals("", stored.path)
        assertEquals(PasswordActivity::class.java.name, shadowOf(profile).nextStartedActivity.component!!.className)
        assertTrue(profile.isFinishing)
    }

    @Test
    fun avatarAsksForCameraAndMediaThenOffersTheGallery() {
        val app = ApplicationProvider.getApplicationContext<BaseApplication>()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO)
        val profile = openProfile().get()

        profile.findViewById<View>(R.id.clUserAvatar).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val popup = shadowOf(app).latestPopupWindow
        assertTrue(popup.isShowing)
        assertEquals(0.5f, profile.window.attributes.alpha)

        popup.contentView.findViewById<View>(R.id.tvSecond).performClick()
        assertFalse(popup.isShowing)
        assertEquals(1.0f, profile.window.attributes.alpha)
        assertEquals(PictureSelectorActivity::class.java.name, shadowOf(profile).nextStartedActivity.component!!.className)
    }
}

