/*
 * Pages comic browse history into a flat list of date headers and entries for Paging. load asks
 * RBRepo for one page, passing onLoadedResult as the callback, then polls flags that the callback
 * sets until the response arrives or the wait runs out. buildPageList groups the stored response
 * by formatted date, with keys in descending string order, and mergeToList turns each group into a
 * head item followed by its entries. lastDate and lastKey stay set between loads, so whether a
 * date gets a header depends on the order in which pages are loaded.
 */
package app.browse2

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.bean.ResponseBean
import app.config3.AppConfigs
import app.config4.ConfigApplier
import app.entity.BrowseHistoryMergeData
import app.history.BrowseHistoryResponse
import app.image.DateFormatter
import app.model.FileEntry
import app.net.data.RBRepo
import kotlinx.coroutines.delay

class ComicBrowseListDataSource(
    callback: ComicBrowseCallback
) : PagingSource<Int, BrowseHistoryMergeData>() {

    /**
     * Notified through onResult(true) only once, after the first page is built, as tracked by
     * bFirstLoad.
     */
    private var callback: ComicBrowseCallback? = callback

    @Volatile
    private var isLoadFinish = false
    @Volatile
    private var isLoadMoreData = true
    @Volatile
    private var loadFailed = false
    /**
     * Stays true until the first page is returned, so the callback fires once per data source
     * instance.
     */
    private var bFirstLoad = true

    @Volatile
    private var pagingResponse: BrowseHistoryResponse? = null

    /**
     * Both carry over between calls to mergeToList, so a date group that already got a header on
     * the previous page gets no second head item.
     */
    private var lastDate: String? = null
    private var lastKey: String? = null

    private var pageList: List<BrowseHistoryMergeData>? = mutableListOf()

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, BrowseHistoryMergeData> {
        // A null key means the initial load, which starts at page 1.
        val currentKey: Int = params.key ?: 1

        // Both are reset before the request, so a result left over from the previous load cannot
        // end this poll early or be built again.
        isLoadFinish = false
        pagingResponse = null
        RBRepo.fetchComicBrowseHistory(currentKey, ::onLoadedResult)
        // poll once per second until the result callback has fired, at most 50 times
        val max = 50
        for (i in 0 until max) {
            if (isLoadFinish) {
                break
            }
            delay(1000)
        }
        // The loop ends after about 50 seconds. If no result arrived by then, or the response
        // reported failure, Paging receives an error result.
        if (!isLoadFinish || loadFailed) {
            return LoadResult.Error(IllegalStateException())
        }

        val dataResult = buildPageList() ?: return LoadResult.Error(IllegalStateException())

        if (bFirstLoad) {
            callback?.onResult(true)
            bFirstLoad = false
        }

        // Example: loadSize 60 and batchSize 20 give nextKey = currentKey + 3. An empty page or
        // hasMore false ends forward paging, and key 1 has no prevKey.
        return LoadResult.Page(
            data = dataResult,
            prevKey = if (currentKey == 1) null else currentKey - 1,
            nextKey = if (dataResult.isNotEmpty() && isLoadMoreData) currentKey + params.loadSize / AppConfigs.instance.batchSize else null
        )
    }

    override fun getRefreshKey(state: PagingState<Int, BrowseHistoryMergeData>): Int? {
        return state.anchorPosition?.let {
            val anchorPage = state.closestPageToPosition(it)
            // A page's key is its prevKey plus 1. The first page has no prevKey, so null reloads
            // from key 1.
            anchorPage?.prevKey?.plus(1)
        }
    }

    interface ComicBrowseCallback {

        fun onResult(result: Boolean)
    }

    // each new date group starts with a head item, followed by that date's entries
    fun mergeToList(
        host: String?,
        dataType: Int,
        time: Long,
        map: Map<String, List<FileEntry>>?
    ): List<BrowseHistoryMergeData> {
        val temp_arrlist2: MutableList<BrowseHistoryMergeData> = mutableListOf()
        map?.forEach { (key, browseList) ->
            if (lastDate != key && !key.contains("$lastKey")) {
                temp_arrlist2.add(
                    BrowseHistoryMergeData(
                        itemType = 0,
                        dataType = dataType,
                        keyWd = "$key",
                        host = host,
                        state = 0,
                        fileEntity = null,
                        profile2 = null,
                        dateStr = null,
                        dateKey = null
                    )
                )
                // lastDate takes the formatted newest timestamp of the whole page, not this key,
                // while lastKey takes this key.
                lastDate = DateFormatter.formatDate(time)
                lastKey = key
            }
            browseList.forEach { browse ->
                if (DateFormatter.formatDate(browse.timestamp) == key) {
                    temp_arrlist2.add(
                        BrowseHistoryMergeData(
                            itemType = 1,
                            dataType = dataType,
                            keyWd = "$key",
                            host = host,
                            state = browse.state,
                            fileEntity = browse,
                            profile2 = null,
                            dateStr = null,
                            dateKey = null
                        )
                    )
                }
            }
        }
        return temp_arrlist2
    }

    /**
     * isLoadFinish is written last, so loadFailed, isLoadMoreData and pagingResponse are visible
     * to load once it sees the flag. A missing hasMore keeps paging open, and a failed response
     * leaves isLoadMoreData as it was.
     */
    fun onLoadedResult(result: ResponseBean<BrowseHistoryResponse>) {
        loadFailed = !result.success
        if (result.success) {
            isLoadMoreData = result.data?.hasMore ?: true
        }
        pagingResponse = result.data
        isLoadFinish = true
    }

    fun buildPageList(): List<BrowseHistoryMergeData>? {
        // Ends as the largest timestamp in the response, or 0 when the list is empty or absent.
        var lastDateNum = 0L
        val listHost = pagingResponse?.host

        val listHostDel = listHost?.let { ConfigApplier.resolveHost(it) }

        // A null response or a missing list yields an empty page, not an error.
        val listBrowseIndex: MutableList<FileEntry> = pagingResponse?.comicBrowseHistory ?: mutableListOf()
        listBrowseIndex.forEach { browse ->
            if (lastDateNum <= browse.timestamp) {
                lastDateNum = browse.timestamp
            }
        }
        val listBrowseIndexGrouped: Map<String, List<FileEntry>> = listBrowseIndex.groupBy { browse ->
            DateFormatter.formatDate(browse.timestamp)
        }
        // Keys are sorted in descending string order and copied into a LinkedHashMap, so
        // mergeToList walks them in that order.
        val listBrowseIndexGroupedSorted = linkedMapOf<String, List<FileEntry>>()
        listBrowseIndexGrouped.keys.sortedDescending().forEach { key ->
            listBrowseIndexGrouped[key]?.let { listBrowseIndexGroupedSorted.put(key, it) }
        }
        // dataType 0 marks comic rows.
        pageList = mergeToList(
            listHostDel,
            0,
            lastDateNum,
            listBrowseIndexGroupedSorted
        )
        return pageList
    }

}
