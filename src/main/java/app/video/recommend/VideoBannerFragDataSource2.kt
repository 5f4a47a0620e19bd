/*
 * Supplies pages of VideoContentRVItemInfo to Paging by turning callback-based RBRepo fetches into
 * a suspending load. load clears isLoadFinished and responseBean and starts a fetch whose
 * callback, onLoadResult, fills them. It then polls once a second until the flag is set or 120
 * polls have passed. The first load may put an extra entry at the head of the list and reports its
 * outcome through the VideoBannerCallback; after it succeeds, loads fetch by page number. Item
 * taps reach the callback through onItemTap, which enableCallback can block.
 */
package app.video.recommend

import app.config3.AppData
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.bean.ResponseBean
import app.config3.AppConfigs
import app.config4.ConfigApplier
import app.model.PromoEntry
import app.model.Geometry
import app.model3.ListResponse
import app.net.data.RBRepo
import app.storage2.AppInitializer
import app.video.info.VideoContentRVItemInfo
import app.video2.ItemStateAdapter

class VideoBannerFragDataSource2(callback: VideoBannerCallback) :
    PagingSource<Int, VideoContentRVItemInfo>() {
    private val pageSize get() = AppConfigs.getInstance().retryLimit
    /**
     * Updated only by successful responses; when it is false the next page key is null and paging
     * stops.
     */
    private var hasNextPage: Boolean = true
    private lateinit var tapCallback: VideoBannerCallback
    /**
     * Chooses fetchFirstVideoPage over fetchVideoListByPage and enables the extra head entry; it
     * is cleared only after a first load yields items.
     */
    private var isFirstLoad = true
    private var enableCallback = true

    private var isLoadFinished:Boolean = false
    private var responseBean: ListResponse? = null

    init {
        tapCallback = callback
    }

    private fun onLoadResult(resp: ResponseBean<ListResponse>) {
        if (resp.success) {
            // A missing data object or visible field counts as more pages; a failed response keeps
            // the previous value.
            hasNextPage = resp.data?.visible ?: true
        }
        // Marks completion on success and failure alike, so the polling loop in load stops either
        // way.
        isLoadFinished = true
        responseBean = resp.data
    }

    override fun getRefreshKey(state: PagingState<Int, VideoContentRVItemInfo>): Int? {
        val anchorPosition = state.anchorPosition ?: return null
        val anchorPage = state.closestPageToPosition(anchorPosition)
        // Example: an anchor page with prevKey 2 gives key 3; the first page, with prevKey null
        // and nextKey 2, gives 1.
        return anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
    }


    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, VideoContentRVItemInfo> {
        val page = params.key ?: 1

        // Reset before each fetch so the poll loop waits for this load's callback and does not see
        // a previous result.
        isLoadFinished = false
        responseBean = null

        if (isFirstLoad) {
            RBRepo.fetchFirstVideoPage(true, ::onLoadResult)
        } else {
            RBRepo.fetchVideoListByPage(page, true, ::onLoadResult)
        }

        // Wait until loading is finished
        var wait = 0
        // If the callback never comes, responseBean stays null after 120 polls and the load below
        // returns an error.
        while (!isLoadFinished && wait < 120) {  // max wait ~2 minutes
            kotlinx.coroutines.delay(1000)
            wait++
        }

        if (isFirstLoad) {
            val tags = responseBean?.tags
            if (tags != null) {
                val enabled = AppConfigs.getInstance().appData?.isEnabled ?: false
                // The extra entry is added only when tags is non-empty and appData is enabled; its
                // chapter is a localized string and its accountId is appData.value. If tags is
                // null, the tip flag is left as it was.
                if (tags.isNotEmpty() && enabled) {
                    val tipTag = PromoEntry()
                    tipTag.chapter = AppInitializer.getLocalizedString(30487)
                    tipTag.name = ""
                    tipTag.viewCount = 0
                    tipTag.timeSeconds = 0
                    tipTag.geometry = Geometry()
                    tipTag.geometry!!.accountId = AppConfigs.getInstance().appData?.value
                    tags.add(0, tipTag)
                    ItemStateAdapter.setTipShown(true)
                } else {
                    ItemStateAdapter.setTipShown(false)
                }
            }
        }

        // Missing ids and text become empty strings and a missing size becomes 0 by 0; every item
        // gets the same resolved host and routes taps through onItemTap.
        val data = responseBean?.tags?.map { tag ->
            VideoContentRVItemInfo(
                tag.contentId ?: "",
                tag.name ?: "",
                ConfigApplier.resolveHost(responseBean!!.host),
                tag.geometry?.accountId ?: "",
                tag.chapter ?: "",
                tag.viewCount.toString(),
                tag.timeSeconds,
                Pair(tag.geometry?.width ?: 0, tag.geometry?.height ?: 0),
                tag.only4Vip,
                ::onItemTap
            )
        }


        // After a failure isFirstLoad stays true, so a retry asks for the first page again.
        if (isFirstLoad) {
            if (data == null || data.isEmpty()) {
                tapCallback.onResult(result = false)
                return LoadResult.Error(IllegalStateException())
            }

            tapCallback.onResult(true)
            isFirstLoad = false
        } else {
            // Later pages report nothing through the callback, only the error.
            if (data == null || data.isEmpty()) {
                return LoadResult.Error(IllegalStateException())
            }
        }

        // nextKey moves ahead by one page, since each fetch returns one page. Page 1 has no
        // previous key.
        return LoadResult.Page(
            data = data,
            nextKey = if (data.isEmpty() || !hasNextPage) null else page + 1,
            prevKey = if (page == 1) null else page - 1
        )
    }
    
    
    private fun onItemTap(position: Int, data: VideoContentRVItemInfo) {
        if (enableCallback) {
            tapCallback.onItemTap(position, data)
        }
    }
}

/**
 * Reads enabled for the first-load check in load.
 */
private val AppData.isEnabled get() = enabled

/**
 * Records whether the first page began with the extra entry.
 */
private fun ItemStateAdapter.Companion.setTipShown(shown: Boolean) {
    tipShown = shown
}
