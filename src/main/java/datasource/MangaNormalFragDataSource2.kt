/*
 * Pages the episodes of one column by starting a repository fetch with a callback, then polling
 * until onLoadResult stores the response. Each response group is mapped to a
 * MangaContentRVItemInfo that sends taps through onItemTap to tapCallback. hasMore, set by the
 * callback, decides whether a next page key is given.
 */
package datasource

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.config4.ConfigApplier
import app.bean.ResponseBean
import app.bookcache.DataCallback
import app.config3.AppConfigs
import manga.info.MangaContentRVItemInfo
import kotlinx.coroutines.delay
import app.net.data.RBRepo
import response.ColumnResponse

class MangaNormalFragDataSource2(
    private val tapCallback: DataCallback<MangaContentRVItemInfo>,
    private val columnId: String
) : PagingSource<Int, MangaContentRVItemInfo>() {

    val pageSize: Int
        get() = AppConfigs.instance.batchSize

    private var loaded = false
    private var lastResponse: ColumnResponse? = null

    var tapEnabled = true
    private var firstLoad = true
    private var hasMore = true

    override fun getRefreshKey(state: PagingState<Int, MangaContentRVItemInfo>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val closestPage = state.closestPageToPosition(anchorPosition)
            // Refresh restarts at the closest page's previous key plus one, or at page 1 if that
            // page has no previous key.
            closestPage?.prevKey?.plus(1) ?: closestPage?.let { 1 }
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MangaContentRVItemInfo> {
        val pageNo = params.key ?: 1
        // These are reset so the wait below waits for this load's own callback.
        loaded = false
        lastResponse = null
        val immutable = true
        RBRepo.fetchColumnEpisodes(
            pageNo,
            immutable,
            columnId,
            bookCallback = ::onLoadResult
        )
        // Wait up to 120 seconds for the callback to deliver a result
        for (i in 0 until 120) {
            if (loaded) {
                break
            }
            delay(1000)
        }
        // This is null after a timeout or a response without data, and that case becomes an error
        // result below.
        val groups = lastResponse?.groups
        if (groups != null) {
            val list = groups.map {
                val coverHost = ConfigApplier.resolveHost(lastResponse!!.host)
                val coverUrl = it.detail?.accountId ?: ""
                val geometry = it.detail
                // Width and height fall back to 0 when the item has no detail.
                val pair = Pair(geometry?.width ?: 0, geometry?.height ?: 0)
                val marked = it.isMarked
                val desc = it.description ?: ""
                val name = it.name ?: ""
                val tag = it.tag ?: ""
                val rank = it.rank
                MangaContentRVItemInfo(
                    name,
                    tag,
                    coverHost,
                    coverUrl,
                    desc,
                    it.width.toString(),
                    pair,
                    marked,
                    rank,
                    ::onItemTap
                )
            }
            if (firstLoad) {
                // tapCallback.onResult(true) is sent only for the first load that gets groups.
                tapCallback.onResult(true)
                firstLoad = false
            }

            // Example: loadSize 20, pageSize 10 and pageNo 3 give nextKey 5; page 1 has no
            // previous key.
            val nextKey = if (list.isNotEmpty() && hasMore) {
                (params.loadSize / pageSize) + pageNo
            } else {
                null
            }
            val prevKey = if (pageNo != 1) {
                pageNo - 1
            } else {
                null
            }
            return LoadResult.Page(
                data = list,
                prevKey = prevKey,
                nextKey = nextKey
            )

        } else {
            return LoadResult.Error(IllegalStateException())
        }
    }

    private fun onItemTap(position: Int, data: MangaContentRVItemInfo) {
        // Ignores taps while tapEnabled is false.
        if (!tapEnabled) {
            return
        }
        tapCallback.onData(position, data)
    }

    private fun onLoadResult(response: ResponseBean<ColumnResponse>) {
        if (response.success) {
            // A null isEnabled keeps hasMore true. A failed response leaves hasMore unchanged but
            // still ends the wait.
            hasMore = response.data?.isEnabled != false
        }
        loaded = true
        lastResponse = response.data
    }

}
