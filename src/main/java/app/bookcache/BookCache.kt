/*
 * Process-wide in-memory store, shared through the companion instance, for a manga app's feed data
 * and per-book reading state. Per-book state sits in lazily created entries. Most per-book calls
 * dereference an entry's chapter manager with !!, so it must be attached first. Feed lists are
 * handed out live and refilled in place by their setters, so held references see later changes. As
 * an update handler it clears only the feed caches, and the language code is also persisted to
 * preferences.
 */
package app.bookcache

import android.content.Context
import java.util.concurrent.ConcurrentHashMap

import app.cache2.CacheIndex
import app.cache2.ResourceEntry
import manga.info.MangaAdInfo
import app.manga.info.MangaBookInfo
import manga.info.MangaCategoryInfo
import manga.info.MangaCategoryItemInfo
import manga.info.MangaColumnInfo
import manga.info.MangaContentRVItemInfo
import app.manga.model.MangaChapterPicInfo
import app.manga.model.MangaEpisodeDetail
import app.model.ItemList
import app.model.PagedResult2
import app.model.Record
import app.roam.state.RoamBannerItemState
import app.storage2.AppInitializer
import app.store.PreferenceRepository
import app.update.UpdateManager
import app.reader.ChapterManager

var BookCache.languageCode: String
    get() = getLanguageCode()
    set(value) = setLanguageCode(value)

class BookCache : UpdateManager.UpdateHandler {

    // One entry per book id, created on first lookup by getOrCreateBookEntry and never removed
    // here; clearCaches leaves it untouched.
    private val bookEntries = ConcurrentHashMap<String, BookEntry>()

    private var categories: MutableList<MangaCategoryInfo> = mutableListOf()

    private var languageCode: String = ""

    var m_extras: List<ItemList> = ArrayList()
        private set

    var m_host: String = ""
        private set

    var m_filters: List<PagedResult2> = ArrayList()
        private set

    // Runs when the update manager applies an update; it only empties the caches listed in
    // clearCaches.
    override fun apply(context: Context) {
        clearCaches()
    }

    private var bgColor: Int = 0

    private var textColor: Int = -1

    private var menuItems: List<Record> = ArrayList()

    private val columns: MutableList<MangaColumnInfo> = mutableListOf()
    // Holds at most one entry, since setDataByType clears the map before each put; getDefaultData
    // reads only key 1.
    private val dataByType: MutableMap<Int, MangaAdInfo?> = mutableMapOf()
    private val episodesById: MutableMap<Long, MutableList<MangaContentRVItemInfo>?> = mutableMapOf()
    private var shelfItems = mutableListOf<MangaChapterPicInfo>()
    private var banners = mutableListOf<RoamBannerItemState>()
    private val queryResults = mutableMapOf<String, MutableList<MangaContentRVItemInfo>?>()
    val stringSet: MutableSet<String> = LinkedHashSet()

    // Per-book flags shared by setBookFlag, setLanguageSaved and setLangApplied; a missing id
    // reads as false.
    private val bookFlags = mutableMapOf<String, Boolean>()

    private val keyFlags = mutableMapOf<String, Boolean>()

    fun isBookFlagged(bookId: String): Boolean {
        return bookFlags[bookId] ?: false
    }

    fun isKeyFlagged(key: String): Boolean {
        return keyFlags[key] ?: false
    }

    fun setKeyFlag(key: String, hasNext: Boolean) {
        keyFlags[key] = hasNext
    }

    // Returns the live list; setShelfItems clears and refills this same list, so a held reference
    // sees the new contents.
    fun getShelfItems(): List<MangaChapterPicInfo> {
        return shelfItems
    }

    override fun getPriority(): Int {
        return 20
    }

    // Lock-free read first, then a synchronized recheck on this cache, so two threads asking for a
    // new id share one BookEntry. A new entry has no chapter manager, so callers using
    // getDetail()!! throw NullPointerException until setDetail runs for that book.
    fun getOrCreateBookEntry(bookId: String): BookEntry =
        bookEntries[bookId] ?: synchronized(this) {
            bookEntries[bookId] ?: BookEntry().also { bookEntries[bookId] = it }
        }

    fun setHost(host: String) {
        m_host = host
    }

    fun hasBanners(): Boolean {
        return !banners.isEmpty()
    }

    fun getBanners(): List<RoamBannerItemState> {
        return banners
    }

    fun setBgColor(color: Int) {
        bgColor = color
    }

    fun getUnlockedEpisodeIds(bookId: String): MutableList<String> {
        return getOrCreateBookEntry(bookId).getDetail()!!.getState().getHistory()
    }

    fun setTextColor(color: Int) {
        textColor = color
    }

    // Reads the ended flag, which setBookFavorite and setBookCompleted write; a book without a
    // chapter manager reports false instead of throwing.
    fun isBookCompleted(bookId: String): Boolean {
        return getOrCreateBookEntry(bookId).getDetail()?.getState()?.isEnded() ?: false
    }

    // Returns the locked flag, which setBookUnlocked, addUnlockedEpisode and a true
    // setBookTotalUnlock set and resetUnlocks clears.
    fun isBookOpen(bookId: String): Boolean {
        val detail = getOrCreateBookEntry(bookId).getDetail()!!
        return detail.getState().isLocked()
    }

    fun resetUnlocks(bookId: String) {
        getOrCreateBookEntry(bookId).getDetail()!!.getState().setLocked(false)
        getOrCreateBookEntry(bookId).getDetail()!!.getState().getHistory().clear()
    }

    // Example: [A, B, C] becomes [C, A, B, C, A] and [A] stays [A]; empty input leaves the list
    // empty because it was cleared first.
    fun setBanners(bannerList: List<RoamBannerItemState>) {
        banners.clear()

        // With two or more banners, the last one is prepended and the first one appended so the list can loop
        when {
            bannerList.isEmpty() -> return
            bannerList.size >= 2 -> {
                banners.add(bannerList.last())
                banners.addAll(bannerList)
                banners.add(bannerList.first())
            }
            else -> banners.addAll(bannerList)
        }
    }

    fun setMenuItems(items: List<Record>) {
        menuItems = items
    }

    fun getMenuItems(): List<Record> = menuItems

    fun setLastReadTime(bookId: String, time: Long) {
        getOrCreateBookEntry(bookId).getDetail()!!.getState().setTimestamp(time)
    }

    // Writes the ended flag; setBookCompleted is an alias, so both names change what
    // isBookCompleted reports.
    fun setBookFavorite(bookId: String, hasFav: Boolean) {
        getOrCreateBookEntry(bookId).getDetail()!!.getState().setEnded(hasFav)
    }

    fun setBookCompleted(bookId: String, hasFav: Boolean) = setBookFavorite(bookId, hasFav)

    fun setBookHistory(bookId: String, hasHistory: Boolean) {
        getOrCreateBookEntry(bookId).getDetail()!!.getState().setVisible(hasHistory)
    }

    fun setBookFlag(bookId: String, flag: Boolean) {
        bookFlags[bookId] = flag
    }

    /**
     * A downloaded translation package flags the book, so BookSyncer loads its texts.
     */
    fun setLanguageSaved(bookId: String, saved: Boolean) = setBookFlag(bookId, saved)

    // Shares the bookFlags entry with setLanguageSaved, so whichever of the two runs last decides
    // isBookFlagged.
    fun setLangApplied(bookId: String, applied: Boolean) = setBookFlag(bookId, applied)

    fun setCategories(categoryList: List<MangaCategoryInfo>) {
        categories.clear()
        categories.addAll(categoryList)
    }

    // The previous list for this id is emptied before being replaced, so any caller still holding
    // it sees it become empty.
    fun setEpisodesById(id: Long, list: MutableList<MangaContentRVItemInfo>) {
        episodesById[id]?.clear()
        episodesById[id] = list
    }

    // Only the latest type is kept; after setDataByType(2, x), getDefaultData returns null because
    // key 1 is gone.
    fun setDataByType(type: Int, data: MangaAdInfo?) {
        dataByType.clear()
        dataByType[type] = data
    }

    fun setColumns(columns: List<MangaColumnInfo>) {
        this.columns.clear()
        this.columns.addAll(columns)
    }

    fun isBookDownloaded(bookId: String): Boolean {
        return getOrCreateBookEntry(bookId).getDetail()?.getState()?.isVisible() ?: false
    }

    // Sets the manager's current chapter detail and also caches it under its episodeId, replacing
    // any earlier detail for that episode.
    fun updateBookDetail(bookId: String, newDetail: MangaEpisodeDetail) {
        val detail = getOrCreateBookEntry(bookId).getDetail()!!
        detail.setChapterDetail(newDetail)
        getOrCreateBookEntry(bookId).getDetail()!!.getDetailCache()[newDetail.episodeId] = newDetail
    }

    // Each category name maps to its items, a later duplicate name overwriting an earlier one. A
    // null index yields an empty map; an index whose categories are null leaves the groups null.
    fun updateBookInfo(bookId: String, newDetail: CacheIndex?) {
        val entry = getOrCreateBookEntry(bookId)
        entry.getDetail()!!.getState().setConfig(newDetail)
        entry.getDetail()!!.getState().setParagraphs(
            if (newDetail == null) LinkedHashMap()
            else newDetail.getCategories()?.associate { it.getName() to it.getItems() }
        )
    }

    fun setLanguageCode(langCode: String) {
        languageCode = langCode
        saveLanguageCode(langCode)
    }

    fun setFilters(filters: List<PagedResult2>) {
        m_filters = filters
    }

    fun setExtraItems(extras: List<ItemList>) {
        m_extras = extras
    }

    fun putQueryResult(queryKey: String, newData: MutableList<MangaContentRVItemInfo>) {
        queryResults[queryKey] = newData
    }

    fun setBookUnlocked(bookId: String, hasUnlockEpisode: Boolean) {
        val entry = getOrCreateBookEntry(bookId)
        entry.getDetail()!!.getState().setLocked(hasUnlockEpisode)
    }

    // Marks the book unlocked before appending the episode id to its history list.
    fun addUnlockedEpisode(bookId: String, unlockEpisodeId: String) {
        setBookUnlocked(bookId, true)
        val entry = getOrCreateBookEntry(bookId)
        entry.getDetail()!!.getState().getHistory().add(unlockEpisodeId)
    }

    // A null stored value becomes an empty string, and the result is also cached in the field so
    // getLanguageCode matches.
    fun loadLanguageCode(): String {
        val store = PreferenceRepository.getInstance().recentStore
        val key = AppInitializer.getLocalizedString(30085)
        return (store.getString(key, "") ?: "").also { languageCode = it }
    }

    fun saveLanguageCode(langCode: String) {
        val store = PreferenceRepository.getInstance().recentStore
        val key = AppInitializer.getLocalizedString(30085)
        store.putString(key, langCode)
    }

    // Book entries, banners, shelf items, menu items, colors, language, episode lists and book
    // flags survive this.
    fun clearCaches() {
        dataByType.clear()
        columns.clear()
        categories.clear()
        queryResults.clear()
        keyFlags.clear()
    }

    fun isBookBought(bookId: String): Boolean {
        val entry = getOrCreateBookEntry(bookId)
        val detail = entry.getDetail()!!
        return detail.getState().isReady()
    }

    // True sets the locked flag, then ready; false only clears ready and leaves locked as it was.
    fun setBookTotalUnlock(bookId: String, isTotalUnlock: Boolean) {
        if (isTotalUnlock) setBookUnlocked(bookId, true)
        val detail = getOrCreateBookEntry(bookId).getDetail()!!
        detail.getState().setReady(isTotalUnlock)
    }

    fun getBookProgress(bookId: String): MangaBookInfo? {
        val detail = getOrCreateBookEntry(bookId).getDetail()
        return detail?.getBookState()
    }

    fun findBookInfo(bookId: String): MangaBookInfo? = getBookProgress(bookId)

    private val conditionComparator: Comparator<MangaCategoryItemInfo> =
        Comparator { a, b -> comparisonConditions(a, b) }

    fun setShelfItems(list: List<MangaChapterPicInfo>) {
        shelfItems.clear()
        shelfItems.addAll(list)
    }

    fun getEpisodeGroups(bookId: String): Map<String, List<ResourceEntry>?>? {
        val detail = getOrCreateBookEntry(bookId).getDetail()!!
        return detail.getState().getParagraphs()
    }

    fun getBookDetail(bookId: String): MangaEpisodeDetail? {
        return getOrCreateBookEntry(bookId).getDetail()?.getChapterDetail()
    }

    // Holds one nullable chapter manager; every accessor and both setters use that same field, so
    // they are interchangeable.
    class BookEntry {
        private var detail: ChapterManager? = null

        fun getDetail(): ChapterManager? = detail

        fun setDetail(detail: ChapterManager?) {
            this@BookEntry.detail = detail
        }

        val chapterManager: ChapterManager? get() = detail

        val reader: ChapterManager? get() = detail

        fun getData(): ChapterManager? = detail

        fun readChapterManager(): ChapterManager? = detail

        fun setChapterManager(manager: ChapterManager?) = setDetail(manager)
    }

    fun getDefaultData(): MangaAdInfo? = dataByType[1]

    fun getEpisodesById(id: Long): MutableList<MangaContentRVItemInfo>? {
        return episodesById[id]
    }

    fun isBookRead(bookId: String): Boolean {
        return getOrCreateBookEntry(bookId).getDetail()!!.getState().isUpdated()
    }

    fun getTextColor(): Int {
        return textColor
    }

    fun getBgColor(): Int {
        return bgColor
    }

    fun getFilters(): List<PagedResult2> = m_filters

    fun getCategories(): List<MangaCategoryInfo> = categories

    fun getExtraItems(): List<ItemList> = m_extras

    // A missing key yields a new empty list that is not stored, so adding to it does not reach the
    // cache.
    fun getQueryResult(queryKey: String): MutableList<MangaContentRVItemInfo> =
        queryResults[queryKey] ?: ArrayList()

    // Sorts the caller's list in place by ascending orgIndex, so the same conditions in any order
    // give one key. Writing the separator as S, justNotRead=true, pageIndex=2 and conditions
    // (orgIndex 5, pid 1, id 7), (orgIndex 3, pid 4, id 9) give true S 2 S 4 S 9 S 1 S 7 S. With
    // no conditions a fixed localized suffix follows instead.
    fun buildCacheKey(justNotRead: Boolean, pageIndex: Int, conditionList: MutableList<MangaCategoryItemInfo>): String {
        conditionList.sortWith(conditionComparator)

        val key = AppInitializer.getLocalizedString(30423)

        return buildString {
            append(justNotRead)
            append(key)
            append(pageIndex)
            append(key)
            if (conditionList.isNotEmpty()) {
                for (i in 0 until conditionList.size) {
                    append(conditionList[i].pid)
                    append(key)
                    append(conditionList[i].id)
                    append(key)
                }
            } else {
                append(AppInitializer.getLocalizedString(30901))
            }
        }
    }

    fun getColumns(): List<MangaColumnInfo> = columns

    fun getLanguageCode(): String = languageCode

    fun getHost(): String = m_host

    companion object {
        /**
         * The one shared cache; instance and getInstance return this same object.
         */
        val sharedInstance = BookCache()

        @JvmField
        val instance = sharedInstance

        fun getInstance() : BookCache{
           return sharedInstance
        }

        /**
         * Returns -1, 0 or 1 by orgIndex, so sorting puts lower orgIndex first.
         */
        fun comparisonConditions(
            first: MangaCategoryItemInfo,
            second: MangaCategoryItemInfo
        ): Int {
            return when {
                first.orgIndex < second.orgIndex -> -1
                first.orgIndex == second.orgIndex -> 0
                else -> 1
            }
        }
    }
}

/* The home feed reads and writes the cache with property syntax; each goes through the methods above. */
var BookCache.banners: List<RoamBannerItemState>
    get() = getBanners()
    set(value) = setBanners(value)

var BookCache.extraItems: List<ItemList>
    get() = getExtraItems()
    set(value) = setExtraItems(value)

var BookCache.menuItems: List<Record>
    get() = getMenuItems()
    set(value) = setMenuItems(value)

var BookCache.textColor: Int
    get() = getTextColor()
    set(value) = setTextColor(value)

var BookCache.bgColor: Int
    get() = getBgColor()
    set(value) = setBgColor(value)

val BookCache.categories: List<MangaCategoryInfo> get() = getCategories()

val BookCache.entries: List<MangaColumnInfo> get() = getColumns()

val BookCache.defaultData: MangaAdInfo? get() = getDefaultData()

val BookCache.defaultMenuList: List<Record> get() = getMenuItems()
