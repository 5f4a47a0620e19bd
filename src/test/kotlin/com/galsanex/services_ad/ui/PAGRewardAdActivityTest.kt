package com.galsanex.services_ad.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import ads.SdkInitManager
import androidx.test.core.app.ApplicationProvider
import app.base.BaseApplication
import app.bean.ResponseBean
import app.net.model.ItemListResponse
import app.net.model.ToggleConfig
import checkin2.CheckInPresenter
import com.galsanex.bizlibrary.architecture.AppContext
import module.ModuleManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The rewarded-ad screen the daily tasks open. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class PAGRewardAdActivityTest {

    private val app get() = ApplicationProvider.getApplicationContext<BaseApplication>()
    private val dialogs = mutableListOf<Int>()

    @Before
    fun afterTheSplash() {
        AppContext.getInstance().setApp(app)
        app.markSplashShown()
        ModuleManager.getInstance().registerModule(CheckInPresenter::class.java, object : CheckInPresenter {
            override val isAvailable = true
            override val isLoading = false
            override fun onDataUpdated(newData: ResponseBean<ItemListResponse>) {}
            override fun showDialog(activity: Activity, flag: Int) { dialogs += flag }
            override fun onCheckInResult(hasCheckInResp: ResponseBean<ToggleConfig>) {}
            override fun openCheckIn(activity: Activity) {}
        })
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private inline fun <reified T : Activity> openFrom(caller: Activity): T {
        caller.startActivity(Intent(caller, T::class.java))
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    private fun caller() = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun rewardedAdGrantsTheRewardSavesItsTimeAndHandsBackToTheCheckIn() {
        SdkInitManager.getInstance().initSdk(app, 2131558516)
        idle()
        val before = System.currentTimeMillis()

        val screen = openFrom<PAGRewardAdActivity>(caller())
        idle()

        assertTrue(screen.isFinishing)
        assertEquals(listOf(80800), dialogs)
        assertTrue(app.adPrefs.getLong(PAGRewardAdActivity::class.java.name, 0L) >= before)
    }
}
