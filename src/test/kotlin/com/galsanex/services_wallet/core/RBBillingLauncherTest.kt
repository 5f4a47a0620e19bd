package com.galsanex.services_wallet.core

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import app.base.BaseApplication
import app.billing.BillingManager
import app.config.AppConfig
import app.config.ViewIds
import app.order.PendingOrderStore
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.galsanex.poptoon.R
import com.galsanex.services_wallet.utils.orderchecker.OrderCheckerActivity
import org.junit.Assert.assertEquals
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

/** A purchase started through the launcher, on the Play Billing stand-in and without a server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class RBBillingLauncherTest {
    private lateinit var screen: AppCompatActivity
    private var result: BillingResult? = null

    @Before
    fun openStoreScreen() {
        BillingClient.resetStore()
        BillingClient.addStoreProduct(SkuDetails("""{"productId":"diamonds_100","type":"inapp","price":"${'$'}0.99"}"""))
        ApplicationProvider.getApplicationContext<BaseApplication>().markSplashShown()
        screen = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        RBBillingLauncher.getInstance().init(ApplicationProvider.getApplicationContext<Application>())
        idleUntil { RBBillingLauncher.getInstance().isConnected }
        BillingManager.getInstance().queryPendingSkus("inapp", listOf("diamonds_100"))
        idleUntil { BillingManager.getInstance().getInappSkuDetails("diamonds_100") != null }
    }

    private fun idleUntil(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    private fun buy(sku: String) {
        RBBillingLauncher.getInstance().launch(screen, AppConfig(sku, 2, 0, 0, "", "", arrayListOf())) { result = it }
        idleUntil { result != null }
    }

    @Test
    fun paidOrderTheServerHasNotConfirmedShowsInTheOrderChecker() {
        BillingClient.setNextPurchase(Purchase("""{"orderId":"GPA.42","purchaseToken":"t42","productIds":["diamonds_100"],"purchaseState":1}""", ""))
        buy("diamonds_100")

        assertEquals("GPA.42", (result as BillingResult.ManualOrder).orderId)
        assertTrue(PendingOrderStore.getInstance().inAppOrder!!.contains("GPA.42"))
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(OrderCheckerActivity::class.java.name, started.component!!.className)

        val checker = Robolectric.buildActivity(OrderCheckerActivity::class.java, started).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<TextView>(ViewIds.confirm).performClick()
        assertTrue(!dialog.isShowing && checker.isFinishing)
    }

    @Test
    fun flowWithoutAPurchaseEndsUnpaid() {
        buy("diamonds_100")

        assertEquals(BillingResult.Cancelled, result)
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun productTheStoreDoesNotSellFailsWithoutAFlow() {
        buy("diamonds_999")

        assertTrue(result is BillingResult.Failure)
        assertNull(shadowOf(screen).nextStartedActivity)
    }
}
