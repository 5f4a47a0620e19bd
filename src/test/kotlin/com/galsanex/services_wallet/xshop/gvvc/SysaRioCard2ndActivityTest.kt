package com.galsanex.services_wallet.xshop.gvvc

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.account.UserAccountManager
import app.analytics.AnalyticsCore
import app.base.BaseApplication
import app.bean.ResponseBean
import app.billing.BillingManager
import app.billing2.PlanStore
import app.config.ViewIds
import app.http.AppInfo
import app.launch.SelectionHost
import app.launch.SelectionHostImpl
import app.model.EntryGroup
import app.model.PlanOffer
import app.model.Playlist
import app.storage2.AppInitializer
import click.ClickGuard
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import com.galsanex.poptoon.R
import com.galsanex.poptoon.idleUntil
import com.galsanex.services_wallet.core.RBBillingLauncher
import com.galsanex.services_wallet.xshop.gvvc.ui.v1.activity.SysaRioCard2ndActivity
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

/** The VIP card's plan screen, as the reader opens it before the plan list names countries. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class SysaRioCard2ndActivityTest {
    private lateinit var screen: AppCompatActivity

    @Before
    fun openReader() {
        val app = ApplicationProvider.getApplicationContext<BaseApplication>()
        app.markSplashShown()
        AnalyticsCore.init(app, "", "device-1", app, "a8-result.png")
        AppInfo.init(app, "a7-result.png")
        ClickGuard.isFastClick(null) // the guard outlives each test's clock: an earlier test's tap on "open" is not this one's first
        ModuleManager.getInstance().registerModule(SelectionHost::class.java, SelectionHostImpl()) // as AppInitializer registers it
        screen = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(R.style.AppTheme) }.setup().get()
    }

    /** The reader's title under the screen's module key (its four extras share one key in this build). */
    private fun openCard(): SysaRioCard2ndActivity {
        val intent = Intent(screen, SysaRioCard2ndActivity::class.java).putExtra(AppInitializer.getLocalizedString(30778), "reader")
        val card = Robolectric.buildActivity(SysaRioCard2ndActivity::class.java, intent).setup().get()
        idleUntil { !ShadowDialog.getLatestDialog().isShowing }
        return card
    }

    private fun plans(card: Activity) = card.findViewById<RecyclerView>(ViewIds.rvPaymentMethod)

    @Test
    fun readerOpensTheCardForItsRequestCode() {
        SysaRioCard2ndActivity.launch(screen, 0, 20000, "reader", "book-1", arrayListOf(15))

        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals(20000, started.requestCode)
        // Its four extras share one key in this build, so it arrives without module or content id: it only logs the open.
        val card = Robolectric.buildActivity(SysaRioCard2ndActivity::class.java, started.intent).setup().pause().resume()
        assertNull(ShadowDialog.getLatestDialog())
        assertFalse(card.get().isFinishing)
    }

    @Test
    fun planListWithoutTheServerStaysEmptyAndNothingCanBeBought() {
        PlanStore.getInstance().catalog.onFamiliesLoaded(ResponseBean(true, emptyList())) // no plans known, as at a fresh start
        val card = openCard()

        assertEquals(0, plans(card).adapter!!.itemCount)
        val open = card.findViewById<TextView>(ViewIds.tvOpenVip)
        assertFalse(open.isEnabled)
        assertTrue(BillingManager.getInstance().subsPurchases.orEmpty().isEmpty())
    }

    @Test
    fun firstPlanChosenAndPaidOnPlayEndsUnpaid() {
        BillingClient.resetStore()
        BillingClient.addStoreProduct(SkuDetails("""{"productId":"vip_month","type":"subs","price":"${'$'}4.99"}"""))
        RBBillingLauncher.getInstance().init(ApplicationProvider.getApplicationContext())
        idleUntil { RBBillingLauncher.getInstance().isConnected }
        val offer = PlanOffer().apply { sku = "vip_month"; skuId = "vip_month"; productId = "p-month"; period = "1"; discountRate = "10%"; subscribeName = "Monthly" }
        val family = EntryGroup().apply { entries = mutableListOf(Playlist().apply { tracks = mutableListOf(offer) }) }
        PlanStore.getInstance().catalog.onFamiliesLoaded(ResponseBean(true, listOf(family)))
        idleUntil { PlanStore.getInstance().store.planRows[0].orEmpty().isNotEmpty() }

        val card = openCard()
        val open = card.findViewById<TextView>(ViewIds.tvOpenVip)
        idleUntil { open.isEnabled }
        assertEquals(2, plans(card).adapter!!.itemCount)
        open.performClick()
        idleUntil { ShadowToast.shownToastCount() > 0 }

        assertEquals(1, ShadowToast.shownToastCount())
        assertTrue(BillingManager.getInstance().subsPurchases.orEmpty().isEmpty())
        assertFalse(UserAccountManager.getInstance().isVipValid())
        assertFalse(card.isFinishing)
    }

    @Test
    fun walletPlansShowOnTheirHeaderAndTheOneChosenThereIsPaidByWallet() {
        val wallet = PlanOffer().apply { sku = "w1"; skuId = "w1"; productId = "p-wallet"; period = "3"; discountRate = ""; subscribeName = "Quarter" }
        val family = EntryGroup().apply {
            entries = mutableListOf(Playlist().apply { tracks = mutableListOf() }, Playlist().apply { position = 1; count = 1; tracks = mutableListOf(wallet) })
        }
        PlanStore.getInstance().catalog.onFamiliesLoaded(ResponseBean(true, listOf(family)))
        val card = openCard()
        val list = plans(card)
        assertEquals(4, list.adapter!!.itemCount)

        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        idleUntil { list.findViewHolderForAdapterPosition(4) != null }
        assertEquals(5, list.adapter!!.itemCount)
        val cells = list.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<RecyclerView>(ViewIds.rvGroup)
        idleUntil { cells.childCount > 0 }
        cells.getChildAt(0).performClick()
        val open = card.findViewById<TextView>(ViewIds.tvOpenVip)
        idleUntil { open.isEnabled }
        open.performClick()
        idleUntil { ShadowToast.shownToastCount() > 0 }

        assertEquals(1, ShadowToast.shownToastCount())
        assertFalse(UserAccountManager.getInstance().isVipValid())
    }

    @Test
    fun vipAreasOpenExpandedAndFoldOnTap() {
        val card = openCard()
        val body = card.findViewById<TextView>(ViewIds.tvVIPAreasBody)
        val arrow = card.findViewById<ImageView>(ViewIds.ivVIPAreasArrow)
        assertEquals(View.VISIBLE, body.visibility)

        card.findViewById<TextView>(ViewIds.tvVIPAreasHead).performClick()
        assertEquals(View.GONE, body.visibility)
        assertEquals(View.GONE, card.findViewById<View>(ViewIds.viewVIPAreasSpan).visibility)
        assertFalse(arrow.isSelected)

        arrow.performClick()
        assertEquals(View.VISIBLE, body.visibility)
    }
}
