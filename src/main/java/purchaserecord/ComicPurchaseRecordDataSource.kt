/*
 * Pages comic purchase records for Paging 3 by turning the callback-based RBRepo.fetchBookList
 * into a suspending load. load clears the shared loaded and response fields, starts the fetch, and
 * polls once a second until onLoadedResult fills them in. toItems maps the result to entities, and
 * load returns an error for a null list and a Page otherwise, with hasMore deciding the next key.
 */
package purchaserecord

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.bean.ResponseBean
import app.config4.ConfigApplier
import app.entity.ComicPurchaseRecordEntity
import app.model.AccountInfo
import app.net.data.RBRepo
import app.remote.ComicRecordPage
import kotlinx.coroutines.delay

class ComicPurchaseRecordDataSource(
    callback: ComicLoadCallback
) : PagingSource<Int, ComicPurchaseRecordEntity>() {

    /**
     * Only onLoadedResult sets this to true, and load resets it before each fetch, so the polling
     * loop can tell when the callback has run.
     */
    private var loaded = false

    private var response: ComicRecordPage? = null
    private var items: MutableList<ComicPurchaseRecordEntity>? = mutableListOf()
    private var firstPage = true
    private var hasMore = true
    private var callback: ComicLoadCallback? = callback

    interface ComicLoadCallback {
        fun onFirstPageLoaded(success: Boolean)
    }

    override suspend fun load(
        params: LoadParams<Int>,
    ): LoadResult<Int, ComicPurchaseRecordEntity> {
        val pageNum = params.key ?: 1
        loaded = false
        response = null
        val onFetch: (ResponseBean<ComicRecordPage>)-> Unit = {
            onLoadedResult(it)
        }
        RBRepo.fetchBookList(pageNum, onFetch)
        // Poll up to 50 times, one second apart, until the callback has delivered the result
        var count = 0
        // The wait is capped at about 50 seconds; if the callback never fires, response stays null
        // and the load ends as an error.
        while (count < 50 && !loaded) {
            delay(1000)
            count++
        }
        val dataItems = toItems(response)

        return if (dataItems != null) {
            // firstPage belongs to this instance, so the listener is told about the first page
            // only once, and always with true.
            if (firstPage) {
                callback?.onFirstPageLoaded(true)
                firstPage = false
            }
            var nextKey: Int? = null
            if (dataItems.isNotEmpty() && hasMore) {
                // A loadSize of 60 from page 1 gives key 4, and 20 gives 2; an empty page or
                // hasMore false ends paging.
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

    private fun onLoadedResult(result: ResponseBean<ComicRecordPage>) {
        if (result.success) {
            val data = result.data
            // A failed response leaves hasMore unchanged, and a success without data counts as
            // having more.
            hasMore = data?.hasMore ?: true
        }
        response = result.data
        loaded = true
    }

    private fun toItems(repoDataEntity: ComicRecordPage?): List<ComicPurchaseRecordEntity>? {
        val url = repoDataEntity?.host
        val host = if (repoDataEntity == null || url == null) {
            null
        } else {
            ConfigApplier.resolveHost(url)
        }
        val infos: List<AccountInfo>? = repoDataEntity?.items
        // Null items make load return LoadResult.Error, while an empty list still yields a Page.
        items = if (infos != null) mutableListOf() else null
        if (infos != null) {
            items?.addAll(infos.map {
                ComicPurchaseRecordEntity(
                    it.comicId,
                    it.description,
                    host + it.amount.path,
                    it.isActive,
                    it.priority
                )
            })
        }

        return items
    }

    override fun getRefreshKey(state: PagingState<Int, ComicPurchaseRecordEntity>): Int? {
        // Reloads from the page after the anchored page's previous key, or from page 1 when that
        // page has no previous key; returns null without an anchor.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.let { 1 }
        }
    }


}
