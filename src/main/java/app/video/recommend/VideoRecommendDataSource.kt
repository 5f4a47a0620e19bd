package app.video.recommend

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.config4.ConfigApplier
import app.model3.PagedResponse
import app.net.data.RBRepo
import app.video.info.VideoContentRVItemInfo
import kotlinx.coroutines.delay

class VideoRecommendDataSource(
    callback: VideoTapCallback,
    columnId: String
) :
    PagingSource<Int, VideoContentRVItemInfo>() {
    private var result: PagedResponse? = null
    private var tapable = true
    private var isFirstLoad = true
    private var more = true
    private var tapCallback: VideoTapCallback = callback
    private var columnId = columnId
    private var callbackResult = false
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, VideoContentRVItemInfo> {
        val currentPage = params.key ?: 1
        // Cleared before each fetch so the polling loop below waits for this call's callback, not
        // an earlier one.
        callbackResult = false
        result = null
        RBRepo.fetchColumnList(
            currentPage, true, columnId
        ) { entityResult ->
            if (entityResult.success) {
                // Updated only on success; a missing flag counts as more pages to come.
                more = entityResult.data?.flag ?: true
            }
            callbackResult = true
            result = entityResult.data
        }
        // Wait up to 120 seconds for the callback to deliver the result
        var timeout = 0
        // Polls once a second, at most 120 times; if the callback never fires, mapping proceeds
        // with whatever result holds.
        while (timeout < 120 && !callbackResult) {
            delay(1000)
            timeout++
        }
        val entityList = result?.items?.map { entity ->
            VideoContentRVItemInfo(
                entity.contentId.orEmpty(),
                entity.name.orEmpty(),
                ConfigApplier.resolveHost(result!!.host),
                entity.detail?.accountId ?: "",
                entity.chapter.orEmpty(),
                entity.viewCount.toString(),
                entity.timeSeconds,
                entity.detail?.let { Pair(it.width, it.height) } ?: Pair(0, 0),
                entity.only4Vip,
                { pos, info ->
                    if (tapable) {
                        tapCallback.onItemTap(pos, info)
                    }
                }
            )
        }
        // isFirstLoad stays true until the first non-empty page, so onFirstPageLoaded(true) fires
        // once per instance, while onFirstPageLoaded(false) can fire on every empty load before
        // that.
        if (isFirstLoad) {
            if (entityList.isNullOrEmpty()) {
                tapCallback.onFirstPageLoaded(false)
                return LoadResult.Error(IllegalStateException())
            } else {
                tapCallback.onFirstPageLoaded(true)
                isFirstLoad = false
            }
        } else {
            if (entityList.isNullOrEmpty()) {
                return LoadResult.Error(IllegalStateException())
            }
        }
        // Each fetch returns one page, so the next key is the following page number.
        val nextKey = if (!entityList.isNullOrEmpty() && more) {
            // If there's data and more pages, set nextKey to the next page
            currentPage + 1
        } else {
            // If no more pages or empty list, set nextKey to null
            null
        }
        // Pages are numbered from 1, so the first page has no previous key.
        val prevKey = if (currentPage == 1) null else currentPage - 1

        return LoadResult.Page(entityList, prevKey, nextKey)
    }

    override fun getRefreshKey(state: PagingState<Int, VideoContentRVItemInfo>): Int? {
        // Tries to find a page key relative to the closest page to the anchor position.
        // If it is null, will try to use the initialKey in case is the first load.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }
}

typealias VideoTapCallback = VideoBannerCallback

private fun VideoBannerCallback.onFirstPageLoaded(result: Boolean) = onResult(result)
