/*
 * Pages gallery browse history for Paging as date headers followed by their Profile2 entries. load
 * starts RBRepo.fetchGalleryBrowseHistory with onLoadedResult as the callback and polls the flags
 * that callback sets, for up to 50 one-second waits. On success, buildPageList groups the response
 * by formatted date in descending key order, and mergeToList emits a head item and then the
 * matching entries. Unlike the comic source, it notifies its callback after every successful load
 * and advances the key one page at a time. lastDate and lastKey persist across loads and decide
 * whether a date gets a new head.
 */
package app.browse2

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.bean.ResponseBean
import app.config4.ConfigApplier
import app.entity.BrowseHistoryMergeData
import app.history.BrowseHistoryResponse
import app.image.DateFormatter
import app.model.Profile2
import app.net.data.RBRepo
import kotlinx.coroutines.delay

class GalleryBrowseListDataSource(
    callback: GalleryBrowseCallback
) : PagingSource<Int, BrowseHistoryMergeData>() {

    /**
     * Receives onResult(true) after each page built from a successful response.
     */
    private var callback: GalleryBrowseCallback? = callback

    @Volatile
    private var isLoadFinish = false
    @Volatile
    private var isLoadSuccess = false
    @Volatile
    private var isLoadMoreData = true
    private var bFirstLoad = true
    @Volatile
    private var pagingResponse: BrowseHistoryResponse? = null

    /**
     * Kept between mergeToList calls, so a date continuing from the previously loaded page gets no
     * second head item.
     */
    private var lastDate: String? = null
    private var lastKey: String? = null
    private var pageList: List<BrowseHistoryMergeData>? = mutableListOf()

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, BrowseHistoryMergeData> {
        // A null key starts from page 1.
        val currentKey: Int = params.key ?: 1

        // Reset so that a finished or successful earlier load cannot satisfy this one.
        isLoadFinish = false
        isLoadSuccess = false
        pagingResponse = null
        RBRepo.fetchGalleryBrowseHistory(currentKey, ::onLoadedResult)
        // poll once per second until the result callback has fired, at most 50 times
        val max = 50
        for (i in 0 until max) {
            if (isLoadFinish) {
                break
            }
            delay(1000)
        }

        // Covers both a timeout, where isLoadSuccess is still false from the reset, and a response
        // that reported failure.
        if (!isLoadSuccess) return LoadResult.Error(IllegalStateException())
        val dataResult = buildPageList() ?: return LoadResult.Error(IllegalStateException())
        // Called on every successful load, not only the first.
        callback?.onResult(true)

        return LoadResult.Page(
            data = dataResult,
            prevKey = if (currentKey == 1) null else currentKey - 1,
            nextKey = if (dataResult.isNotEmpty() && isLoadMoreData) {
                // Each load fetches one page, so the key moves to the following page.
                currentKey + 1
            } else {
                null
            }
        )
    }

    /**
     * Falls back to nextKey minus one when the anchor page has no prevKey, so a refresh near the
     * top reloads page 1, since the first page's nextKey is 2.
     */
    override fun getRefreshKey(state: PagingState<Int, BrowseHistoryMergeData>): Int? {
        return state.anchorPosition?.let {
            val anchorPage = state.closestPageToPosition(it)
            // If the anchor page has prevKey 3, the refresh key is 4. If it only has nextKey 5,
            // the refresh key is 4.
            if (anchorPage?.prevKey != null) anchorPage.prevKey!! + 1 else if (anchorPage?.nextKey != null) anchorPage.nextKey!! - 1 else null
        }
    }

    interface GalleryBrowseCallback {

        fun onResult(result: Boolean)
    }

    // each new date group starts with a head item, followed by that date's entries
    fun mergeToList(
        host: String?,
        dataType: Int,
        time: Long,
        map: Map<String, List<Profile2>>?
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
                // lastDate becomes the formatted newest timestamp of this page, and lastKey
                // becomes the current key.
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
                            state = browse.status,
                            fileEntity = null,
                            profile2 = browse,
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
     * isLoadFinish is written last, so the earlier volatile writes are visible when load sees it.
     * A missing hasMore counts as true, and on failure isLoadMoreData is untouched.
     */
    private fun onLoadedResult(baseBean: ResponseBean<BrowseHistoryResponse>) {
        if (baseBean.success) {
            isLoadMoreData = baseBean.data?.hasMore ?: true
        }
        pagingResponse = baseBean.data
        isLoadSuccess = baseBean.success
        isLoadFinish = true
    }

    private fun buildPageList(): List<BrowseHistoryMergeData>? {
        // Ends as the largest timestamp in the response, or 0 if there are none.
        var lastDateNum = 0L
        val listHost = pagingResponse?.host
        val listHostDel = listHost?.let { ConfigApplier.resolveHost(it) }


        // A missing response or list gives an empty page rather than an error.
        val listCommentHistory: MutableList<Profile2> = pagingResponse?.galleryBrowseHistory ?: mutableListOf()
        listCommentHistory.forEach { browse ->
            if (lastDateNum <= browse.timestamp) {
                lastDateNum = browse.timestamp
            }
        }
        val listBrowseIndexGrouped = listCommentHistory.groupBy { browse ->
            DateFormatter.formatDate(browse.timestamp)
        }
        // The LinkedHashMap keeps the descending string order of the date keys for mergeToList.
        val listBrowseIndexGroupedSorted = linkedMapOf<String, List<Profile2>>()
        listBrowseIndexGrouped.keys.sortedDescending().forEach { key ->
            listBrowseIndexGrouped[key]?.let { listBrowseIndexGroupedSorted.put(key, it) }
        }
        // dataType 1 marks gallery rows.
        pageList = mergeToList(
            listHostDel,
            1,
            lastDateNum,
            listBrowseIndexGroupedSorted
        )
        return pageList
    }

}
