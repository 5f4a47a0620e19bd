package com.galsanex.module_manga.ui.amain.v2

import com.galsanex.poptoon.signIn
import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseApplication
import app.launch.WalletState
import app.login.LoginStateHandler
import app.login2.LoginServiceImpl
import app.manga.HomeLoader
import app.manga.main.MangaMainViewModel
import app.manga.LocalDataRepository
import app.bookcache.BookCache
import app.model.CategoryGroup
import app.model.LabelEntry
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import manga.info.MangaContentRVItemInfo
import app.model.ItemDetails
import app.model.ItemList
import com.galsanex.module_manga.ui.Manga4BlankActivity
import com.galsanex.module_manga.ui.recomend.v2.ui.Manga4HRVView
import app.storage2.AppInitializer
import app.model.Geometry
import app.model.ProductInfo
import app.constants.ViewIds
import app.navigation2.MangaBookNavigator
import picker.PickerHost
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galsanex.module_manga.ui.detail.MangaBookActivity
import com.galsanex.module_manga.ui.recomend.v2.Manga4CatalogFragment
import com.galsanex.module_manga.ui.recomend.v2.Manga4MainFragment
import com.google.android.material.tabs.TabLayout
import app.nav.ModuleRouter
import app.navigation.ActivityNavigator
import app.usertips.MeTipsManager
import app.wallet.WalletBalanceAdapter
import checkin2.CheckInPresenter
import app.taskcenter.TaskCenterNavigatorImpl
import com.galsanex.bizlibrary.architecture.AppContext
import com.galsanex.bizlibrary.ui.loading.POLoadingView
import com.galsanex.poptoon.MainActivity
import com.galsanex.poptoon.R
import module.ModuleManager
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
import java.time.Duration

/** The comics tab (module 0) of the main screen, opened as the splash opens the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class Manga4FragmentTest {

    private val app get() = ApplicationProvider.getApplicationContext<BaseApplication>()

    @Before
    fun afterTheSplash() {
        AppContext.getInstance().setApp(app)
        AppInitializer.initialize(app)
        app.markSplashShown()
        MeTipsManager.instance.bindApp(app)
        ModuleManager.getInstance().registerModule(LoginStateHandler::class.java, LoginServiceImpl())
        ModuleManager.getInstance().registerModule(WalletState::class.java, WalletBalanceAdapter())
        ModuleManager.getInstance().registerModule(ModuleRouter::class.java, ActivityNavigator.getInstance())
        ModuleManager.getInstance().registerModule(PickerHost::class.java, MangaBookNavigator())
        ModuleManager.getInstance().registerModule(CheckInPresenter::class.java, TaskCenterNavigatorImpl())
        signIn()
    }

    private fun openComicsTab(): Manga4Fragment {
        val splash = Robolectric.buildActivity(Activity::class.java).setup().get()
        MainActivity.openWithBundle(splash, "", null)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val pager = main.findViewById<ViewPager2>(R.id.viewPager)
        idle(500)
        return main.supportFragmentManager.fragments.first { it.javaClass == Manga4Fragment::class.java && pagerHolds(pager, it) } as Manga4Fragment
    }

    private fun pagerHolds(pager: ViewPager2, fragment: Fragment) = fragment.tag == "f${pager.currentItem}"

    private fun idle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    private fun <T : View> Fragment.find(type: Class<T>): T = find(requireView(), type)!!

    private fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }

    @Test
    fun comicsTabShowsTheErrorStateWhenTheHomeFeedFails() {
        val comics = openComicsTab()
        val loading = comics.find(POLoadingView::class.java)
        assertEquals(View.VISIBLE, loading.visibility)
        assertEquals(View.VISIBLE, loading.getTipsImageView().visibility)
        assertEquals(View.GONE, loading.getButton().visibility)
        assertEquals(null, comics.find(ViewPager2::class.java).adapter)
    }

    /** The recommend feed's answer as HomeLoader turns it into tabs and caches: one banner that opens book-7. */
    private fun homeFeedArrives(comics: Manga4Fragment, columns: List<ItemList> = listOf()) {
        val banner = ProductInfo().apply {
            sku = "banner-1"
            quantity = 0
            dimensions = Geometry().apply { accountId = "b1.png" }
            promotion = ProductInfo.Promotion().apply { level = 0; tier = "book-7" }
        }
        val loader = HomeLoader()
        assertTrue(loader.buildTabs("https://img.example/", listOf(banner), listOf(), columns, listOf()))
        val model = ViewModelProvider(comics)[MangaMainViewModel::class.java]
        model.setTabLabelsUseCase(loader)
        model.resultData.value = true
        idle(500)
    }

    /** The shown page: the pager's adapter keeps only the current page resumed. */
    private fun page(comics: Manga4Fragment): Fragment = comics.childFragmentManager.fragments.single { it.isResumed }

    @Test
    fun theFeedGivesAMainAndACatalogTabAndTappingATabSwitchesThePage() {
        val comics = openComicsTab()
        homeFeedArrives(comics)
        assertEquals(View.GONE, comics.find(POLoadingView::class.java).visibility)
        val tabs = comics.find(TabLayout::class.java)
        assertEquals(2, tabs.tabCount)
        assertTrue(page(comics) is Manga4MainFragment)

        tabs.getTabAt(1)!!.view.performClick()
        idle(500)
        assertEquals(1, comics.find(ViewPager2::class.java).currentItem)
        assertTrue(page(comics) is Manga4CatalogFragment)
    }

    @Test
    fun tappingABannerOpensTheBookThroughTheBookNavigator() {
        val comics = openComicsTab()
        homeFeedArrives(comics)
        page(comics).requireView().findViewById<View>(ViewIds.c0).performClick()

        val opened = shadowOf(comics.requireActivity()).nextStartedActivity
        assertEquals(MangaBookActivity::class.java.name, opened.component?.className)
    }

    @Test
    fun pullingTheMainPageAsksForTheFeedAgainAndAFailureKeepsThePages() {
        val comics = openComicsTab()
        homeFeedArrives(comics)
        val model = ViewModelProvider(comics)[MangaMainViewModel::class.java]
        val main = page(comics)
        val refresh = main.requireView().findViewById<SwipeRefreshLayout>(R.id.bannerSwipeRefreshLayout)
        refresh.isRefreshing = true
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle(1000)

        assertEquals(false, model.resultData.value)
        assertFalse(model.firstLoadDone)
        assertEquals(2, comics.find(TabLayout::class.java).tabCount)
        assertTrue(page(comics) === main)
    }

    private fun label(level: Int, name: String) = LabelEntry().apply { this.level = level; this.name = name }

    @Test
    fun theCatalogFiltersByTheChosenCategory() {
        val comics = openComicsTab()
        homeFeedArrives(comics)
        // The category answer as the repository caches it, and the page an earlier query for
        // "Romance" and "Ongoing" stored.
        LocalDataRepository().cacheDataList("All", mutableListOf(
            CategoryGroup().apply { name = "Genre"; total = 1; entries = listOf(label(11, "Action"), label(12, "Romance")) },
            CategoryGroup().apply { name = "Status"; total = 2; entries = listOf(label(21, "Ongoing")) }))
        val categories = BookCache.getInstance().getCategories()
        val romance = mutableListOf(categories[0].conditions[2], categories[1].conditions[0])
        val book = MangaContentRVItemInfo("book-9", "Book 9", "https://img.example/", "9.png", "3", "1", Pair(1, 1), false, 0, { _, _ -> })
        BookCache.getInstance().putQueryResult(BookCache.getInstance().buildCacheKey(false, 1, romance), mutableListOf(book))

        comics.find(TabLayout::class.java).getTabAt(1)!!.view.performClick()
        idle(1500)
        val catalog = page(comics) as Manga4CatalogFragment
        val genreRow = (catalog.rvCategory.findViewHolderForAdapterPosition(0)!!.itemView)
            .findViewById<RecyclerView>(R.id.categoryRecyclerView)
        assertEquals(3, genreRow.adapter!!.itemCount)

        genreRow.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idle(500)
        assertTrue(catalog.tvCategoryValue.text.toString().contains("Romance"))
        assertEquals(1, catalog.contentRecyclerView.adapter!!.itemCount)

        genreRow.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle(1000)
        assertTrue(catalog.tvCategoryValue.text.toString().contains("Action"))
        assertEquals(View.VISIBLE, catalog.categoryRvLoadingView.visibility)
    }

    @Test
    fun aColumnOfTheMainPageOpensItsBookAndItsFullList() {
        val book = ItemDetails().apply { name = "book-3"; description = "Book 3"; detail = Geometry().apply { accountId = "3.png" } }
        val comics = openComicsTab()
        homeFeedArrives(comics, listOf(ItemList().apply { timestamp = 41; title = "Hot"; position = 1; items = listOf(book) }))
        val column = page(comics).find(Manga4HRVView::class.java)
        assertEquals(View.VISIBLE, column.visibility)
        val books = column.findViewById<RecyclerView>(R.id.contentList)

        books.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.infoCover).performClick()
        idle(300)
        val opened = shadowOf(comics.requireActivity()).nextStartedActivity
        assertEquals(MangaBookActivity::class.java.name, opened.component?.className)

        column.findViewById<View>(R.id.moreText).performClick()
        val full = shadowOf(comics.requireActivity()).nextStartedActivity
        assertEquals(Manga4BlankActivity::class.java.name, full.component?.className)
        val list = Robolectric.buildActivity(Manga4BlankActivity::class.java, full).setup().get()
        idle(300)
        assertFalse(list.isFinishing)
        assertTrue(list.supportFragmentManager.fragments.any { it.isResumed })
    }
}
