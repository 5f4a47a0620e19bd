/*
 * Supplies paged search results for one content id. load asks RBRepo for a page and passes
 * onLoadResult as the callback. It then polls the resultLoaded flag until that callback has stored
 * lastResponse and hasNextPage. Each returned article becomes a MangaContentRVItemInfo whose tap
 * handler forwards to the given callback. Pages are keyed by number, starting at 1.
 */
package app.manga.search

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.bean.ResponseBean
import app.bookcache.DataCallback
import app.config2.ConfigResponse
import app.config3.AppConfigs
import app.config4.ConfigApplier
import app.net.data.RBRepo
import manga.info.MangaContentRVItemInfo

class MangaSearchDataSource(
    callback: DataCallback<MangaContentRVItemInfo>,
    private val searchId: Int,
    private val contentId: String
) : androidx.paging.PagingSource<Int, MangaContentRVItemInfo>() {
    private val tapCallback: DataCallback<MangaContentRVItemInfo> = callback
    private var resultLoaded = false
    private var lastResponse: ConfigResponse? = null
    private var tapEnabled = true
    private var firstLoad = true
    private var hasNextPage = true

    private fun onItemTap(
        position: Int,
        contentId: MangaContentRVItemInfo
    ) {
        if (!tapEnabled) return
        tapCallback.onData(position, contentId)
    }

    /**
     * Runs as the fetch callback. It always marks the result as arrived, even on failure, so load
     * stops waiting. It changes hasNextPage only on success, and a success with no body still
     * counts as more pages available.
     */
    private fun onLoadResult(data: ResponseBean<ConfigResponse>) {
        if (data.isSuccess) {
            hasNextPage = data.data?.isSuccess ?: true
        }
        resultLoaded = true
        lastResponse = data.data
    }

    fun getPageSize(): Int {
        return AppConfigs.instance.batchSize.toInt()
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MangaContentRVItemInfo> {
        // A null key means the initial load, which starts at page 1.
        val page = params.key ?: 1
        // The previous result is cleared first so the polling below cannot pick up a stale
        // response.
        resultLoaded = false
        lastResponse = null
        RBRepo.fetchContentPage(
            contentId = contentId,
            start = page,
            loadMore = 0,
            batchNo = searchId,
            batchSize = getPageSize(),
            callback = ::onLoadResult
        )
        // 轮询等待回调结果，最多 120 次，每次 1 秒
        repeat(120) {
            // Once the callback has fired, each remaining iteration returns at once, so the wait
            // ends without further delays.
            if (resultLoaded) return@repeat
            kotlinx.coroutines.delay(1000)
        }
        val response = lastResponse
        val articles = response?.articles
        // A timeout, a result with no body, or a body without articles each surface as a load
        // error.
        if (response == null || articles == null) {
            return LoadResult.Error(IllegalStateException())
        }
        val mapped = articles.map { value ->
            val baseUrl = ConfigApplier.resolveHost(response.host)
            val accountInfo = value.detail
            val accountId = accountInfo?.accountId ?: ""
            val geometry = value.detail
            val dimensions = Pair(geometry?.width ?: 0, geometry?.height ?: 0)
            val tagText = value.tag ?: ""
            val nameText = value.name ?: ""
            val thumbUrl = value.description ?: ""
            MangaContentRVItemInfo(
                nameText,
                thumbUrl,
                baseUrl,
                accountId,
                tagText,
                value.id.toString(),
                dimensions,
                value.enabled,
                value.rank,
                ::onItemTap
            )
        }
        // Reports onResult(true) only once per source instance, after its first page has been
        // mapped.
        if (firstLoad) {
            tapCallback.onResult(true)
            firstLoad = false
        }
        val prevKey = if (page == 1) null else page - 1
        // Advances by as many pages as the load covered: with loadSize 60 and page size 20, page 1
        // gives next key 4. An empty page or a false hasNextPage ends paging.
        val nextKey = if (mapped.isEmpty() || !hasNextPage) null else page + (params.loadSize / getPageSize())
        return LoadResult.Page(
            data = mapped,
            prevKey = prevKey,
            nextKey = nextKey
        )
    }

    /**
     * Picks the page closest to the anchor and derives its key from prevKey: a page loaded as 4
     * has prevKey 3, so the refresh key is 4 again. A page without prevKey restarts at 1, and no
     * anchor or no page gives null.
     */
    override fun getRefreshKey(state: PagingState<Int, MangaContentRVItemInfo>): Int? {
        val anchor = state.anchorPosition ?: return null
        val page = state.closestPageToPosition(anchor)
        return if (page?.prevKey != null) (page.prevKey!! + 1)
        else page?.let { 1 }
    }
}
