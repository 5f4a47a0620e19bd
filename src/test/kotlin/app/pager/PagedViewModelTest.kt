package app.pager

import manga.info.MangaColumnInfo
import manga.info.MangaContentRVItemInfo
import org.junit.Assert.assertEquals
import org.junit.Test

/** The "refresh" button of a fixed home section shows the next four books of its column each time. */
class PagedViewModelTest {

    private fun column(count: Int, prefix: String = "c") = MangaColumnInfo(2, 7L, "Ranking", 1, (1..count).map {
        MangaContentRVItemInfo("$prefix$it", "Book $it", "", "", "", "", 0 to 0, false, 0, { _, _ -> })
    }, "")

    private fun PagedViewModel.ids() = getItems().map { it.contentId }

    @Test
    fun eachCallShowsTheNextFourAndWrapsAround() {
        val viewModel = PagedViewModel()
        viewModel.setData(column(6))
        assertEquals(listOf("c1", "c2", "c3", "c4"), viewModel.ids())
        assertEquals(listOf("c5", "c6", "c1", "c2"), viewModel.ids())
    }

    @Test
    fun fourOrFewerBooksStayAsTheyAreAndNewDataStartsAgain() {
        val viewModel = PagedViewModel()
        viewModel.setData(column(3))
        assertEquals(listOf("c1", "c2", "c3"), viewModel.ids())
        assertEquals(listOf("c1", "c2", "c3"), viewModel.ids())

        viewModel.setData(column(6))
        viewModel.ids()
        viewModel.setData(column(5, "n"))
        assertEquals(listOf("n1", "n2", "n3", "n4"), viewModel.ids())
    }
}
