package com.galsanex.services_wallet.xshop.gvvc.ui.v2.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.account.UserAccountManager
import app.analytics.AnalyticsCore
import app.base.BaseApplication
import app.bean.ResponseBean
import app.billing2.CatalogStore
import app.billing.BillingHelper
import app.billing.BillingManager
import app.gardarix.entity.VipSkuDetailEntity
import app.http.AppInfo
import app.launch.SelectionHost
import app.launch.SelectionHostImpl
import app.login.LoginStateHandler
import app.login2.LoginServiceImpl
import app.config3.AppConfigs
import app.model.Catalog
import app.model.Geometry
import app.model.ProductSection
import app.model.ProfileSettings
import app.storage2.AppInitializer
import app.sysario.viewmodel.SysaRioCard3rdViewModel
import app.update2.AppUpdater
import com.android.billingclient.api.BillingClient
import com.galsanex.bizlibrary.architecture.AppContext
import com.galsanex.poptoon.R
import com.galsanex.poptoon.idleUntil
import com.galsanex.services_wallet.core.RBBillingLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import module.ModuleManager
import net.prilenor.DetailResponse
import org.junit.After
import org.junit.Before
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import payment.PaymentConfig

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
        AppInfo.init(app, "a7-result.png")
        AppContext.getInstance().setApp(app)
        ModuleManager.getInstance().registerModule(SelectionHost::class.java, SelectionHostImpl()) // as AppInitializer registers it
        caller = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(R.style.AppTheme) }.setup().get()
    }

    @After
    fun forgetCountries() {
        CatalogStore.instance.config.entries.clear()
        CatalogStore.instance.config.catalogsByCountry.clear()
    }

    /** The reader's title under the screen's module key (its four extras share one key in this build). */
    private fun openCard(): SysaRioCard3rdActivity {
        val intent = Intent(caller, SysaRioCard3rdActivity::class.java).putExtra(AppInitializer.getLocalizedString(30778), "reader")
        val card = Robolectric.buildActivity(SysaRioCard3rdActivity::class.java, intent).setup().get()
        idleUntil { !ShadowDialog.getLatestDialog().isShowing }
        return card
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

    @Test
    fun planListWithoutTheServerLeavesNoPlanToBuyAndNoCountries() {
        val card = openCard()

        assertEquals(0, card.findViewById<RecyclerView>(R.id.rvPaymentMethod).adapter!!.itemCount)
        assertEquals(0, card.findViewById<RecyclerView>(R.id.rvOtherPaymentMethods).adapter!!.itemCount)
        assertEquals(4, card.findViewById<RecyclerView>(R.id.rvPrivileges).adapter!!.itemCount)
        assertEquals(View.GONE, card.findViewById<View>(R.id.clCountry).visibility)
        assertFalse(card.findViewById<View>(R.id.tvOpenVip).isEnabled)
    }

    @Test
    fun vipAreasOpenExpandedAndFoldOnTap() {
        val card = openCard()
        val body = card.findViewById<View>(R.id.tvVIPAreasBody)
        val arrow = card.findViewById<ImageView>(R.id.ivVIPAreasArrow)
        assertEquals(View.VISIBLE, body.visibility)
        assertTrue(arrow.isSelected)

        card.findViewById<View>(R.id.tvVIPAreasHead).performClick()
        assertEquals(View.GONE, body.visibility)
        assertEquals(View.GONE, card.findViewById<View>(R.id.viewVIPAreasSpan).visibility)
        assertFalse(arrow.isSelected)

        arrow.performClick()
        assertEquals(View.VISIBLE, body.visibility)
    }

    /** Opens the card on a plan list of one country with one e-wallet channel, which chooses its plan by itself. */
    private fun openCardWithACountryPlan(): SysaRioCard3rdActivity {
        val country = Catalog().apply {
            name = "ID"
            code = AppConfigs.getInstance().packageName
            detail = Geometry()
            items.add(ProductSection().apply {
                title = "DANA"
                header = Geometry()
                products = listOf(ProfileSettings().apply { total = 30; score = 4.99; rate = 5.99; title = "VIP 30"; label = "vip_30"; code = "p30" })
            })
        }
        // The server's plan list, which this build can't fetch: one country with one e-wallet channel.
        ModuleManager.getInstance().registerModule(SelectionHost::class.java, object : SelectionHost by ModuleManager.getInstance().getModule(SelectionHost::class.java) {
            override fun loadSelection(id: Int, callback: ResponseBean<DetailResponse>) =
                CatalogStore.instance.config.onProductsLoaded(ResponseBean(true, DetailResponse().apply { entries = listOf(country) }))
        })

        // ClickGuard takes a tap on an id-less row within 500 ms of the clock's start for a repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        ModuleManager.getInstance().registerModule(LoginStateHandler::class.java, LoginServiceImpl())
        val card = openCard()
        idleUntil { card.findViewById<View>(R.id.tvOpenVip).isEnabled }
        return card
    }

    @Test
    fun theCountrysFirstPlanIsChosenAndPaidByEWalletEndsUnpaid() {
        val card = openCardWithACountryPlan()
        val open = card.findViewById<View>(R.id.tvOpenVip)
        assertTrue(open.isEnabled)
        assertEquals("ID", PaymentConfig.getInstance().getSavedCountryCode())
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.clCountry).visibility)
        assertEquals(2, card.findViewById<RecyclerView>(R.id.rvOtherPaymentMethods).adapter!!.itemCount)
        open.performClick()
        idleUntil { ShadowToast.shownToastCount() > 0 }

        assertEquals(1, ShadowToast.shownToastCount())
        assertFalse(UserAccountManager.getInstance().isVipValid())
        assertTrue(card.isFinishing)
    }

    @Test
    fun moreCountriesOpenAPopupOverTheDimmedCardUntilItCloses() {
        val card = openCardWithACountryPlan()

        card.findViewById<View>(R.id.tvCountryMore).performClick()
        assertTrue(card.countryPopup!!.isShowing)
        assertEquals(0.5f, card.window.attributes.alpha)

        card.countryPopup!!.dismiss()
        assertEquals(1.0f, card.window.attributes.alpha)
    }
}
