/*
 * Process-wide singleton that remembers one pending reader navigation and decides whether a
 * chapter may be read. update stores a book, chapter and operation type. reload runs applyPending,
 * which snapshots those values, resets the session and then seeks, steps back or steps forward in
 * the book's reader, so a stored operation runs once. canRead delegates to shouldUnlock, which
 * weighs purchase state, unlock lists, timers, coupons and VIP status.
 */
package app.manga

import app.account.UserAccountManager
import app.bookcache.BookCache
import app.manga.info.MangaBookCatalogInfo
import app.manga.info.MangaBookInfo
import app.reader.state
import app.update.SessionTimer

class ReadingSession private constructor() {

    /**
     * Operation read by applyPending: 1 seeks to chapterId, 2 moves back, 3 moves forward, and 0
     * or any other value does nothing.
     */
    var type = 0
    var bookId = ""
    var chapterId = ""

    companion object {
        private val instance = ReadingSession()

        fun getInstance(): ReadingSession {
            return instance
        }
    }

    fun getEpisodeId(): String = chapterId
    /**
     * The properties bookId and chapterId already generate getBookId and getChapterId on the JVM,
     * so these functions need other JVM names to avoid a signature clash.
     */
    @JvmName("currentChapterId")
    fun getChapterId(): String = chapterId
    @JvmName("currentBookId")
    fun getBookId(): String = bookId

    fun canRead(book: MangaBookInfo, bookChapter: MangaBookCatalogInfo): Boolean = shouldUnlock(book, bookChapter)

    fun reload(): Boolean = applyPending()

    fun update(bookId: String, chapterId: String, type: Int) {
        this.type = type
        this.bookId = bookId
        this.chapterId = chapterId
    }

    fun shouldUnlock(book: MangaBookInfo, bookChapter: MangaBookCatalogInfo): Boolean {

        val bookId = book.bookId
        val onlyForVip = book.onlyForVip

        val isCurrentUserVip = UserAccountManager.getInstance().isVipValid
        // Any unlockCondition other than 0 or 1 counts as a special gate.
        val requiresSpecialUnlock = bookChapter.unlockCondition != 0 && bookChapter.unlockCondition != 1
        val cache = BookCache.getInstance()
        val unlockedChapters = cache.getUnlockedEpisodeIds(bookId)
        val isCurrentlyUnlocked = unlockedChapters.contains(bookChapter.episodeId)
        val isPreviouslyBought = cache.isBookBought(bookId)
        val isAlreadyOwned = bookChapter.hasPurchased || isCurrentlyUnlocked || isPreviouslyBought
        val couponsInfo = bookChapter.unlockCouponsInfo
        val couponUnlockable = couponsInfo.unlockable
        // The book entry must already hold a reader; the !! throws otherwise.
        val mutable = cache.getOrCreateBookEntry(bookId).reader!!
        val state = mutable.state

        val runningTime = SessionTimer.getInstance().getElapsedMillis()
        // Expiry times are compared with SessionTimer's elapsed milliseconds; a chapter with no
        // entry reads as 0.
        val temporaryUnlockExpiry = state.unlockExpiryTimes[bookChapter.episodeId] ?: 0L

        val isTemporarilyUnlockedTimerActive = temporaryUnlockExpiry > runningTime
        val limitedUnlockActive = runningTime < couponsInfo.expireTime && couponUnlockable && couponsInfo.isLimitedTime

        val lockedDueToVipOrCondition = !isAlreadyOwned && (onlyForVip || requiresSpecialUnlock)

        // A chapter is gated when it is VIP-only, has a special condition or is coupon-unlockable,
        // and stays gated only when unowned with no active timer or limited coupon. For example,
        // unlockCondition 2, unowned, no timers gives the user's VIP status as the result.
        if ((onlyForVip || requiresSpecialUnlock || lockedDueToVipOrCondition || couponUnlockable) && !isAlreadyOwned && !isTemporarilyUnlockedTimerActive && !limitedUnlockActive) {
            return isCurrentUserVip // Return VIP status if all other conditions fail
        }
        return true // Otherwise, it should be unlockable (or already unlocked)
    }

    fun applyPending(): Boolean {
        val lastBookId = bookId
        val targetChapterId = chapterId
        val operationType = type
        // Resetting before acting sets type to 0, so a second reload returns false; chapterId is
        // not cleared, so its getters still return the last chapter.
        reset()
        var returnCode = false

        when (operationType) {
            1 -> {
                val bookCache = BookCache.getInstance()
                val bookEntry = bookCache.getOrCreateBookEntry(lastBookId)
                val session = bookEntry.reader!!
                session.seekChapter(targetChapterId)
                returnCode = true
            }

            2 -> {
                val bookCache = BookCache.getInstance()
                val bookEntry = bookCache.getOrCreateBookEntry(lastBookId)
                val session = bookEntry.reader!!
                session.moveToPrevious()
                returnCode = true
            }

            3 -> {
                val bookCache = BookCache.getInstance()
                val bookEntry = bookCache.getOrCreateBookEntry(lastBookId)
                val session = bookEntry.reader!!
                session.moveToNext()
                returnCode = true
            }

            0 -> returnCode = false
            else -> {
                returnCode = false
            }
        }
        return returnCode
    }

    fun reset() {
        bookId = ""
        type = 0
    }
}
