/*
 * Pages video search results by requesting each page from RBRepo.fetchContentPage and suspending
 * until its callback reports back. load resets the shared loaded and response fields, starts the
 * request and then polls loaded once per second. onLoadResult sets loaded, response and hasMore,
 * and load then reads them to map the entries into VideoContentRVItemInfo rows. Page keys are
 * 1-based page numbers. Only the first successful page reports success through
 * VideoBannerCallback.onResult, and item taps are forwarded through onItemTap.
 */
package app.video.search

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.bean.ResponseBean
import app.config2.ConfigResponse
import app.config3.AppConfigs
import app.config4.ConfigApplier
import app.net.data.RBRepo
import app.video.info.VideoContentRVItemInfo
import app.video.recommend.VideoBannerCallback
import kotlinx.coroutines.delay

/**
 * 视频搜索结果的分页数据源实现。
 *
 * 继承自 [PagingSource]，按页发起搜索请求，轮询等待响应回调，
 * 并把返回的条目转换为 [VideoContentRVItemInfo]。
 */
class VideoSearchDataSource : PagingSource<Int, VideoContentRVItemInfo> {

    // ==================== 私有字段 ====================

    /** 首次加载标志，控制成功/失败的回调通知方式 */
    private var firstPage: Boolean = true

    /** UI 是否可以处理项目点击事件 */
    private var tapEnabled: Boolean = true

    /** 服务器是否还有更多数据可加载 */
    private var hasMore: Boolean = true

    /** 标记当前页面请求是否已从服务器收到响应 */
    private var loaded: Boolean = false

    /** 缓存最近一次服务器响应用于更新 */
    private var response: ConfigResponse? = null

    /** 搜索结果项目点击和加载结果的 UI 回调 */
    private lateinit var tapCallback: VideoBannerCallback

    /** 搜索请求使用的 ID */
    private var searchId: Int = 0

    /** 搜索请求使用的内容 ID */
    private var contentId: String

    // ==================== 辅助函数 ====================

    /**
     * 获取动态分页大小。
     *
     * @return 当前配置中每批可加载的数量
     */
    val pageSize: Int
        get() = AppConfigs.instance.pageSize

    // ==================== 构造函数 ====================

    /**
     * 构造数据源，配置搜索上下文。
     *
     * @param callback 搜索结果的 UI 回调接口
     * @param searchId 搜索请求使用的 ID
     * @param contentId 搜索请求使用的内容 ID
     */
    constructor(callback: VideoBannerCallback, searchId: Int, contentId: String) : super() {
        tapCallback = callback
        this.searchId = searchId
        this.contentId = contentId
    }

    // ==================== PagingSource 实现 ====================

    /**
     * 加载一页搜索结果。
     *
     * 向服务器发起请求并轮询等待响应，遍历响应项构建 [VideoContentRVItemInfo] 实例，
     * 并决定下一页和上一页的加载键。
     *
     * @param params 当前加载操作的参数。
     * @return 包含获取项目的成功结果，或包含异常的错误。
     */
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, VideoContentRVItemInfo> {
        // The initial load has no key, so it starts at page 1.
        val currentKey = params.key ?: 1

        // These fields are cleared so that a response left over from the previous page cannot
        // satisfy this page's wait.
        loaded = false
        response = null
        RBRepo.fetchContentPage(contentId, searchId, 0, currentKey, pageSize, ::onLoadResult)

        // 最多等待 120 秒，每秒检查一次响应是否已到达
        var count = 0
        // Up to 120 one-second delays. If no callback arrives by then, response stays null and
        // the load returns an Error.
        while (count < 120 && !loaded) {
            // delay suspends the coroutine rather than blocking the thread, so the loop can wait
            // up to 120 seconds without holding a thread.
            delay(1000L)
            count++
        }

        val resp = response
        // A missing response or a null promos list produces null items, which the checks below
        // turn into LoadResult.Error.
        val items: MutableList<VideoContentRVItemInfo>? = if (resp != null && resp.promos != null) {
            // Missing string fields become "", and a missing info object gives a cover size of (0,
            // 0).
            resp.promos.map { item ->
                VideoContentRVItemInfo(
                    contentId = item.contentId ?: "",
                    name = item.name ?: "",
                    coverHost = ConfigApplier.resolveHost(resp.host),
                    coverUri = item.info?.accountId ?: "",
                    chapter = item.chapter ?: "",
                    viewCount = "${item.viewCount}",
                    timeSeconds = item.timeSeconds,
                    coverWHPair = item.info?.let {
                        Pair(it.width, it.height)
                    } ?: Pair(0, 0),
                    only4Vip = item.only4Vip,
                    onPicked = ::onItemTap
                )
            }.toMutableList()
        } else null

        // On failure firstPage stays true, so a retried first load reports onResult again.
        if (firstPage) {
            if (items == null || items.isEmpty()) {
                tapCallback.onResult(result = false)
                return LoadResult.Error(IllegalStateException())
            }
            // After the first non-empty page, later pages never call onResult, whether they
            // succeed or fail.
            tapCallback.onResult(result = true)
            firstPage = false
        } else {
            if (items == null || items.isEmpty()) {
                return LoadResult.Error(IllegalStateException())
            }
        }

        var nextKey: Int? = null
        if (((items != null) && !items.isEmpty()) && hasMore) {
            // Worked example: with loadSize 60, pageSize 20 and currentKey 1, nextKey is 60/20 + 1
            // = 4. When hasMore is false, nextKey stays null and paging stops appending.
            nextKey = (params.loadSize / pageSize) + currentKey
        }

        // Page 1 has no previous key, so paging never prepends before it.
        val prevKey = if (currentKey != 1) currentKey - 1 else null

        return LoadResult.Page(items, prevKey, nextKey)
    }

    /**
     * 返回用于刷新操作的逻辑键。
     *
     * 优先使用锚点所在页的上一页键加 1，其次是下一页键减 1，都不存在时为 null。
     *
     * @param state 用于确定刷新键的当前分页状态。
     * @return 用于刷新加载定位的键，不可用时为 null。
     */
    override fun getRefreshKey(state: PagingState<Int, VideoContentRVItemInfo>): Int? {
        if (state.anchorPosition == null) {
            return null
        }

        val pageKey = state.anchorPosition!!
        // Example: if the closest page has prevKey 2, the refresh key is 3. If it has only nextKey
        // 4, the refresh key is also 3.
        var key = state.closestPageToPosition(pageKey)?.prevKey
        if (key != null) {
            return key + 1
        }

        key = state.closestPageToPosition(pageKey)?.nextKey
        return if (key != null) {
            key - 1
        } else null
    }

    // ==================== 内部逻辑 ====================

    /**
     * 将项目点击通知转发到回调。
     *
     * @param position 在列表中被点击项目的零基索引。
     * @param info 被点击项目的视频信息对象。
     */
    private fun onItemTap(position: Int, info: VideoContentRVItemInfo) {
        // Taps are dropped while tapEnabled is false.
        if (tapEnabled) {
            tapCallback.onItemTap(position, info)
        }
    }

    /**
     * 处理响应回调以更新加载状态。
     *
     * 如果响应表示成功，则根据响应内容更新 [hasMore]（无内容时为 true），
     * 并缓存响应内容供分页遍历使用。
     *
     * @param response 服务器返回的响应 bean。
     */
    private fun onLoadResult(response: ResponseBean<ConfigResponse>) {
        if (response.success) {
            // hasMore changes only on a successful response. A missing data object counts as true.
            hasMore = response.data?.isSuccess ?: true
        }
        // loaded is set even when the request fails, so load stops polling right away and then
        // sees the null or failed data.
        loaded = true
        this.response = response.data
    }

}

/**
 * The paging size comes from the config's batchSize, read fresh on every access.
 */
private val AppConfigs.pageSize get() = batchSize
