/*
 * Adapts callback-based favorite fetches to the suspending Paging load. load starts fetchPage and
 * then polls once per second, up to 49 times, until onLoadedResult marks the result loaded. It
 * then converts lastResponse through the subclass's toItems and notifies the LoadCallback after
 * the first successful page. buildItems emits a header entry (type 0) before each new date key and
 * a type 1 entry for each matching record. It remembers the last header per data type in the
 * lastDate and lastKey fields, so a date that continues onto the next page gets no second header.
 * All these fields are shared by every load on the instance.
 */
package gallery.favorites

import app.net.data.FavorListResponse
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.bean.ResponseBean
import app.config3.AppConfigs
import app.entity.FavorRecord
import app.entity.FavorRecordMergeData
import app.image.DateFormatter
import kotlinx.coroutines.delay

abstract class PagedSource(callback: LoadCallback) : PagingSource<Int, FavorRecordMergeData>() {

    private var loaded = false
    private var lastResponse: FavorListResponse? = null

    private var lastDate0: String? = null
    private var lastDate1: String? = null
    private var lastDate2: String? = null

    private var lastKey0: String? = null
    private var lastKey1: String? = null
    private var lastKey2: String? = null

    private var callback: LoadCallback? = null
    private var firstPage = true
    var hasMore = true
        private set

    interface LoadCallback {
        fun onFinished(result: Boolean)
    }

    init {
        this.callback = callback
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FavorRecordMergeData> {
        // The initial load has no key and starts at page 1.
        val page = params.key ?: 1
        // Reset before fetching so a flag left from the previous page cannot end this wait early.
        loaded = false
        fetchPage(page) { result ->
            onLoadedResult(result)
        }
        // No further pages after page 5 for loads of more than two items.
        if (page == 5 && params.loadSize > 2) {
            hasMore = false
        }
        // Wait up to 49 seconds for the result callback to arrive.
        var waited = 0
        // If fetchPage delivers its result before returning, loaded is already true and no delay
        // runs; otherwise at most 49 seconds pass before giving up.
        while (waited < 49 && !loaded) {
            delay(1000L)
            waited += 1
        }
        val items = if (loaded) toItems(lastResponse) else null
        // A timeout, or toItems returning null, becomes a LoadResult.Error.
        if (items == null) {
            return LoadResult.Error(IllegalStateException())
        }
        if (firstPage) {
            val cb = callback
            if (cb != null) {
                cb.onFinished(true)
            }
            firstPage = false
        }
        // Integer division: loadSize 60 with batchSize 20 on page 1 gives next key 4, and loadSize
        // equal to batchSize advances by one page.
        val nextKey = if (items.isEmpty() || !hasMore) null else (params.loadSize / AppConfigs.getInstance().batchSize + page)
        val prevKey = if (page == 1) null else page - 1
        return LoadResult.Page(items, prevKey, nextKey)
    }

    override fun getRefreshKey(state: PagingState<Int, FavorRecordMergeData>): Int? {
        // Returns the key of the page closest to the anchor, derived as its prevKey + 1 or else
        // its nextKey - 1; null without an anchor or when neither key exists.
        val anchor = state.anchorPosition
        if (anchor != null) {
            val anchorPage = state.closestPageToPosition(anchor)
            val prevKey = anchorPage?.prevKey
            if (anchorPage != null && prevKey != null) {
                return prevKey + 1
            }
            val anchorPage2 = state.closestPageToPosition(anchor)
            val nextKey = anchorPage2?.nextKey
            if (anchorPage2 == null || nextKey == null) {
                return null
            }
            return nextKey - 1
        }
        return null
    }

    private fun onLoadedResult(result: ResponseBean<FavorListResponse>) {
        if (result.success) {
            // Only a successful result changes hasMore, and a success without data leaves it true.
            hasMore = result.data?.hasMore ?: true
        }
        loaded = true
        // Stored even on failure, so toItems may receive null.
        lastResponse = result.data
    }

    abstract suspend fun fetchPage(pageIndex: Int, onResult: (ResponseBean<FavorListResponse>) -> Unit)

    abstract fun toItems(repoDataEntity: FavorListResponse?): List<FavorRecordMergeData>?

    fun <T> buildItems(
        dataType: Int,
        time: Long,
        map: Map<String, List<T>>?
    ): List<FavorRecordMergeData> {
        val list = ArrayList<FavorRecordMergeData>()
        if (map != null) {
            for ((key, records) in map) {
                // A header is added only when the key differs from the last header date and does
                // not contain the last key; while lastKey is null its toString is "null".
                if (dataType == 0 &&
                    lastDate0 != key &&
                    !key.contains(lastKey0.toString())
                ) {
                    list.add(FavorRecordMergeData(0, dataType, key, 0, null))
                    // Records the formatted date of the time argument, not the key, as the last
                    // header date.
                    lastDate0 = DateFormatter.formatDate(time)
                    lastKey0 = key
                } else if (dataType == 1 &&
                    lastDate1 != key &&
                    !key.contains(lastKey1.toString())
                ) {
                    list.add(FavorRecordMergeData(0, dataType, key, 0, null))
                    lastDate1 = DateFormatter.formatDate(time)
                    lastKey1 = key
                } else if (dataType == 2 &&
                    lastDate2 != key &&
                    !key.contains(lastKey2.toString())
                ) {
                    list.add(FavorRecordMergeData(0, dataType, key, 0, null))
                    lastDate2 = DateFormatter.formatDate(time)
                    lastKey2 = key
                }
                // Unchecked cast: elements are treated as FavorRecord when read, and records whose
                // formatted time differs from the key are skipped.
                for (record in records as List<FavorRecord>) {
                    if (DateFormatter.formatDate(record.time) == key) {
                        // Type 1 entries carry the record and its contentArea under the group's
                        // key.
                        list.add(FavorRecordMergeData(1, dataType, key, record.contentArea, record))
                    }
                }
            }
        }
        return list
    }
}
