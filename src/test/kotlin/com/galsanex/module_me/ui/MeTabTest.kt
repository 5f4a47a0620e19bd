package com.galsanex.module_me.ui

import com.galsanex.poptoon.signIn
import com.galsanex.module_video.ui.moduleTab
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.base.BaseApplication
import app.dialog.CustomAlertDialog
import app.config3.AppConfigs
import app.bean.ResponseBean
import app.model.ProductDetails
import app.billing2.CatalogStore
import app.launch.SelectionHost
import app.model.Catalog
import app.model.Geometry
import com.galsanex.services_wallet.xshop.gdiamond.v1.ui.activities.DiamondActivity
import com.galsanex.services_wallet.xshop.gvvc.ui.v1.activity.SysaRioCard2ndActivity
import com.galsanex.services_wallet.xshop.gvvc.ui.v2.ui.SysaRioCard3rdActivity
import module.ModuleManager
import net.prilenor.DetailResponse
import app.entity.MeListEntity
import base.BaseListAdapter
import androidx.fragment.app.Fragment
import com.galsanex.module_me.ui.activity.ContainerActivity
import com.galsanex.module_me.ui.activity.InformationActivity
import com.galsanex.module_me.ui.activity.SettingsActivity
import com.galsanex.poptoon.MainActivity
import com.galsanex.poptoon.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** The Me tab of the main screen (module 99) and the settings page its last menu row opens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class MeTabTest {
    @Before
    fun signedIn() {
        app.markSplashShown()
        signIn()
    }

    private lateinit var main: MainActivity

    private fun openSettings(): SettingsActivity {
        main = openMeTab()
        val intent = tapMenuRow(main, 9)!!
        assertEquals(SettingsActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
    }

    @Test
    fun menuRowsAndProfileOpenTheirScreens() {
        val main = openMeTab()
        val rows = main.findViewById<RecyclerView>(R.id.rvMeList)
        assertEquals(rows.adapter!!.itemCount, rows.childCount)
        assertEquals("user-1", main.findViewById<TextView>(R.id.tvIdContent).text.toString())

        assertEquals(InformationActivity::class.java.name, tap(main.findViewById(R.id.ivAvatar))!!.component!!.className)
        assertEquals(ContainerActivity::class.java.name, tap(main.findViewById(R.id.clBrowseHistory))!!.component!!.className)
        // Favourites, purchase records, help and feedback: pages of ContainerActivity.
        assertEquals(DiamondActivity::class.java.name, tapMenuRow(main, 0)!!.component!!.className) // the diamond shop, through DiamondService
        for (type in listOf(6, 2, 7)) assertEquals(ContainerActivity::class.java.name, tapMenuRow(main, type)!!.component!!.className)
        assertEquals(SettingsActivity::class.java.name, tapMenuRow(main, 9)!!.component!!.className)
    }

    @Test
    fun vipButtonsOpenThePlanScreenUntilThePlanListNamesCountriesThenTheCountryScreen() {
        val main = openMeTab()
        assertEquals(SysaRioCard2ndActivity::class.java.name, tap(main.findViewById(R.id.tvJoinVip))!!.component!!.className)

        val country = Catalog().apply { name = "ID"; code = AppConfigs.getInstance().packageName; detail = Geometry() }
        ModuleManager.getInstance().getModule(SelectionHost::class.java).loadSelection(0, ResponseBean(true, DetailResponse().apply { entries = listOf(country) }))
        assertEquals(1, CatalogStore.instance.config.entries.size)
        assertEquals(SysaRioCard3rdActivity::class.java.name, tap(main.findViewById(R.id.tvIsVip))!!.component!!.className)
    }

    @Test
    fun settingsClearsTheCacheAfterConfirmation() {
        File(app.cacheDir, "page.bin").writeBytes(ByteArray(300_000))
        val settings = openSettings()
        val list = settings.findViewById<RecyclerView>(R.id.rv_settings)
        val cacheRow = list.getChildAt(settings.cacheItemIndex)!!
        val before = cacheRow.findViewById<TextView>(R.id.subtitle).text.toString()

        cacheRow.performClick()
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.tvConfirm).performClick()
        idleMain()

        assertFalse(dialog.isShowing)
        assertFalse(File(app.cacheDir, "page.bin").exists())
        assertNotEquals(before, list.getChildAt(settings.cacheItemIndex).findViewById<TextView>(R.id.subtitle).text.toString())
    }

    @Test
    fun loggingOutAsksFirstThenClosesTheScreens() {
        val settings = openSettings()
        settings.findViewById<View>(R.id.tv_logout).performClick()
        val dialog = ShadowDialog.getLatestDialog() as CustomAlertDialog
        assertTrue(dialog.isShowing)
        assertFalse(settings.isFinishing)

        dialog.findViewById<View>(R.id.tvConfirm).performClick()
        assertFalse(dialog.isShowing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(settings.rbLoadingDialog.isShowing)
        assertTrue(settings.isFinishing)
        assertTrue(main.isFinishing)
    }
}

private val app get() = ApplicationProvider.getApplicationContext<BaseApplication>()

internal fun idleMain() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

/** Opens the main screen as the splash does and selects its Me tab (module 99). */
internal fun openMeTab(): MainActivity {
    val splash = Robolectric.buildActivity(Activity::class.java).setup().get()
    MainActivity.openWithBundle(splash, "", null)
    val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    moduleTab(main, 99).select()
    idleMain()
    return main
}

/** Taps a view and answers the activity that the tap started, if any. */
internal fun tap(view: View): Intent? {
    view.performClick()
    idleMain()
    Thread.sleep(600)
    return shadowOf(app).nextStartedActivity
}

/** Taps the Me tab's menu row of the given type. */
internal fun tapMenuRow(main: MainActivity, type: Int): Intent? {
    val rows = main.findViewById<RecyclerView>(R.id.rvMeList)
    val position = (rows.adapter as BaseListAdapter<*>).items.indexOfFirst { (it as MeListEntity).type == type }
    return tap(rows.getChildAt(position))
}

/** Starts ContainerActivity from [intent] and shows [page] in it, as MeFragmentFactory gives it for the intent's tag. */
internal fun showInContainer(intent: Intent, page: Fragment): View {
    assertEquals(ContainerActivity::class.java.name, intent.component!!.className)
    val container = Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().get()
    container.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, page).commitNow()
    idleMain()
    return page.requireView()
}

/** The app's settings as the server sends them; AboutUsFragment, ContainerActivity's page for the empty tag, reads them. */
internal fun settingsFromServer() =
    AppConfigs.getInstance().handleConfigResponse(app, ResponseBean(true, ProductDetails().apply { host = "" }, null))
