package com.galsanex.services_wallet.xshop.gvvc.ui.v2.ui

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import app.account.UserAccountManager
import app.analytics.AnalyticsCore
import app.base.BaseApplication
import app.billing.BillingHelper
import app.billing.BillingManager
import app.gardarix.entity.VipSkuDetailEntity
import app.sysario.viewmodel.SysaRioCard3rdViewModel
import app.update2.AppUpdater
import com.android.billingclient.api.BillingClient
import com.galsanex.poptoon.R
import com.galsanex.services_wallet.core.RBBillingLauncher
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

/** The VIP card's country screen as SelectionHostImpl opens it, and a plan paid on the Play Billing stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class SysaRioCard3rdActivityTest {
    private lateinit var caller: AppCompatActivity

    @Before
    fun openCallerScreen() {
        val app = ApplicationProvider.getApplicationContext<BaseApplication>()
        app.markSplashShown()
        AnalyticsCore.init(app, "", "device-1", app, "a8-result.png")
        caller = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(R.style.AppTheme) }.setup().get()
    }

    private fun idleUntil(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun openedAsTheReaderOpensItTheCardKeepsTheRequesterAndWithItsExtrasUnderOneHiddenKeyLoadsNothingAndSurvivesAResume() {
        // SelectionHostImpl.showPicker(reader, 0, 10000, title, bookId, [15])
        SysaRioCard3rdActivity.start(caller, 0, 10000, "", "book-1", arrayListOf(15))

        val started = shadowOf(caller).nextStartedActivityForResult
        assertEquals(10000, started.requestCode)
        assertEquals(15, BillingHelper.getInstance().requester)
        assertEquals(15, AppUpdater.getInstance().pendingCode)
        val card = Robolectric.buildActivity(SysaRioCard3rdActivity::class.java, started.intent).setup().pause().resume().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(card.isFinishing)
        assertEquals(View.GONE, card.findViewById<View>(R.id.clCountry).visibility)
        assertFalse(card.findViewById<View>(R.id.tvOpenVip).hasOnClickListeners())
    }

    @Test
    fun aPlanPaidOnPlayEndsUnpaid() {
        BillingClient.resetStore()
        RBBillingLauncher.getInstance().init(ApplicationProvider.getApplicationContext())
        idleUntil { RBBillingLauncher.getInstance().isConnected }
        val viewModel = SysaRioCard3rdViewModel()
        viewModel.setPayment(VipSkuDetailEntity("", "30", "0.99", "1.99", 0.99, 1.99, "VIP", 0, 0, "vip_month", "p-1", false, null))

        viewModel.purchase(caller, "reader", "book-1")
        idleUntil { viewModel.resultState.value != null }

        assertEquals(2, viewModel.resultState.value)
        assertTrue(BillingManager.getInstance().subsPurchases.isEmpty())
        assertFalse(UserAccountManager.getInstance().isVipValid())
    }
}
