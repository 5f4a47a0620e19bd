/*
 * Pages episode items for a paging list by starting a repository fetch with a callback, then
 * polling until that callback stores the response. The first load uses the first-page fetch and
 * may prepend a header item; later loads fetch by page number. Each response group becomes a
 * MangaContentRVItemInfo whose tap goes through onItemTap to tapCallback. onLoadResult sets
 * loaded, lastResponse and hasMore, and load reads all three.
 */
package datasource

import app.list.EpisodeAdapter
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.config4.ConfigApplier
import app.bean.ResponseBean
import app.bookcache.DataCallback
import app.config3.AppConfigs
import manga.info.MangaContentRVItemInfo
import kotlinx.coroutines.delay
import app.model.Geometry
import app.model.ItemDetails
import app.net.data.RBRepo
import app.remote.PageResponse
import app.storage2.AppInitializer

class MangaBannerFragDataSource2(private val tapCallback: DataCallback<MangaContentRVItemInfo>) :
    PagingSource<Int, MangaContentRVItemInfo>() {

    val pageSize: Int
        get() = AppConfigs.instance.batchSize

    private var loaded = false
    private var lastResponse: PageResponse? = null

    var tapEnabled = true
    private var firstLoad = true
    private var hasMore = true

    override fun getRefreshKey(state: PagingState<Int, MangaContentRVItemInfo>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val closestPage = state.closestPageToPosition(anchorPosition)
            // Reloads from the page after the closest page's previous key, or from page 1 when
            // that page has none. Returns null when there is no anchor or no page.
            closestPage?.prevKey?.plus(1) ?: closestPage?.let { 1 }
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MangaContentRVItemInfo> {
        val pageNo = params.key ?: 1
        // These are cleared before the fetch so that the wait below ends only on this load's
        // callback.
        loaded = false
        lastResponse = null
        val immutable = true
        if (firstLoad) {
            RBRepo.fetchEpisodeListFirstPage(false, bookCallback = ::onLoadResult)
        } else {
            RBRepo.fetchEpisodeList(pageNo, immutable, bookCallback = ::onLoadResult)
        }
        // Wait up to 120 seconds for the callback to deliver a result
        for (i in 0 until 120) {
            if (loaded) {
                break
            }
            delay(1000)
        }

        val groups = if (firstLoad) {
            val tmpGroups = lastResponse?.groups
            if (tmpGroups != null) {
                val appData = AppConfigs.instance.appData
                val enabled = appData?.enabled?: false
                // The header is added only to a non-empty first page when appData is enabled;
                // EpisodeAdapter.expanded records whether it was added.
                if (tmpGroups.isNotEmpty() && enabled) {
                    // Prepend a header item to the first page
                    val itemDetails = ItemDetails()

                    itemDetails.name = AppInitializer.instance.getLocalizedString(30487)
                    itemDetails.description = ""
                    itemDetails.enabled = false
                    itemDetails.height = 0
                    itemDetails.width = 0
                    itemDetails.rank = 0

                    val geometry = Geometry()
                    itemDetails.detail = geometry

                    val accountInfo = itemDetails.detail!!
                    // The header's cover URL in the mapping below comes from this accountId.
                    accountInfo.accountId = AppConfigs.instance.appData?.value

                    tmpGroups.add(0, itemDetails)
                    EpisodeAdapter.expanded = true
                } else {
                    EpisodeAdapter.expanded = false
                }
                tmpGroups
            } else {
                lastResponse?.groups
            }
        } else {
            lastResponse?.groups
        }
        if (groups != null) {
            val list = groups.map {
                val coverHost = ConfigApplier.resolveHost(lastResponse!!.host)
                val coverUrl = it.detail?.accountId ?: ""
                val geometry = it.detail
                // Cover size is the detail's width and height, each 0 when detail is absent; the
                // item's own width is passed separately as text.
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
                // Sent only once, on the first load that returns groups.
                tapCallback.onResult(true)
                firstLoad = false
            }

            // Example: loadSize 30, pageSize 10 and pageNo 1 give nextKey 4. A null isEnabled
            // counts as more pages.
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
            // Reached on timeout or when the callback delivered no data. firstLoad stays true, so
            // a retry uses the first-page fetch again.
            return LoadResult.Error(IllegalStateException())
        }
    }

    private fun onItemTap(position: Int, data: MangaContentRVItemInfo) {
        // Taps are dropped while tapEnabled is false.
        if (!tapEnabled) {
            return
        }
        tapCallback.onData(position, data)
    }

    private fun onLoadResult(response: ResponseBean<PageResponse>) {
        if (response.success) {
            // Only a successful response updates hasMore. loaded and lastResponse are set either
            // way, so a failure also ends the wait.
            hasMore = response.data?.isEnabled != false
        }
        loaded = true
        lastResponse = response.data
    }

}
