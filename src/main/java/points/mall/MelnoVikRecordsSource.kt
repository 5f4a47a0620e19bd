/*
 * Pages the user's points-exchange records out of RBRepo for the Paging library, turning a
 * callback-style request into a suspending load. Each load clears the shared flags, starts the
 * request and then polls until onLoadResult sets loaded and stores the response, or until the wait
 * limit runs out. A response with pages becomes a Page of MelnoVikExchangeRecordsState items. A
 * missing response becomes an Error. The first successful load also tells the caller through
 * FirstLoadCallback whether any record exists.
 */
package points.mall

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.bean.ResponseBean
import app.config4.ConfigApplier
import app.net.data.RBRepo
import app.net.model.PageResponse
import kotlinx.coroutines.delay
import points.state.MelnoVikExchangeRecordsState

/**
 * 积分兑换记录数据源
 *
 * 继承自 [PagingSource]，实现列表分页加载。
 * 是 [RBRepo.fetchPointExchangeRecords] 的分页适配。
 * 首页加载结果会通过 [FirstLoadCallback] 通知外部（空列表/有记录）。
 */
class MelnoVikRecordsSource(
    callback: FirstLoadCallback<MelnoVikExchangeRecordsState>
) : PagingSource<Int, MelnoVikExchangeRecordsState>() {

    /**
     * Called at most once, on the first load that returns data.
     */
    private var firstLoadCallback: FirstLoadCallback<MelnoVikExchangeRecordsState> = callback

    /** 每页大小 */
    private fun pageSize() = 20

    /** 已加载标志，用于轮询等待请求完成 */
    private var loaded = false

    /** 当前页码 */
    private var pageIndex = 0

    /** 最后一次响应数据 */
    private var lastResponse: PageResponse? = null

    private var enabled = true

    /** 标记首次加载（用于回调 firstLoadCallback） */
    private var firstPage = true

    /** 是否还有下一页，由服务端的 isVisible 标志决定 */
    private var hasNextPage = true

    /**
     * 分页加载入口
     */
    override suspend fun load(params: PagingSource.LoadParams<Int>): PagingSource.LoadResult<Int, MelnoVikExchangeRecordsState> {
        // The initial load has no key, so it starts at page 1.
        val page = params.key ?: 1
        // Clearing these first makes the poll below wait for this request's answer and not reuse
        // the previous page's response.
        loaded = false
        lastResponse = null
        pageIndex = 1
        if (firstPage) {
            RBRepo.fetchPointExchangeRecords(page, pageSize(), ::onLoadResult)
        } else {
            RBRepo.fetchPointExchangeRecords(page, pageSize(), ::onLoadResult)
        }
        // 轮询等待数据到达
        var iterations = 0
        // Checks before each one-second sleep, so it waits at most about 120 seconds. A callback
        // that already ran inside the fetch call skips the wait.
        while (iterations < 120 && !loaded) {
            delay(1000)
            iterations++
        }
        val responseData = lastResponse
        // If the wait times out, or the response or its pages are null, the load falls through to
        // the Error at the end.
        if (responseData != null && responseData.pages != null) {
            // 将服务端数据转换为 MelnoVikExchangeRecordsState 列表
            val data = responseData.pages.map {
                // The icon URL joins the host resolved from the response title with each item's
                // region.
                MelnoVikExchangeRecordsState(
                    itemId = it.name!!,
                    pointProductName = it.name!!,
                    pointProductId = it.code!!,
                    pointProductIconUrl = ConfigApplier.resolveHost(lastResponse!!.title) + it.region,
                    exchangeTimeMills = it.startMillis,
                    exchangePoints = it.endMillis,
                    exchangePointsBefore = it.durationMillis,
                    exchangePointsAfter = it.updatedMillis
                )
            }
            // firstPage is cleared only here, so a first load that ends in Error still leaves the
            // callback pending for the retry.
            if (firstPage) {
                if (data.isEmpty()) {
                    firstLoadCallback.onFirstPageLoaded(false)
                } else {
                    firstLoadCallback.onFirstPageLoaded(true)
                }
                firstPage = false
            }
            // 计算下一页和上一页
            val nextKey = if (data.isNotEmpty() && hasNextPage) (params.loadSize / pageSize() + page) else null
            val prevKey = if (page == 1) null else page - 1
            return PagingSource.LoadResult.Page(data, prevKey, nextKey)
        }
        return PagingSource.LoadResult.Error(IllegalStateException())
    }

    /**
     * 根据锚点位置计算刷新时使用的页码
     */
    override fun getRefreshKey(state: PagingState<Int, MelnoVikExchangeRecordsState>): Int? {
        return state.anchorPosition?.let { anchor ->
            val anchorPage = state.closestPageToPosition(anchor)
            // Uses prevKey plus one, otherwise nextKey minus one; null when anchorPosition is null.
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }

    /**
     * 处理服务端返回的记录列表
     */
    private fun onLoadResult(repoData: ResponseBean<PageResponse>) {
        // isVisible 控制是否还有下一页
        hasNextPage = repoData.success && repoData.data != null && repoData.data.isVisible
        loaded = true
        lastResponse = repoData.data
    }

    /**
     * 首次加载结果回调接口
     */
    interface FirstLoadCallback<T> {
        /**
         * The result is true when the first page has at least one record and false when it is
         * empty.
         */
        fun onFirstPageLoaded(result: Boolean)
    }
}
