package com.galsanex.services_wallet.xshop

import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import app.analytics.AnalyticsCore
import app.base.BaseApplication
import app.billing.BillingManager
import app.config.ViewIds
import app.diamond.RBDiamondSKUDetailEntity
import app.launch.DiamondService
import app.launch.DiamondServiceImpl
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import com.galsanex.poptoon.R
import com.galsanex.services_wallet.core.RBBillingLauncher
import com.galsanex.services_wallet.xshop.gdiamond.v1.ui.activities.DiamondActivity
import com.galsanex.services_wallet.xshop.gdiamond.v1.ui.activities.DiamondRecordsActivity
import diamond.v2.viewmodel.DiamondV2ViewModel
import module.ModuleManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import res.DigitKeys

/** The diamond shop as the reader and detail screens open it, and a package bought on the Play Billing stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class DiamondShopTest {
    private lateinit var screen: AppCompatActivity

    @Before
    fun openCallerScreen() {
        val app = ApplicationProvider.getApplicationContext<BaseApplication>()
        app.markSplashShown()
        AnalyticsCore.init(app, "", "device-1", app, "a8-result.png")
        ModuleManager.getInstance().registerModule(DiamondService::class.java, DiamondServiceImpl())
        screen = Robolectric.buildActivity(AppCompatActivity::class.java)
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
    fun shopOpensForTheCallersRequestCodeWithoutProductsFromTheServer() {
        ModuleManager.getInstance().getModule(DiamondService::class.java).showShop(screen, 0, 20000, "", "book-1", arrayListOf(15))

        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals(20000, started.requestCode)
        assertEquals(DiamondActivity::class.java.name, started.intent.component!!.className)
        val shop = Robolectric.buildActivity(DiamondActivity::class.java, started.intent).setup().get()
        assertEquals(View.VISIBLE, shop.findViewById<View>(ViewIds.tv_recharge).visibility)
        assertFalse(shop.isFinishing)
    }

    @Test
    fun chosenPackageBoughtOnPlayEndsUnpaid() {
        BillingClient.resetStore()
        BillingClient.addStoreProduct(SkuDetails("""{"productId":"diamonds_100","type":"inapp","price":"${'$'}0.99"}"""))
        RBBillingLauncher.getInstance().init(ApplicationProvider.getApplicationContext())
        idleUntil { RBBillingLauncher.getInstance().isConnected }
        BillingManager.getInstance().queryPendingSkus("inapp", listOf("diamonds_100"))
        idleUntil { BillingManager.getInstance().getInappSkuDetails("diamonds_100") != null }
        val viewModel = DiamondV2ViewModel()
        viewModel.updatePayment(RBDiamondSKUDetailEntity(0, "c100", 0, 100, "diamonds_100", "$0.99", "$0.99", 0.99, "", false, true, "", 0, 0, null))

        viewModel.purchase(screen, "reader", "book-1")
        idleUntil { viewModel.payResultView.value != null }

        assertEquals(1, viewModel.payResultView.value)
        assertEquals(0, BillingManager.getInstance().getInappPurchases().size)
    }

    @Test
    fun recordsWithoutAnAnswerFromTheServerShowTheEmptyState() {
        DiamondRecordsActivity.start(screen)
        val records = Robolectric.buildActivity(DiamondRecordsActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val tipsImage = records.findViewById<ImageView>(res.ViewIds.tipsImage)
        val empty = records.getDrawable(DigitKeys.emptyImage)!!.constantState

        idleUntil { tipsImage.drawable?.constantState === empty }

        assertSame(empty, tipsImage.drawable.constantState)
    }
}
