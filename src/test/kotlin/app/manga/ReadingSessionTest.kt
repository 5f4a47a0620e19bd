package app.manga

import app.base.BaseApplication
import app.bookcache.BookCache
import app.manga.info.MangaBookCatalogInfo
import app.manga.info.MangaBookChapterHistoryInfo
import app.manga.info.MangaBookEpisodeUnlockCouponsInfo
import app.manga.info.MangaBookInfo
import app.manga.info.MangaBookLikeInfo
import app.reader.ChapterManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The unlock decision and the reader's chapter moves, on a book cached as a load leaves it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ReadingSessionTest {

    private fun chapter(bookId: String, id: String, unlockCondition: Int, purchased: Boolean = false) = MangaBookCatalogInfo(
        bookId, id.toInt(), id, "", false, "", "", Pair(0, 0), purchased, null,
        MangaBookEpisodeUnlockCouponsInfo(false, 1, false, 0, ""), unlockCondition, null)

    /** Newest first, as the catalog arrives: 3 and 2 paid, 1 free; reading chapter 1. */
    private fun cacheBook(bookId: String, onlyForVip: Boolean = false): ChapterManager {
        val book = MangaBookInfo(bookId, "Sea Tales", "1", 0, "", emptyList(), 3, "10", 0, 0, 3,
            false, onlyForVip, 0, "", "", Pair(0, 0), false, MangaBookChapterHistoryInfo("", 0), "", "",
            false, null, emptyList(), "1", MangaBookLikeInfo(0, 0, 0), emptyList())
        val manager = ChapterManager(book)
        manager.setChapters(listOf(chapter(bookId, "3", 2), chapter(bookId, "2", 2), chapter(bookId, "1", 0)))
        manager.seekChapter("1")
        BookCache.getInstance().getOrCreateBookEntry(bookId).setChapterManager(manager)
        return manager
    }

    @Test
    fun aPaidChapterStaysLockedUntilItIsUnlockedOrTheBookBought() {
        val manager = cacheBook("71")
        val session = ReadingSession.getInstance()
        val paid = manager.getChapters()[1]
        assertTrue(session.canRead(manager.bookInfo, manager.getChapters()[2]))
        assertFalse(session.canRead(manager.bookInfo, paid))

        BookCache.getInstance().addUnlockedEpisode("71", "2")
        assertTrue(session.canRead(manager.bookInfo, paid))
        assertFalse(session.canRead(manager.bookInfo, manager.getChapters()[0]))

        BookCache.getInstance().setBookTotalUnlock("71", true)
        assertTrue(session.canRead(manager.bookInfo, manager.getChapters()[0]))
    }

    @Test
    fun aVipOnlyBookLocksEvenItsFreeChapterUnlessBought() {
        val manager = cacheBook("72", onlyForVip = true)
        assertFalse(ReadingSession.getInstance().canRead(manager.bookInfo, manager.getChapters()[2]))
        assertTrue(ReadingSession.getInstance().canRead(manager.bookInfo, chapter("72", "1", 0, purchased = true)))
    }

    @Test
    fun pendingMovesGoToTheNextAndPreviousChapterOnce() {
        val manager = cacheBook("73")
        val session = ReadingSession.getInstance()

        session.update("73", "2", 3)
        assertTrue(session.reload())
        assertEquals("2", manager.currentChapter!!.episodeId)
        assertFalse(session.reload())
        assertEquals("2", manager.currentChapter!!.episodeId)

        session.update("73", "3", 3)
        session.reload()
        assertEquals("3", manager.currentChapter!!.episodeId)
        assertFalse(manager.hasNext())

        session.update("73", "2", 2)
        session.reload()
        assertEquals("2", manager.currentChapter!!.episodeId)

        session.update("73", "1", 1)
        session.reload()
        assertEquals("1", manager.currentChapter!!.episodeId)
        assertFalse(manager.hasPrevious())
    }
}
