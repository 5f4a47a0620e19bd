/*
 * Loads browse history one page at a time from a repository that answers through a callback. load
 * calls loadData, which clears the loaded flag, starts RBRepo.fetchVideoBrowseHistory and polls
 * until onLoadedResult stores the response and flags. load then has buildItems turn the response
 * into rows: it groups records by the formatted date of their end time, orders the dates in
 * reverse string order, and passes them to createItems. createItems emits a header row for each
 * new date, followed by that date's records. lastDate and lastKey persist across loads, and
 * resultCallback receives true once, after the first successful page.
 */
package app.browse2

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.bean.ResponseBean
import app.config4.ConfigApplier
import app.entity.BrowseHistoryMergeData
import app.history.BrowseHistoryResponse
import app.image.DateFormatter
import app.model.MediaItem
import app.net.data.RBRepo
import kotlinx.coroutines.delay
import java.util.Collections

/**
 * Paging source for the browse history list; items are grouped by date with a header row per date.
 */
class VideoBrowseListDataSource(private val resultCallback: ResultCallback) :
    PagingSource<Int, BrowseHistoryMergeData>() {

    /**
     * These volatile fields are written by onLoadedResult and read by the polling loop in
     * loadData, which may run on different threads.
     */
    @Volatile
    private var repoData: BrowseHistoryResponse? = null
    @Volatile
    private var loaded = false
    @Volatile
    private var loadFailed = false

    private var lastDate: String? = null
    private var lastKey: String? = null
    private var items = listOf<BrowseHistoryMergeData>()

    /**
     * loaded is written last, so once the poll sees it as true, repoData and loadFailed are
     * already visible. A failed response leaves hasMore unchanged, and a successful one without
     * data sets it to true.
     */
    private fun onLoadedResult(result: ResponseBean<BrowseHistoryResponse>) {
        if (result.success) {
            hasMore = result.data?.hasMore ?: true
        }
        repoData = result.data
        loadFailed = !result.success
        loaded = true
    }

    /**
     * Resumes from the page after the anchor page's prevKey, so prevKey 3 gives 4. A page with no
     * prevKey, which is the first page, gives 1.
     */
    override fun getRefreshKey(state: PagingState<Int, BrowseHistoryMergeData>): Int? {
        return state.anchorPosition?.let {
            state.closestPageToPosition(it)?.let { page -> page.prevKey?.plus(1) ?: 1 }
        }
    }

    private var firstLoad = true
    @Volatile
    private var hasMore = true
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, BrowseHistoryMergeData> {
        val pageNumber = loadData(params)
        // A failed response and a wait that ran out with loaded still false both become an Error
        // result.
        val records = (if (loaded && !loadFailed) buildItems(repoData) else null)
            ?: return LoadResult.Error(IllegalStateException())
        if (firstLoad) {
            resultCallback.onResult(true)
            firstLoad = false
        }
        // Paging stops when a page yields no rows or the server reported no more data. For
        // example, page 3 with rows and hasMore gives nextKey 4.
        val nextKey: Int? = if (records.isNotEmpty() && hasMore) {
            // Each load fetches one page, so the key moves to the following page.
            pageNumber + 1
        } else {
            null
        }

        return LoadResult.Page(
            data = records,
            prevKey = if (pageNumber == 1) null else pageNumber - 1,
            nextKey = nextKey
        )
    }

    private suspend fun loadData(params: LoadParams<Int>): Int {
        // A null key marks the initial load, which is page 1.
        val pageNumber = params.key ?: 1
        // Reset loaded flag and request next page
        loaded = false
        // Request the page; the result is delivered to onLoadedResult
        RBRepo.fetchVideoBrowseHistory(
            pageNumber,
            ::onLoadedResult
        )
        // wait until loaded has been set to true (bounded by timeout)
        val timeoutMs = 50_000L
        val intervalMs = 1_000L
        var waited = 0L
        // Polls once a second for up to 50 s. After that the load ends with an error result.
        while (!loaded && waited < timeoutMs) {
            delay(intervalMs)
            waited += intervalMs
        }
        return pageNumber
    }

    private fun buildItems(repoDataEntity: BrowseHistoryResponse?): List<BrowseHistoryMergeData>? {
        val homeUrl = repoDataEntity?.host?.let(ConfigApplier::translateFileUrl)
        val comment = repoDataEntity?.records
        // time ends up as the largest endTime among the records, or 0 if there are none.
        // createItems stores its formatted date as lastDate.
        var time = 0L
        comment?.forEach {
            if (time <= it.endTime) {
                time = it.endTime
            }
        }
        val headerMap = mutableMapOf<String, List<MediaItem>>()
        // Groups records under their formatted end-time date. A null record list gives no groups.
        comment.orEmpty().groupBy(DateKeyMapper).forEach { headerMap[it.key] = it.value }
        val customMap: MutableMap<String, List<MediaItem>> = mutableMapOf()
        val keys = headerMap.keys.toTypedArray()
        // Dates are sorted by descending string comparison, and customMap, a LinkedHashMap from
        // mutableMapOf, keeps that order for createItems.
        keys.sortWith(Collections.reverseOrder())
        keys.forEach {
            customMap.put(it, headerMap[it]!!)
        }
        items =
            createItems(homeUrl, 2, time, customMap)
        return items
    }

    private fun createItems(
        host: String?,
        dataType: Int,
        time: Long,
        map: MutableMap<String, List<MediaItem>>?
    ): List<BrowseHistoryMergeData> {
        val items = mutableListOf<BrowseHistoryMergeData>()

        // A header is added only when the key differs from lastDate and does not contain lastKey.
        // So if the previous page ended with date X and this page starts with X, its rows follow
        // without a second header. Before the first header, lastKey is null and its toString is
        // the text null.
        map?.forEach {
            if (lastDate != it.key) {
                if (!it.key.contains(lastKey.toString())) {
                    // Header row for a new date
                    items.add(
                        BrowseHistoryMergeData(0, dataType, it.key, host, 0, null, null, null, null)
                    )
                    lastDate = DateFormatter.formatDate(time)
                    lastKey = it.key
                }

            }
            // Each record in a group was grouped by this same date, so each one becomes a type-1
            // row carrying its id and the record.
            it.value.forEach { item ->
                if (DateFormatter.formatDate(item.endTime) == it.key) {
                    items.add(
                        BrowseHistoryMergeData(1, dataType, it.key, host, item.id, null, null, item, null)
                    )
                }
            }
        }
        return items
    }

    /**
     * Gives the date string used both for grouping in buildItems and for the row check in
     * createItems.
     */
    private object DateKeyMapper : (MediaItem) -> String {
        override fun invoke(item: MediaItem): String {
            return DateFormatter.formatDate(item.endTime)
        }
    }

    interface ResultCallback {
        fun onResult(result: Boolean)
    }
}
