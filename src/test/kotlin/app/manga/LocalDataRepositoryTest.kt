package app.manga

import app.base.BaseApplication
import app.bookcache.BookCache
import app.model.CategoryGroup
import app.model.LabelEntry
import kotlinx.coroutines.runBlocking
import manga.info.MangaCategoryItemInfo
import manga.info.MangaContentRVItemInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The comics catalog's category store and its page cache. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class LocalDataRepositoryTest {

    private fun group(label: String, total: Long, vararg names: String) = CategoryGroup().apply {
        this.name = label
        this.total = total
        entries = names.mapIndexed { i, name -> LabelEntry().apply { level = i + 3; this.name = name } }
    }

    @Test
    fun everyCategoryGroupButTheLastStartsWithTheAllOption() {
        LocalDataRepository().cacheDataList("All", mutableListOf(group("Genre", 11, "Sea", "Space"), group("Order", 12, "New")))
        val categories = BookCache.getInstance().getCategories()
        assertEquals(listOf("Genre", "Order"), categories.map { it.name })
        assertEquals(listOf("All", "Sea", "Space"), categories[0].conditions.map { it.name })
        assertEquals(listOf(-99999999, 3, 4), categories[0].conditions.map { it.id })
        assertEquals(listOf("New"), categories[1].conditions.map { it.name })
    }

    @Test
    fun aCachedPageIsServedAndAnotherIsRequestedAndFailsHere() = runBlocking {
        val query = mutableListOf(MangaCategoryItemInfo(1, 3, "Sea", 11))
        val key = BookCache.getInstance().buildCacheKey(false, 1, query)
        val comic = MangaContentRVItemInfo("c1", "Sea Tales", "", "", "", "", Pair(0, 0), false, 0, { _, _ -> })
        BookCache.getInstance().putQueryResult(key, mutableListOf(comic))
        BookCache.getInstance().setKeyFlag(key, true)

        var cached: Pair<Boolean, *>? = null
        LocalDataRepository().queryPagedData(1, 20, query, false, { _, _ -> }) { cached = it }
        assertTrue(cached!!.first)
        assertEquals(listOf(comic), (cached!!.second as recyclerview.loadmore.LoadMoreHelper.LoadMoreBean<*>).data)

        var requested: Pair<Boolean, *>? = null
        LocalDataRepository().queryPagedData(2, 20, query, false, { _, _ -> }) { requested = it }
        val deadline = System.currentTimeMillis() + 10_000
        while (requested == null && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertFalse(requested!!.first)
    }
}
