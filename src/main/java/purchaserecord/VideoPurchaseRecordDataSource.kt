/*
 * Pages video purchase records for Paging 3 by wrapping the callback-based RBRepo.fetchVideoList
 * in a suspending load. load resets the loaded and response fields and polls once a second until
 * onLoadedResult sets them. toItems then builds VideoPurchaseRecord entries with a host resolved
 * from the page's title, and load turns a null list into an error.
 */
package purchaserecord

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.bean.ResponseBean
import app.config4.ConfigApplier
import app.entity.VideoPurchaseRecord
import app.model.ActionRecord
import app.model3.PageResult
import app.net.data.RBRepo
import kotlinx.coroutines.delay

class VideoPurchaseRecordDataSource(
    callback: VideoLoadCallback
) : PagingSource<Int, VideoPurchaseRecord>() {

    /**
     * Only onLoadedResult sets this to true; load clears it before each fetch and polls on it.
     */
    private var loaded = false

    private var response: PageResult? = null
    private var items: MutableList<VideoPurchaseRecord>? = mutableListOf()
    private var firstPage = true
    private var hasMore = true
    private var callback: VideoLoadCallback? = callback

    // 定义回调接口
    interface VideoLoadCallback {
        fun onFirstPageLoaded(success: Boolean)
    }

    override suspend fun load(
        params: LoadParams<Int>,
    ): LoadResult<Int, VideoPurchaseRecord> {
        val pageNum = params.key ?: 1
        loaded = false
        response = null
        val onFetch: (ResponseBean<PageResult>) -> Unit = {
            onLoadedResult(it)
        }
        RBRepo.fetchVideoList(pageNum, onFetch)
        // Poll up to 50 times, one second apart, until the callback has delivered the result
        var count = 0
        // The loop waits at most about 50 seconds; a missing callback leaves response null, so
        // load returns LoadResult.Error.
        while (count < 50 && !loaded) {
            delay(1000)
            count++
        }
        val dataItems = toItems(response)

        return if (dataItems != null) {
            // Reported once per instance, and only with true, after the first page whose item list
            // is not null.
            if (firstPage) {
                callback?.onFirstPageLoaded(true)
                firstPage = false
            }
            var nextKey: Int? = null
            if (dataItems.isNotEmpty() && hasMore) {
                // From page 1, a loadSize of 60 gives next key 4 and 20 gives 2; an empty list or
                // hasMore false gives no next key.
                nextKey = pageNum + (params.loadSize / 20)
            }
            LoadResult.Page(
                data = dataItems,
                prevKey = if (pageNum == 1) null else pageNum - 1,
                nextKey = nextKey,
            )
        } else {
            LoadResult.Error(IllegalStateException())
        }
    }

    private fun onLoadedResult(result: ResponseBean<PageResult>) {
        if (result.success) {
            val data = result.data
            // Here isVisible acts as the more-pages flag; a failed response keeps the previous
            // value.
            hasMore = data?.isVisible ?: true
        }
        loaded = true
        response = result.data
    }

    private fun toItems(repoDataEntity: PageResult?): List<VideoPurchaseRecord>? {
        val url = repoDataEntity?.title
        val host = if (repoDataEntity == null || url == null) {
            null
        } else {
            ConfigApplier.resolveHost(url)
        }
        val infos: List<ActionRecord>? = repoDataEntity?.items
        // Null items lead to an error result, while an empty list still becomes a Page.
        items = if (infos != null) mutableListOf() else null
        if (infos != null) {
            items?.addAll(infos.map {
                VideoPurchaseRecord(
                    it.videoId,
                    it.label,
                    host + it.detail.path,
                    it.count,
                    it.status
                )
            })
        }

        return items
    }

    override fun getRefreshKey(state: PagingState<Int, VideoPurchaseRecord>): Int? {
        // Picks the page after the anchored page's prevKey, or page 1 when that page has none;
        // returns null with no anchor.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.let { 1 }
        }
    }


}
