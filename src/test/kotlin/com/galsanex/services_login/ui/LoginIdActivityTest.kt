package com.galsanex.services_login.ui

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.base.BaseApplication
import app.di.AppComponent
import app.http.AppInfo
import com.galsanex.bizlibrary.architecture.AppContext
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
import org.robolectric.shadows.ShadowToast
import res.ResourceIds
import app.resources.ViewIds

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class LoginIdActivityTest {

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<BaseApplication>()
        AppContext.getInstance().setApp(app)
        AppInfo.init(app, "a7-result.png")
        app.markSplashShown()
    }

    @Test
    fun loginNeedsIdAndPasswordThenSendsThemAndShowsTheFailure() {
        val activity = Robolectric.buildActivity(LoginIdActivity::class.java).setup().get()
        val userId = activity.findViewById<EditText>(ResourceIds.etUserId)
        val password = activity.findViewById<EditText>(ResourceIds.etPassword)
        val login = activity.findViewById<TextView>(ResourceIds.tvLogin)

        userId.setText("")
        password.setText("secret")
        assertFalse(login.isEnabled)
        userId.setText("10001")
        assertTrue(login.isEnabled)

        login.performClick()
        val sent = AppComponent.getInstance().getAppArgs().partnerInfo
        assertEquals("10001", sent.name)
        assertEquals("secret", sent.partnerId)

        val deadline = System.currentTimeMillis() + 20_000
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(ViewIds.toastMessage)
        assertEquals(": 0", toast.text.toString())
        assertFalse(activity.isFinishing)
    }
}
