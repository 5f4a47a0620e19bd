/*
 * Builds the data for a manga catalog screen. It reads banners, filters and item lists from the
 * BookCache singleton and turns them into MangaContentRVItemInfo, MangaColumnInfo, MangaGameInfo
 * and MangaAdInfo objects, which it either writes back into the cache or publishes through
 * LiveData. Every item built here carries a callback to postMangaPosition, postMangaPage or
 * postGame. A tap in the UI therefore flows back into this view model, which records the selected
 * item and raises pendingReport, and consumePendingReport later turns that into at most one
 * analytics event. refreshMainPage reads the columns that requestMainPageData stores in the cache.
 */
package app.manga.catalog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.bookcache.BookCache
import app.config3.AppConfigs
import app.model.PagedResult
import app.model.ItemDetails
import app.model.ItemList
import app.roam.state.RoamBannerItemState
import app.storage2.AppInitializer
import analytics.EventDispatcher
import manga.info.MangaAdInfo
import manga.info.MangaColumnInfo
import manga.info.MangaContentRVItemInfo
import manga.info.MangaGameInfo
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import recyclerview.loadmore.LoadMoreHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class MangaMainViewModel2 : ViewModel() {
    /**
     * Holds the item from the last tap; selectedId reads its contentId, and detachObservers clears
     * it.
     */
    private var selectedItem :MangaContentRVItemInfo? = null

    /**
     * Each tap callback sets this and consumePendingReport clears it, so one tap yields at most
     * one analytics event.
     */
    private var pendingReport = false

    /**
     * loadMangaPage sets this to true for any page index above 1; for example, 2 gives true and 1
     * gives false.
     */
    private var isPaging = false

    /**
     * Emits the adapter position and contentId for taps on column and single-page items; postValue
     * lets it be written from any thread.
     */
    private val positionMutable = MutableLiveData<Pair<Int, String>>()
    val positionLive = positionMutable

    private val pageMutable = MutableLiveData<Pair<Int, String>>()
    val pageLive = pageMutable

    private val gameMutable = MutableLiveData<MangaGameInfo>()
    val gameLive = gameMutable

    private val loadingMutable = MutableLiveData<Boolean>()
    val loadingLive = loadingMutable

    private val emptyMutable = MutableLiveData<Boolean>()
    val emptyLive = emptyMutable

    /**
     * loadMangaPage is the only writer, posting true with a LoadMoreBean built from false and the
     * converted list.
     */
    private val contentMutable = MutableLiveData<Pair<Boolean, LoadMoreHelper.LoadMoreBean<List<MangaContentRVItemInfo>>>>()
    val contentLive = contentMutable

    /**
     * Returns early for an empty id or an id equal to one localized string; otherwise it logs one
     * event whose single parameter is the id, with the key and event name both looked up as
     * localized strings.
     */
    private fun sendContentEvent(context: Context, id: String?) {
        if (TextUtils.isEmpty(id) || TextUtils.equals(AppInitializer.instance.getLocalizedString(30487), id))
            return
        val bundle = Bundle()
        bundle.putString(AppInitializer.instance.getLocalizedString(30364), id)
        EventDispatcher.logEventWithParams(context, AppInitializer.instance.getLocalizedString(30219), bundle)
    }

    /**
     * Used as the tap callback for column and single-page items; it stores the selection before
     * posting, so selectedId and consumePendingReport already see it when observers react.
     */
    private fun postMangaPosition(position: Int, data: MangaContentRVItemInfo) {
        selectedItem = data
        pendingReport = true
        positionMutable.postValue(Pair(position, data.contentId))
    }

    fun postGame(data: MangaGameInfo) {
        gameMutable.postValue(data)
    }

    /**
     * Does the same bookkeeping as postMangaPosition but posts to pageLive; it is the tap callback
     * for menu episodes.
     */
    fun postMangaPage(position: Int, data: MangaContentRVItemInfo) {
        selectedItem = data
        pendingReport = true
        pageMutable.postValue(Pair(position, data.contentId))
    }

    /**
     * Loads content directly only when the cache holds exactly one column of type 0, using page 1
     * and the configured batch size; any other count or type, including no columns, posts true to
     * emptyLive.
     */
    fun refreshMainPage() {
        val columns = BookCache.instance.getColumns()
        if (columns.size == 1 && columns[0].columnType == 0) {
            loadMangaPage(columns[0].id, 1, AppConfigs.instance.batchSize)
            return
        }
        emptyMutable.postValue(true)
    }

    // Fills the cache with banners, columns and menu episodes off the main thread, then reports loading as done
    fun requestMainPageData() {
        viewModelScope.launch {
            // Awaiting this block means loadingLive is posted only after all the cache writes
            // inside it have returned.
            async(Dispatchers.Default) {
                val host = BookCache.instance.getHost()
                val banners = BookCache.instance.getFilters()
                val data = BookCache.instance.getExtraItems()
                banners.forEach {
                    // A fresh banner list is built for each filter, so banner entries are never
                    // shared between filters.
                    val bannerList = ArrayList<MangaGameInfo>()
                    // Only page-1 filters are turned into banner data; PagedResult entries are kept and
                    // other list entries are skipped.
                    if (it.page == 1) {
                        val bannerData = it.items ?: ArrayList()
                        for (section in bannerData) {
                            if (section is PagedResult) {
                                bannerList.add(
                                    MangaGameInfo(section.name, section.summary, host + section.detail.accountId, section.total, section.kind, section.page, section.pageSize, section.offset, section.limit, this@MangaMainViewModel2::postGame)
                                )
                            }
                        }
                        BookCache.instance.setDataByType(
                            1, MangaAdInfo(it.page, it.total, it.next, bannerList, AppInitializer.instance.getLocalizedString(60034))
                        )
                    }
                }
                // Items at position 0 count as top-level menus.
                val menuList = ArrayList<ItemList>()
                data.forEach {
                    if (it.position == 0) {
                        menuList.add(it)
                    }
                }
                // Every menu gets index 0, whatever its place in the list.
                val menus = menuList.map { item ->
                    buildSection(0, host, item, this@MangaMainViewModel2::postMangaPosition)
                }
                // Without top-level menus every other column is shown together with the menu episodes
                if (menus.isEmpty()) {
                    // In this branch no item has position 0, so every item becomes a column and
                    // keeps its index in the cached list; for example, three items give columns 0,
                    // 1 and 2.
                    val columns = ArrayList<MangaColumnInfo>()
                    data.forEachIndexed { index, item ->
                        if (item.position != 0) {
                            columns.add(buildSection(index, host, item, this@MangaMainViewModel2::postMangaPosition))
                        }
                    }
                    BookCache.instance.setColumns(columns)
                    val items = BookCache.instance.getMenuItems()
                    if (items.isNotEmpty()) {
                        for (menuItem in items) {
                            // Episodes are stored under each menu item's id; here the host is
                            // passed on its own rather than prefixed to accountId as for banners.
                            val menuData = ArrayList<MangaContentRVItemInfo>()
                            menuItem.items.forEach { item ->
                                menuData.add(
                                    MangaContentRVItemInfo(item.name, item.description, host, item.detail?.accountId ?: "", item.tag ?: "", item.width.toString(), Pair(item.detail?.width ?: 0, item.detail?.height ?: 0), item.enabled, item.rank, this@MangaMainViewModel2::postMangaPage)
                                )
                            }
                            BookCache.instance.setEpisodesById(menuItem.id, menuData)
                        }
                    }
                }
                else {
                    // Only the first menu becomes a column, and type 1 is written with null after
                    // the banner loop has run.
                    BookCache.instance.setColumns(listOf(menus[0]))
                    BookCache.instance.setDataByType(1, null)
                }
            }.await()
            // Posts true whichever branch ran.
            loadingMutable.postValue(true)
        }
    }

    fun loadMangaPage(id: Long, pageIndex: Int, pageSize: Int) {
        isPaging = pageIndex > 1
        val host = BookCache.instance.getHost()
        // Reads only the first cached extra item's list, so at least one extra item must be cached
        // or the index access throws.
        val items = BookCache.instance.getExtraItems()[0].items
        val result = convertToItems(host, items, this@MangaMainViewModel2::postMangaPosition)
        // A non-empty result posts true to emptyLive and the list to contentLive; an empty result
        // posts only false.
        if (result.isNotEmpty()) {
            emptyMutable.postValue(true)
            contentMutable.postValue(Pair(true, LoadMoreHelper.LoadMoreBean(false, result)))
        }
        else
            emptyMutable.postValue(false)
    }

    /**
     * Null name, description, tag and accountId become empty strings, missing detail sizes become
     * 0, and every item receives the trailing 1 and the given tap callback.
     */
    fun convertToItems(convertedHost: String, dataList: List<ItemDetails>,
                               onItemTap: (Int, MangaContentRVItemInfo) -> Unit): List<MangaContentRVItemInfo> {
        return dataList.map {
            MangaContentRVItemInfo(
                it.name ?: "",
                it.description ?: "",
                convertedHost,
                it.detail?.accountId ?: "",
                it.tag ?: "",
                it.width.toString(),
                Pair(it.detail?.width ?: 0, it.detail?.height ?: 0),
                it.enabled,
                it.rank,
                onItemTap,
                1
            )
        }.toList()
    }

    fun canOpenContent(context: FragmentActivity, contentId: String): Boolean {
        return true
    }

    fun release() {
    }

    /**
     * Uses the same field mapping as convertToItems; a null item list gives a column with no items
     * instead of failing.
     */
    fun buildSection(index: Int, host: String, item: ItemList, onPicked: (Int, MangaContentRVItemInfo) -> Unit): MangaColumnInfo {
        val columnItems = item.items?.let { innerItem ->
            innerItem.map {
                MangaContentRVItemInfo(
                    it.name ?: "",
                    it.description ?: "",
                    host,
                    it.detail?.accountId ?: "",
                    it.tag ?: "",
                    it.width.toString(),
                    Pair(it.detail?.width ?: 0, it.detail?.height ?: 0),
                    it.enabled,
                    it.rank,
                    onPicked,
                    1
                )
            }.toList()
        } ?: ArrayList()
        return MangaColumnInfo(index, item.timestamp, item.title, item.position, columnItems, AppInitializer.instance.getLocalizedString(60035))
    }

    /**
     * These getters read through to the cache on each access; nothing is stored here.
     */
    val categories: List<RoamBannerItemState>
        get() = BookCache.instance.getBanners()

    /**
     * Reads as an empty string when nothing is selected.
     */
    val selectedId: String
        get() = selectedItem?.contentId ?: ""

    val hasBanners: Boolean
        get() = BookCache.instance.hasBanners()

    /**
     * Logs with the contentId passed in, not the stored selection, then clears the flag; a second
     * call without a new tap returns false.
     */
    fun consumePendingReport(context: FragmentActivity, contentId: String): Boolean {
        return if (pendingReport) {
            sendContentEvent(context, contentId)
            pendingReport = false
            true
        }
        else
            false
    }

    fun detachObservers(owner: LifecycleOwner) {
        // Clearing the selection makes selectedId read as empty afterwards.
        selectedItem = null
        emptyLive.removeObservers(owner)
        positionLive.removeObservers(owner)
        positionLive.removeObservers(owner)
        loadingLive.removeObservers(owner)
    }
}
