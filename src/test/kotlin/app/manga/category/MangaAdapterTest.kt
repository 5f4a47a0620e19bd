package app.manga.category

import android.content.Context
import android.view.View.MeasureSpec
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import manga.info.MangaContentRVItemInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The main comics page's column list, which grows a page at a time. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MangaAdapterTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun book(id: String) = MangaContentRVItemInfo(id, id, "", "", "0", "", Pair(0, 0), false, 0, { _, _ -> })

    @Test
    fun aPageAppendedToTheListShowsAfterTheRowsAlreadyThere() {
        val adapter = MangaAdapter()
        val list = RecyclerView(context).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        val layout = {
            list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100000, MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 100000)
        }
        adapter.setData(listOf(book("a"), book("b")))
        layout()

        adapter.appendData(listOf(book("c"), book("d")))
        layout()

        assertEquals(listOf("a", "b", "c", "d"), adapter.items.map { it.contentId })
        assertEquals(4, list.childCount)
    }
}
