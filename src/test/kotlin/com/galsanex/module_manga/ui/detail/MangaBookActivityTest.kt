package com.galsanex.module_manga.ui.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.base.BaseApplication
import app.bean.ResponseBean
import app.bookcache.BookCache
import app.launch.ActionController
import app.launch.DialogController
import app.launch.GameLaunchHost
import app.launch.ResultListener
import app.launch.WalletState
import app.interest.adapter.InterestAdapter
import app.manga.ReadingSession
import app.manga.info.MangaBookCatalogInfo
import app.manga.info.MangaBookChapterHistoryInfo
import app.manga.info.MangaBookEpisodeUnlockCouponsInfo
import app.manga.info.MangaBookInfo
import app.manga.info.MangaBookLikeInfo
import app.model2.Catalog
import app.model2.Shop
import app.navigation2.MangaBookNavigator
import app.reader.ChapterManager
import app.storage2.AppInitializer
import app.wallet.WalletBalanceAdapter
import com.galsanex.bizlibrary.architecture.AppContext
import com.galsanex.bizlibrary.ui.loading.POLoadingView
import com.galsanex.module_manga.R
import com.galsanex.module_manga.ui.reading.MangaBookReadingActivity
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
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import picker.PickerHost

/**
 * The book screen as the comics screens open it, through PickerHost -> MangaBookNavigator, and the
 * reader it opens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MangaBookActivityTest {

    private val dialogs = mutableListOf<Int>()

    private companion object {
        /** ClickGuard keeps the last tap's time across tests, so each test starts its clock later. */
        var testHours = 0L
    }

    @Before
    fun setUp() {
        ShadowSystemClock.advanceBy(Duration.ofHours(++testHours))
        val app = ApplicationProvider.getApplicationContext<BaseApplication>()
        AppContext.getInstance().init(app)
        AppInitializer.initialize(app)
        app.markSplashShown()
        val modules = ModuleManager.getInstance()
        modules.registerModule(PickerHost::class.java, MangaBookNavigator())
        modules.registerModule(WalletState::class.java, WalletBalanceAdapter())
        modules.registerModule(GameLaunchHost::class.java, object : GameLaunchHost {
            override val isReady = true
            override val token = ""
            override val code = 0
            override fun startGame(activity: Activity) {}
            override suspend fun initAsync(asyncInit: Boolean, onResult: ((ResponseBean<Catalog>) -> Unit)?) {}
            override fun applyConfig(data: Shop) {}
        })
        modules.registerModule(ActionController::class.java, object : ActionController {
            override fun buildBundle(title: String, text: String, positiveText: String, negativeText: String,
                requestCode: Int, timeout: Long, showOnGoing: Boolean, priority: Int, isAlert: Boolean) = Bundle()
            override fun launchWith(context: Context, data: Bundle, controller: DialogController, requestCode: Int) {
                dialogs.add(requestCode)
            }
            override fun isReady() = false
            override fun showDialog(context: Context, resultListener: ResultListener, requestCode: Int) {
                dialogs.add(requestCode)
            }
        })
    }

    private fun chapter(bookId: String, id: String, unlockCondition: Int) = MangaBookCatalogInfo(
        bookId, id.toInt(), id, "", false, "", "", Pair(0, 0), false, null,
        MangaBookEpisodeUnlockCouponsInfo(false, 1, false, 0, ""), unlockCondition, null)

    /**
     * The extras' key names sit in the hidden string table, so every extra of the launch intent
     * shares one key and the screen reads no book id: it shows the book cached under "".
     */
    private val shownId = ""

    /** A book as an earlier load leaves it in the cache, newest first: chapter 2 paid, chapter 1 free. */
    private fun cacheBook() {
        val book = MangaBookInfo(shownId, "Sea Tales", "1", 0, "A long voyage.", emptyList(), 2, "10", 0, 0, 2,
            false, false, 0, "", "", Pair(0, 0), false, MangaBookChapterHistoryInfo("", 0), "Ann", "",
            false, null, emptyList(), "1", MangaBookLikeInfo(0, 0, 0), emptyList())
        val manager = ChapterManager(book)
        manager.setChapters(listOf(chapter(shownId, "2", 2), chapter(shownId, "1", 0)))
        manager.seekChapter("1")
        BookCache.getInstance().getOrCreateBookEntry(shownId).setChapterManager(manager)
    }

    /** Opens a book the way a comics screen does and lets its stubs inflate and requests answer. */
    private fun openBook(bookId: String): MangaBookActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ModuleManager.getInstance().getModule(PickerHost::class.java).requestFromActivity(host, 0, bookId, arrayListOf(2))
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(MangaBookActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(MangaBookActivity::class.java, intent).setup().get()
        settle()
        return screen
    }

    private fun settle() {
        repeat(6) {
            Thread.sleep(400)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun cachedBookShowsItsTitleButNoChaptersWithoutTheCatalogAnswer() {
        cacheBook()
        val screen = openBook("41")
        assertEquals("Sea Tales", screen.findViewById<TextView>(R.id.tv_book_title).text.toString())
        assertEquals(null, screen.findViewById<RecyclerView>(R.id.rv_detail_page_list).adapter)
    }

    @Test
    fun failedRequestForAnUnknownBookKeepsTheErrorView() {
        BookCache.getInstance().getOrCreateBookEntry(shownId).setChapterManager(null)
        val screen = openBook("42")
        assertFalse(screen.isFinishing)
        assertEquals(View.VISIBLE, screen.findViewById<POLoadingView>(R.id.error_textStr).visibility)
    }

    @Test
    fun readingAPaidChapterShowsTheUnlockChoiceAndStaysLocked() {
        cacheBook()
        BookCache.getInstance().getOrCreateBookEntry(shownId).chapterManager!!.seekChapter("2")
        val screen = openBook("41")
        screen.findViewById<View>(R.id.fcv_start_read).performClick()
        settle()
        assertEquals(listOf(16), dialogs)
        assertFalse(BookCache.getInstance().getUnlockedEpisodeIds(shownId).contains("2"))
        assertEquals(null, shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun favouriteTapStoresTheBookAsFavourite() {
        cacheBook()
        BookCache.getInstance().setBookCompleted(shownId, false)
        val screen = openBook("41")
        screen.findViewById<View>(R.id.fcv_mark).performClick()
        assertTrue(BookCache.getInstance().isBookCompleted(shownId))
        screen.findViewById<View>(R.id.fcv_mark).performClick()
        assertFalse(BookCache.getInstance().isBookCompleted(shownId))
    }

    /** Its intent carries the book id under the same empty key as the rest, so the reader reads none. */
    @Test
    fun startReadingOpensTheReaderWhichFindsNoBookIdAndCloses() {
        cacheBook()
        val screen = openBook("41")
        screen.findViewById<View>(R.id.fcv_start_read).performClick()
        settle()
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(MangaBookReadingActivity::class.java.name, intent.component!!.className)
        assertTrue(dialogs.isEmpty())
        val reader = Robolectric.buildActivity(MangaBookReadingActivity::class.java, intent).setup().get()
        assertTrue(reader.isFinishing)
    }

    /** Newest first as the catalog arrives: 3 paid, 2 and 1 free; reading chapter 1. */
    private fun cacheSeries(bookId: String): ChapterManager {
        val book = MangaBookInfo(bookId, "Sea Tales", "1", 0, "", emptyList(), 3, "10", 0, 0, 3,
            false, false, 0, "", "", Pair(0, 0), false, MangaBookChapterHistoryInfo("", 0), "Ann", "",
            false, null, emptyList(), "1", MangaBookLikeInfo(0, 0, 0), emptyList())
        val manager = ChapterManager(book)
        manager.setChapters(listOf(chapter(bookId, "3", 2), chapter(bookId, "2", 0), chapter(bookId, "1", 0)))
        manager.seekChapter("1")
        BookCache.getInstance().getOrCreateBookEntry(bookId).setChapterManager(manager)
        return manager
    }

    /**
     * The book screen's intent writes all its extras under the one empty key here, so this one
     * carries the book id alone, under the key the reader reads it from (the chapter shares it).
     */
    private fun openReader(bookId: String): MangaBookReadingActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MangaBookReadingActivity::class.java)
            .putExtra(AppInitializer.getLocalizedString(30880), bookId)
        val reader = Robolectric.buildActivity(MangaBookReadingActivity::class.java, intent).setup().get()
        settle()
        return reader
    }

    /** Menu entries 4 and 5 move to the next and the previous chapter. */
    private fun tapMenu(reader: MangaBookReadingActivity, itemId: Int) {
        val root = reader.findViewById<View>(R.id.root_view) as ViewGroup
        val menu = allViews(root).filterIsInstance<RecyclerView>().first { it.adapter is InterestAdapter }
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        menu.layout(0, 0, 1080, 200)
        menu.findViewHolderForAdapterPosition(itemId - 1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        settle()
    }

    private fun allViews(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { allViews(view.getChildAt(it)) } else listOf(view)

    @Test
    fun nextChapterIsRequestedAndPreviousStopsAtTheFirst() {
        val manager = cacheSeries("51")
        val reader = openReader("51")
        assertFalse(reader.isFinishing)

        tapMenu(reader, 5)
        assertEquals("1", manager.currentChapter!!.episodeId)
        assertTrue(dialogs.isEmpty())

        tapMenu(reader, 4)
        assertEquals("2", ReadingSession.getInstance().getEpisodeId())
        assertEquals(3, ReadingSession.getInstance().type)
        // The chapter request fails here (no server), so the reader stays on chapter 1.
        assertEquals("1", manager.currentChapter!!.episodeId)
        assertTrue(dialogs.isEmpty())
    }

    @Test
    fun aPaidNextChapterShowsTheUnlockChoiceAndStaysLocked() {
        val manager = cacheSeries("52")
        manager.seekChapter("2")
        val reader = openReader("52")

        tapMenu(reader, 4)
        assertEquals(listOf(16), dialogs)
        assertEquals("2", manager.currentChapter!!.episodeId)
        assertFalse(BookCache.getInstance().getUnlockedEpisodeIds("52").contains("3"))
    }
}
