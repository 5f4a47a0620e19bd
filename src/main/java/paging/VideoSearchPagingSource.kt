package paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.bean.ResponseBean
import app.config2.ConfigResponse
import app.config3.AppConfigs
import app.config4.ConfigApplier
import app.net.data.RBRepo
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull
import search.callback.SelectionCallback
import search.model.SearchContentItem

/**
 * Pages of one tab's search results for a keyword, from page 1 on. The first page tells the
 * context whether anything was found; an empty or failed page ends the list with an error.
 */
class VideoSearchPagingSource(
    private val context: SelectionCallback<SearchContentItem>,
    private val tab: Int,
    private val key: String,
    private val language: String
) : PagingSource<Int, SearchContentItem>() {

    private var firstPage = true

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SearchContentItem> {
        val page = params.key ?: 1
        val pageSize = AppConfigs.instance.batchSize
        val result = CompletableDeferred<ResponseBean<ConfigResponse>>()
        RBRepo.fetchContentPage(key, tab, 0, page, pageSize) { result.complete(it) }
        val response = withTimeoutOrNull(120_000L) { result.await() }?.takeIf { it.success }?.data
        val host = ConfigApplier.resolveHost(response?.host ?: "")
        val items = response?.promos?.map {
            SearchContentItem(
                host, tab, it.contentId ?: "", it.name ?: "", it.chapter, 0, 0, it.only4Vip, 0,
                it.viewCount.toString(), 0, it.timeSeconds.toInt(),
                Pair(it.geometry?.width ?: 0, it.geometry?.height ?: 0), null, null, null,
                context::onItemPicked
            )
        }
        if (firstPage) context.onResult(!items.isNullOrEmpty())
        if (items.isNullOrEmpty()) return LoadResult.Error(IllegalStateException())
        firstPage = false
        val nextKey = if (items.size >= pageSize) page + params.loadSize / pageSize else null
        return LoadResult.Page(items, if (page == 1) null else page - 1, nextKey)
    }

    override fun getRefreshKey(state: PagingState<Int, SearchContentItem>): Int? =
        state.anchorPosition?.let { state.closestPageToPosition(it)?.prevKey?.plus(1) }
}
