package com.galsanex.services_login.newv

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.base.BaseApplication
import app.bean.ResponseBean
import app.config3.AppConfigs
import app.model.ProductDetails
import app.http.AppInfo
import app.errors.ActivityErrorListener
import app.login.LoginController
import app.login2.LoginNavigatorImpl
import app.resources.ViewIds
import com.galsanex.bizlibrary.architecture.AppContext
import com.galsanex.poptoon.R
import com.galsanex.services_login.ui.LoginIdActivity
import com.google.android.material.tabs.TabLayout
import module.ModuleManager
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class Login2ActivityTest {

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<BaseApplication>()
        AppContext.getInstance().setApp(app)
        AppInfo.init(app, "a7-result.png")
        app.markSplashShown()
        ModuleManager.getInstance().registerModule(LoginController::class.java, LoginNavigatorImpl())
    }

    private fun openLogin(entry: Int): Login2Activity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ModuleManager.getInstance().getModule(LoginController::class.java).startLoginForResult(caller, entry)
        val intent = shadowOf(caller).nextStartedActivity
        assertEquals(Login2Activity::class.java.name, intent.component!!.className)
        val login = Robolectric.buildActivity(Login2Activity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return login
    }

    private fun showTab(login: Login2Activity, position: Int) {
        login.findViewById<TabLayout>(R.id.tab_layout).getTabAt(position)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        login.window.decorView.run {
            measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
            layout(0, 0, 720, 1280)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun footerEntryShowsSkipAndIdLoginNeedsTheAgreement() {
        val login = openLogin(600000)
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.iv_skip).visibility)
        assertEquals(2, login.findViewById<TabLayout>(R.id.tab_layout).tabCount)
        showTab(login, 0)
        val idButton = login.findViewById<TextView>(R.id.tv_id)

        login.cbBottom.isChecked = false
        idButton.performClick()
        assertEquals(1, ShadowToast.shownToastCount())
        assertNull(shadowOf(login).nextStartedActivity)

        login.cbBottom.isChecked = true
        AppConfigs.getInstance().handleConfigResponse(ApplicationProvider.getApplicationContext(),
            ResponseBean(true, ProductDetails().apply { weights = mutableListOf(0) }, null))
        idButton.performClick()
        assertEquals(LoginIdActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)

        // Skip needs no host: the config here has no title.
        login.findViewById<View>(R.id.iv_skip).performClick()
        assertTrue(login.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
    }

    @Test
    fun otherEntriesHaveNoSkipAndBackAsksForASecondPress() {
        val login = openLogin(10001)
        assertEquals(View.GONE, login.findViewById<View>(R.id.iv_skip).visibility)

        login.onBackPressed()
        assertEquals(1, ShadowToast.shownToastCount())
        assertFalse(login.isFinishing)
        login.onBackPressed()
        assertEquals("android.intent.category.HOME", shadowOf(login).nextStartedActivity.categories.single())
    }

    @Test
    fun visitorSignupAsksToConfirmThenShowsTheFailedRequest() {
        val login = openLogin(600000)
        showTab(login, 1)
        val methods = login.findViewById<RecyclerView>(R.id.recyclerview)
        assertEquals(2, methods.adapter!!.itemCount)

        methods.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val confirm = ShadowDialog.getLatestDialog()
        assertTrue(confirm.isShowing)
        confirm.findViewById<View>(R.id.tvConfirm).performClick()

        val deadline = System.currentTimeMillis() + 20_000
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(ViewIds.toastMessage)
        assertEquals(": 134", toast.text.toString())
        assertFalse(login.isFinishing)
    }

    @Test
    fun startupErrorOpensTheLoginShowingTheCode() {
        ModuleManager.getInstance().registerModule(ActivityErrorListener::class.java, LoginNavigatorImpl())
        val splash = Robolectric.buildActivity(Activity::class.java).setup().get()
        ModuleManager.getInstance().getModule(ActivityErrorListener::class.java).onActivityError(splash, 0)
        val login = Robolectric.buildActivity(Login2Activity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        showTab(login, 0)

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(": 0", dialog.findViewById<TextView>(R.id.tvTip).text.toString())
    }
}
