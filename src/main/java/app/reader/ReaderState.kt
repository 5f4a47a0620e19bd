/*
 * Holds the mutable state of one book's reading session: book id, position, page size, timestamp,
 * flags for visibility, end, readiness, lock and update, a cache index, resource entries and
 * several maps. It has no logic beyond getting and setting. One map of longs is reachable under
 * five names and the tag map under two, so a write through any name is seen through all the
 * others.
 */
package app.reader

import app.cache2.CacheIndex
import app.cache2.ResourceEntry
import app.manga.info.MangaBookTagInfo

class ReaderState {
    private var bookId: String = ""

    private var position: Int = 0

    private var visible: Boolean = false

    private var ended: Boolean = false

    /**
     * Starts at 1, not 0.
     */
    private var pageSize: Int = 1

    private var timestamp: Long = 0L

    private var config: CacheIndex? = null

    private var paragraphs: Map<String, List<ResourceEntry>>? = null

    /**
     * The single backing map behind unlockExpiryTimes, episodeTimes, getUnlockedMap,
     * getCouponTimes and getOffsets.
     */
    private val offsets: MutableMap<String, Long> = mutableMapOf()

    private val history: MutableList<String> = mutableListOf()

    /**
     * Also reachable as tags and through getPageMap.
     */
    private val pageMap: MutableMap<String, MangaBookTagInfo> = mutableMapOf()

    /**
     * Unlike the other maps it is public directly and has no alias.
     */
    val configs: MutableMap<String, CacheIndex> = mutableMapOf()

    /**
     * Expiry times of episodes unlocked for a limited time (by coupons), keyed by episode id;
     * callers name the same map by what they use it for.
     */
    val unlockExpiryTimes: MutableMap<String, Long> get() = offsets
    val episodeTimes: MutableMap<String, Long> get() = offsets
    fun getUnlockedMap(): MutableMap<String, Long> = offsets
    fun getCouponTimes(): MutableMap<String, Long> = offsets

    val tags: MutableMap<String, MangaBookTagInfo> get() = pageMap

    /**
     * ready, locked and updated start false, while loaded starts true.
     */
    private var ready: Boolean = false

    private var locked: Boolean = false

    private var updated: Boolean = false

    /**
     * The only flag exposed as a public var rather than through a getter and setter pair.
     */
    var loaded: Boolean = true

    fun getBookId(): String = bookId

    /**
     * The backing list of unlocked episode ids; BookCache adds to it and clears it.
     */
    fun getHistory(): MutableList<String> = history

    fun getPageMap(): MutableMap<String, MangaBookTagInfo> = pageMap

    fun getParagraphs(): Map<String, List<ResourceEntry>>? = paragraphs

    fun getOffsets(): MutableMap<String, Long> = offsets

    fun isVisible(): Boolean = visible

    fun isEnded(): Boolean = ended

    fun isReady(): Boolean = ready

    fun isUpdated(): Boolean = updated

    fun isLocked(): Boolean = locked

    fun setBookId(value: String) {
        bookId = value
    }

    fun setPosition(value: Int) {
        position = value
    }

    fun setVisible(value: Boolean) {
        visible = value
    }

    fun setEnded(value: Boolean) {
        ended = value
    }

    fun setPageSize(value: Int) {
        pageSize = value
    }

    fun setConfig(value: CacheIndex?) {
        config = value
    }

    fun setParagraphs(value: Map<String, List<ResourceEntry>>?) {
        paragraphs = value
    }

    fun setTimestamp(value: Long) {
        timestamp = value
    }

    fun setReady(value: Boolean) {
        ready = value
    }

    fun setUpdated(value: Boolean) {
        updated = value
    }

    fun setLocked(value: Boolean) {
        locked = value
    }
}
