/*
 * Feeds video search results to the Paging library by turning a callback-based repository request
 * into a suspending load. Each load clears the shared response fields, starts the request, and
 * then polls until onLoadResult fills those fields or the wait runs out. Returned promos become
 * list items, and taps on those items go through onItemTap to the callback. The outcome of the
 * first load is reported through onLoadComplete, and the last response decides whether a next key
 * is offered.
 */
package gardarix.search

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.bean.ResponseBean
import app.config2.ConfigResponse
import app.config3.AppConfigs
import app.config4.ConfigApplier
import app.net.data.RBRepo
import app.video.info.VideoContentRVItemInfo
import kotlinx.coroutines.delay
import recommend.video.TapCallback

class VIPZVideoSearchDataSource(
    private var callback: TapCallback,
    private var searchId: Int,
    private var contentId: String
) : PagingSource<Int, VideoContentRVItemInfo>() {

    // Set by onLoadResult once the request has answered
    private var responseReceived = false
    /**
     * Holds the last response's data and is read after polling ends; it is null until an answer
     * arrives, or when the answer carried no data.
     */
    private var searchResult: ConfigResponse? = null

    private var callbackEnabled = true

    val apiPageSize: Int
        get() = AppConfigs.instance.batchSize

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, VideoContentRVItemInfo> {
        // Paging passes a null key on the first load, so page numbers start at 1.
        val pageIndex = params.key ?: 1

        // These fields are cleared before the request so that an earlier load's answer is not
        // taken as this one's.
        responseReceived = false
        searchResult = null
        RBRepo.fetchContentPage(contentId, searchId, 1, pageIndex, apiPageSize, ::onLoadResult)
        var checkCount = 0
        // Poll once a second, for at most 120 seconds, until the result has arrived
        while (checkCount < 3 * 40 && !responseReceived) {
            delay(1000)
            checkCount++
        }

        val data: List<VideoContentRVItemInfo>? = searchResult ?.promos?.map {
            VideoContentRVItemInfo(
                it.contentId ?: "",
                it.name ?: "",
                ConfigApplier.resolveHost(searchResult!!.host),
                it.accountCredentials?.accountId ?: "",
                it.chapter ?: "",
                it.viewCount.toString(),
                it.timeSeconds,
                Pair(it.geometry?.width ?: 0, it.geometry?.height ?: 0), // 宽/高作为图片的比例
                it.only4Vip,
                ::onItemTap
            )
        }

        // Until some load returns items, every empty or missing result is reported as a failed
        // first load.
        if (isFirstCall) {
            if (data.isNullOrEmpty()) {
                callback.onLoadComplete(false)
                return LoadResult.Error(IllegalStateException())
            } else {
                callback.onLoadComplete(true)
                isFirstCall = false
            }
        } else if (data.isNullOrEmpty()) {
            return LoadResult.Error(IllegalStateException())
        }

        val nextKey =
            if (data.isNotEmpty() && hasMorePages) {
                // With loadSize 60 and apiPageSize 20 on page 1, the next key is 60 / 20 + 1 = 4.
                params.loadSize / apiPageSize + pageIndex
            } else {
                null
            }
        val prevKey = if (pageIndex == 1) null else pageIndex - 1
        return LoadResult.Page(
            data = data,
            prevKey = prevKey,
            nextKey = nextKey
        )
    }

    /**
     * A page's key is its prevKey plus 1. The first page has no prevKey, so its key is 1.
     */
    override fun getRefreshKey(state: PagingState<Int, VideoContentRVItemInfo>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val closestPage = state.closestPageToPosition(anchorPosition)
            if (closestPage?.prevKey != null) {
                closestPage.prevKey!! + 1
            } else if (closestPage != null) {
                1
            } else {
                null
            }
        }
    }

    private fun onItemTap(position: Int, data: VideoContentRVItemInfo) {
        if (!callbackEnabled)
            return
        callback.onItemClicked(position, data)
    }

    /**
     * A failed response leaves hasMorePages unchanged but still ends the polling and stores its
     * data. A successful response sets hasMorePages from the data's isSuccess flag, or to true
     * when the data is null.
     */
    private fun onLoadResult(config: ResponseBean<ConfigResponse>) {
        if (config.success) {
            hasMorePages = config.data?.isSuccess ?: true
        }
        responseReceived = true
        searchResult = config.data
    }

    /**
     * This flag is cleared by the first load that returns items, so onLoadComplete(true) fires
     * only once.
     */
    private var isFirstCall = true
    private var hasMorePages = true
}
