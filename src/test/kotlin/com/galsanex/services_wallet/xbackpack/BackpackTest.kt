package com.galsanex.services_wallet.xbackpack

import com.galsanex.poptoon.signIn
import com.galsanex.poptoon.idleUntil
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.backpack.BackpackViewModel
import app.base.BaseApplication
import app.config.DrawableRes
import app.config.ViewIds
import app.http.AppInfo
import app.launch.GameLaunchHost
import app.launch.GameLaunchHostImpl
import app.login.LoginStateHandler
import app.login2.LoginServiceImpl
import app.props.model.PropsEntity
import com.galsanex.bizlibrary.architecture.AppContext
import com.galsanex.bizlibrary.ui.loading.POLoadingView
import com.galsanex.services_wallet.xbackpack.ui.activity.BackpackActivity
import com.google.android.material.tabs.TabLayout
import module.ModuleManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import res.DigitKeys

/** The backpack as the Me tab and the task pages open it, through the registered GameLaunchHost. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class BackpackTest {
    private val app get() = ApplicationProvider.getApplicationContext<BaseApplication>()

    @Before
    fun setUp() {
        AppContext.getInstance().setApp(app)
        AppInfo.init(app, "a7-result.png")
        app.markSplashShown()
        ModuleManager.getInstance().registerModule(LoginStateHandler::class.java, LoginServiceImpl())
        ModuleManager.getInstance().registerModule(GameLaunchHost::class.java, GameLaunchHostImpl())
    }


    private fun openBackpack(): BackpackActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ModuleManager.getInstance().getModule(GameLaunchHost::class.java).startGame(caller)
        val started = shadowOf(caller).nextStartedActivity
        assertEquals(BackpackActivity::class.java.name, started.component!!.className)
        val backpack = Robolectric.buildActivity(BackpackActivity::class.java, started).setup().get()
        idleUntil { page(backpack) != null }
        return backpack
    }

    private fun page(backpack: BackpackActivity): Fragment? = backpack.supportFragmentManager.fragments.firstOrNull()

    private fun tipsImage(backpack: BackpackActivity) =
        shadowOf(page(backpack)!!.requireView().findViewById<POLoadingView>(ViewIds.loadingView).getTipsImageView().drawable).createdFromResId

    @Test
    fun itemsTabShowsTheErrorStateWhenTheBackpackCantBeLoaded() {
        signIn()
        val backpack = openBackpack()
        assertEquals(1, backpack.findViewById<TabLayout>(ViewIds.tabLayout).tabCount)
        idleUntil { tipsImage(backpack) == DigitKeys.errorImage }
        assertEquals(DigitKeys.errorImage, tipsImage(backpack))
    }

    @Test
    fun itemUseTheServerDoesntConfirmKeepsItsCount() {
        signIn()
        val backpack = openBackpack()
        val viewModel = ViewModelProvider(page(backpack)!!).get(BackpackViewModel::class.java)
        viewModel.items.add(PropsEntity("c-1", "c-1", 2, "", DrawableRes.goodImageHead, "Coupon", 2, 1, true))
        viewModel.backpackState.value = 0
        val list = page(backpack)!!.requireView().findViewById<RecyclerView>(ViewIds.rvBackpack)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil { viewModel.exchangeCount.value != null }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.VISIBLE, list.visibility)
        assertEquals("x2", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(ViewIds.backpackCount).text.toString())
        assertNull(viewModel.getSelectedItem())
    }
}
