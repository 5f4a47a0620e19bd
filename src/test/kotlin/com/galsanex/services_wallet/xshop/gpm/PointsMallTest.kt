package com.galsanex.services_wallet.xshop.gpm

import com.galsanex.poptoon.idleUntil
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.base.BaseApplication
import app.config.DrawableRes
import app.config.ViewIds
import app.http.AppInfo
import app.launch.MelnoVikService
import app.launch.MelnoVikServiceImpl
import app.launch.WalletState
import app.login.LoginStateHandler
import app.login2.LoginServiceImpl
import app.signin.SignInViewIds
import app.taskcenter.TaskCenterNavigatorImpl
import app.wallet.WalletBalanceAdapter
import checkin2.CheckInPresenter
import com.galsanex.bizlibrary.architecture.AppContext
import com.galsanex.bizlibrary.ui.loading.POLoadingView
import com.galsanex.services_task.ui.activity.TaskCenterActivity
import com.galsanex.services_wallet.xshop.gpm.ui.activities.MelnoVikActivity
import com.galsanex.services_wallet.xshop.gpm.ui.activities.MelnoVikRecordsActivity
import module.ModuleManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import points.state.MelnoVikItemState
import res.DigitKeys
import xproperty.UserPropertyManager
import click.ClickGuard
import java.time.Duration

/** The points mall as the task center's mall entry opens it, its exchange prompt and its records. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class PointsMallTest {
    private val app get() = ApplicationProvider.getApplicationContext<BaseApplication>()

    @Before
    fun setUp() {
        AppContext.getInstance().setApp(app)
        AppInfo.init(app, "a7-result.png")
        app.markSplashShown()
        ModuleManager.getInstance().registerModule(CheckInPresenter::class.java, TaskCenterNavigatorImpl())
        ModuleManager.getInstance().registerModule(WalletState::class.java, WalletBalanceAdapter())
        ModuleManager.getInstance().registerModule(LoginStateHandler::class.java, LoginServiceImpl())
        ModuleManager.getInstance().registerModule(MelnoVikService::class.java, MelnoVikServiceImpl())
        // The guard keeps the last tapped view across tests, and each test's clock starts alike.
        ClickGuard.isFastClick(null)
    }


    private fun shows(loading: POLoadingView, image: Int) =
        loading.visibility == View.VISIBLE && shadowOf(loading.getTipsImageView().drawable).createdFromResId == image

    /** Task center (opened through the check-in presenter) -> its mall entry -> the mall. */
    private fun openMall(): MelnoVikActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ModuleManager.getInstance().getModule(CheckInPresenter::class.java).openCheckIn(host)
        val taskCenter = Robolectric.buildActivity(TaskCenterActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        taskCenter.findViewById<View>(SignInViewIds.tv_mall).performClick()
        val started = shadowOf(taskCenter).nextStartedActivity
        assertEquals(MelnoVikActivity::class.java.name, started.component!!.className)
        return Robolectric.buildActivity(MelnoVikActivity::class.java, started).setup().get()
    }

    private fun item(cost: Int) = MelnoVikItemState("g-1", "g-1", 0, false, DrawableRes.goodImageHead, "", "Card", true, DrawableRes.pointsUpText, "", cost)

    @Test
    fun mallFromTheTaskCenterShowsItsEmptyStateWhenTheGoodsCantBeLoaded() {
        UserPropertyManager.getInstance().setPoints(30)
        ShadowToast.reset()
        val mall = openMall()
        val loading = mall.findViewById<POLoadingView>(ViewIds.loadingView)
        idleUntil { shows(loading, DigitKeys.emptyImage) }
        assertEquals(DigitKeys.emptyImage, shadowOf(loading.getTipsImageView().drawable).createdFromResId)
        assertNotNull(ShadowToast.getLatestToast())
        assertEquals("30", mall.findViewById<TextView>(ViewIds.tvPointsCount).text.toString())
        assertNull(mall.findViewById<RecyclerView>(ViewIds.rvShopItems).adapter)
    }

    @Test
    fun exchangeIsOfferedOnlyWhenThePointsCoverTheItem() {
        val mall = openMall()
        mall.viewModel.items.add(item(50))
        mall.viewModel.pointsLoadedLiveData.value = true
        val grid = mall.findViewById<RecyclerView>(ViewIds.rvShopItems)
        grid.measure(0, 0); grid.layout(0, 0, 1080, 1920)

        UserPropertyManager.getInstance().setPoints(20)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val refused = ShadowDialog.getLatestDialog()
        assertEquals(View.GONE, refused.findViewById<View>(ViewIds.summary).visibility)
        refused.findViewById<View>(ViewIds.negativeButton).performClick()
        assertEquals(TaskCenterActivity::class.java.name, shadowOf(mall).nextStartedActivity.component!!.className)

        UserPropertyManager.getInstance().setPoints(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val offered = ShadowDialog.getLatestDialog()
        assertEquals(View.VISIBLE, offered.findViewById<View>(ViewIds.summary).visibility)
        assertEquals(View.VISIBLE, offered.findViewById<View>(ViewIds.detail).visibility)
    }

    @Test
    fun recordsFromTheMallShowTheEmptyStateWithoutTheServer() {
        val mall = openMall()
        mall.findViewById<View>(ViewIds.tvNavMoreAction).performClick()
        val started = shadowOf(mall).nextStartedActivity
        assertEquals(MelnoVikRecordsActivity::class.java.name, started.component!!.className)
        val records = Robolectric.buildActivity(MelnoVikRecordsActivity::class.java, started).setup().get()
        val loading = records.findViewById<POLoadingView>(ViewIds.loading_view)
        idleUntil { shows(loading, DigitKeys.emptyImage) }
        assertEquals(DigitKeys.emptyImage, shadowOf(loading.getTipsImageView().drawable).createdFromResId)
    }
}
