/*
 * Builds category filters from the genre fetch and serves paged comic lists, checking BookCache
 * before going to the network. loadAllNames fetches genres through RBRepo and hands them to
 * cacheDataList, which turns each group into a MangaCategoryInfo and stores the result in
 * BookCache. queryPagedData turns the chosen options into IdBatch queries and returns a cached
 * page when one exists. Otherwise it fetches the page and passes the response to queryPage, which
 * maps it to row items, adds a footer row and caches the page. The cache is read and written only
 * when justNotRead is false.
 */
package app.manga

import api.sync.UpdateResponse
import app.bookcache.BookCache
import app.config4.ConfigApplier
import app.model.CategoryGroup
import app.model.IdBatch
import app.net.data.RBRepo
import manga.info.MangaCategoryInfo
import manga.info.MangaCategoryItemInfo
import manga.info.MangaContentRVItemInfo
import recyclerview.loadmore.LoadMoreHelper.LoadMoreBean

class LocalDataRepository {


    /**
     * Always returns true once the categories are stored, so loadAllNames reports false only when
     * the fetch itself fails.
     */
    fun cacheDataList(nameOfAll: String, data: MutableList<CategoryGroup>): Boolean {
        val result = mutableListOf<MangaCategoryInfo>()

        data.forEachIndexed { index, bookGroup ->
            val itemInfoList = mutableListOf<MangaCategoryItemInfo>()
            // 除最后一组外, 每组开头加上nameOfAll选项
            if (bookGroup != data.last()) {
                // The all option sits at position 0 and carries the marker -99999999, which
                // queryPagedData turns into an empty id list.
                itemInfoList.add(MangaCategoryItemInfo(0, -99999999, nameOfAll, bookGroup.total))
            }
            // Real options start at position 1, so a group with three entries yields positions 0
            // to 3 when the all option is present.
            bookGroup.entries.forEachIndexed { idx, r ->
                itemInfoList.add(MangaCategoryItemInfo(idx + 1, r.level, r.name.orEmpty(), bookGroup.total))
            }
            result.add(MangaCategoryInfo(index, bookGroup.total, bookGroup.name.orEmpty(), itemInfoList))
        }
        BookCache.getInstance().setCategories(result)
        return true
    }

    suspend fun loadAllNames(onResult: (Boolean) -> Unit) {
        RBRepo.fetchGenres {
            if (it.isSuccess && it.results != null) {
                onResult(cacheDataList(it.results!!.allOfName, it.results!!.dataList))
            } else {
                onResult(false)
            }
        }
    }

    suspend fun queryPagedData(
        pageIndex: Int,
        pageSize: Int,
        query: MutableList<MangaCategoryItemInfo>,
        justNotRead: Boolean,
        onPicked: (Int, MangaContentRVItemInfo) -> Unit,
        onResult: (Pair<Boolean, LoadMoreBean<MutableList<MangaContentRVItemInfo>>>) -> Unit
    ) {
        // Each chosen option becomes one IdBatch for its pid; for example, an option with id 5
        // gives ids [5], while the all option gives an empty list.
        val quires = query.map {
            IdBatch().apply {
                pid = it.pid
                ids = if (it.id == -99999999) mutableListOf() else mutableListOf(it.id)
            }
        }.toMutableList()
        // 先本地匹配缓存
        if (!justNotRead) {
            // This key is built the same way queryPage builds it when storing, so a repeat request
            // for the same page and filters hits the cache.
            val key = BookCache.getInstance().buildCacheKey(false, pageIndex, query)
            val list = BookCache.getInstance().getQueryResult(key)
            val isOver = BookCache.getInstance().isKeyFlagged(key)
            // An empty cached list counts as a miss, so a page stored empty is fetched again.
            if (list.isNotEmpty()) {
                onResult(Pair(true, LoadMoreBean(isOver, list)))
                return
            }
        }
        RBRepo.fetchComicsByCategories(pageIndex, pageSize, quires, justNotRead) {
            if (it.isSuccess && it.results != null) {
                onResult(queryPage(justNotRead, pageIndex, pageSize, it.results, query, onPicked))
            } else {
                onResult(Pair(false, LoadMoreBean(false, mutableListOf())))
            }
        }
    }

    private fun queryPage(
        justNotRead: Boolean,
        pageIndex: Int,
        pageSize: Int,
        data: UpdateResponse?,
        query: MutableList<MangaCategoryItemInfo>,
        onPicked: (Int, MangaContentRVItemInfo) -> Unit
    ): Pair<Boolean, LoadMoreBean<MutableList<MangaContentRVItemInfo>>> {
        if (data == null) return Pair(
            false,
            LoadMoreBean(
                false,
                mutableListOf()
            )
        )

        val webAddr = data.host
        val address = ConfigApplier.resolveHost(webAddr)
        val records = data.entries
        // The response's enabled flag serves as the end-of-data flag for paging.
        val isOver = data.enabled
        val records2Load = records?.map {
            MangaContentRVItemInfo(it.name ?: "",
                it.description ?: "",
                address,
                it.detail?.accountId ?: "",
                it.tag ?: "",
                it.width.toString(),
                Pair(it.detail?.width ?: 0, it.detail?.height ?: 0),
                it.enabled,
                it.rank,
                onPicked,
                1
            )
        }?.toMutableList() ?: mutableListOf()
        if (records2Load.isNotEmpty()) {
            // The blank footer row is added only to non-empty pages, so 20 records give 21 items;
            // its last argument is 2 when isOver is true and 4 otherwise.
            records2Load.add(MangaContentRVItemInfo("", "", "", "", "", "", Pair(0, 0), false, 0, onPicked, if (isOver) 2 else 4))
        }

        if (!justNotRead) {
            val key = BookCache.getInstance().buildCacheKey(false, pageIndex, query)
            BookCache.getInstance().putQueryResult(key, records2Load)
            BookCache.getInstance().setKeyFlag(key, isOver)
        }
        return Pair(
            true,
            LoadMoreBean(
                isOver,
                records2Load
            )
        )
    }

}
