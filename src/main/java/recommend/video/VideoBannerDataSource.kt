/*
 * Supplies pages of video items to an androidx.paging list by requesting each page through
 * RBRepo.fetchVipVideoList. The request's callback, onLoadResult, stores the result and raises a
 * flag that load polls for. Received items are mapped to VideoContentRVItemInfo, and each item's
 * onPicked points back at onItemTap, so taps reach the TapCallback. Until a first page returns
 * data, load always asks for page 1 and reports each outcome to onLoadComplete.
 */
package recommend.video

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.bean.ResponseBean
import app.config3.AppConfigs
import app.config4.ConfigApplier
import app.model3.ListResult
import app.net.data.RBRepo
import app.video.info.VideoContentRVItemInfo
import kotlinx.coroutines.delay

class VideoBannerDataSource(callback: TapCallback) :
    PagingSource<Int, VideoContentRVItemInfo>() {

    /**
     * Stays true until a first-page load returns items. While it is true, every load fetches page
     * 1 whatever key it was given.
     */
    private var firstPage = true
    /**
     * Updated only from successful responses, with a null visible flag counting as true. Once it
     * is false, pages get a null nextKey and appending stops.
     */
    private var hasNextPage = true
    /**
     * Written by onLoadResult, cleared by load before each request, and read once polling ends.
     */
    private var response: ListResult? = null
    /**
     * Read from configuration on each access. It divides the load size when the next key is
     * computed.
     */
    private val pageSize: Int
        get() = AppConfigs.instance.retryLimit

    private var responseReceived = false
    private var tapEnabled = true

    private lateinit var tapCallback: TapCallback

    init {
        tapCallback = callback
    }

    /**
     * Handed to every mapped item as onPicked. It forwards taps only while tapEnabled is true.
     */
    private fun onItemTap(position: Int, bean: VideoContentRVItemInfo) {
        if (!tapEnabled) return
        tapCallback.onItemClicked(position, bean)
    }

    /**
     * Marks the response as received even when success is false, so load stops waiting. A failed
     * response that carries no data then becomes an error result.
     */
    private fun onLoadResult(resp: ResponseBean<ListResult>) {
        if (resp.success) hasNextPage = resp.data?.visible ?: true
        responseReceived = true
        response = resp.data
    }

    override fun getRefreshKey(state: PagingState<Int, VideoContentRVItemInfo>): Int? {
        // With no anchor, returns null, so the refresh load falls back to page 1.
        val anchorPosition = state.anchorPosition ?: return null
        // The anchor page's key is its previous key plus one, or 1 on the first page.
        return state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
            ?: state.closestPageToPosition(anchorPosition)?.let { 1 }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, VideoContentRVItemInfo> {
        val pageIndex = params.key ?: 1

        // These are reset before the request so that a flag or result left from the previous load
        // cannot end this wait early.
        responseReceived = false
        response = null
        if (firstPage){
            RBRepo.fetchVipVideoList(1, ::onLoadResult)
        } else RBRepo.fetchVipVideoList( pageIndex, ::onLoadResult)

        // wait up to 120 seconds for the response callback
        for (i in 0 until 120){
            if (responseReceived){
                break
            }else delay(1000L)
        }

        // If no callback arrived in time, response is still null and the load returns an error.
        val mData: List<VideoContentRVItemInfo>? = response?.items?.map {
            // Null text fields become empty strings, and missing geometry gives a 0x0 cover size.
            // Every item shares the list-level host resolved by ConfigApplier.
            VideoContentRVItemInfo(
                contentId = it.contentId ?: "",
                coverHost = ConfigApplier.resolveHost(response!!.host),
                coverUri = it.geometry?.accountId ?: "",
                chapter = it.chapter ?: "",
                viewCount = "${it.viewCount}",
                name = it.name ?: "",
                timeSeconds = it.timeSeconds,
                coverWHPair = Pair(it.geometry?.width ?: 0, it.geometry?.height ?: 0),
                only4Vip = it.only4Vip,
                onPicked = this@VideoBannerDataSource::onItemTap,
            )
        }

        // call onLoadComplete on tapCallback after the first page load completes.
        return if (firstPage) {
            if (mData.isNullOrEmpty()) {
                // firstPage stays true on this path, so a retry fetches page 1 again and reports
                // again.
                tapCallback.onLoadComplete(false)
                LoadResult.Error(IllegalStateException())
            } else {
                tapCallback.onLoadComplete(true)
                firstPage = false
                // Example: with loadSize 30, pageSize 10 and pageIndex 1, nextKey is 30/10+1 = 4.
                // Integer division makes loadSize 25 give 3.
                LoadResult.Page(
                    data = mData,
                    prevKey = if (pageIndex == 1) null else pageIndex - 1,
                    nextKey = if (mData.isNotEmpty() && hasNextPage)
                        params.loadSize / pageSize + pageIndex
                    else null
                )
            }
        } else {
            // After the first page, a missing or empty page returns an error without calling
            // onLoadComplete.
            if (mData.isNullOrEmpty()) LoadResult.Error(IllegalStateException())
            else LoadResult.Page(
                data = mData,
                prevKey = if (pageIndex == 1) null else pageIndex - 1,
                nextKey = if (mData.isNotEmpty() && hasNextPage)
                    params.loadSize / pageSize + pageIndex
                else null
            )
        }
    }
}
