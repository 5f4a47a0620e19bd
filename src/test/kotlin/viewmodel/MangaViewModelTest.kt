package viewmodel

import android.graphics.Color
import android.os.Looper
import app.dorvavex.TabColorStore
import app.manga.TabListBuilder
import app.roam.state.DorvaVexPager2TabItemState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The tab list behind the comics tab (v1): loading it, and the tab store the tab strip reads. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MangaViewModelTest {

    private fun tab(index: Int, id: String, title: String, bg: Int, text: Int) =
        DorvaVexPager2TabItemState(index, id, title, if (index == 0) 0 else 1, bg, text, Color.WHITE, Color.BLACK)

    @Test
    fun aTabListRequestThatFailsReportsNotLoaded() {
        val viewModel = MangaViewModel()
        viewModel.attachBuilder(TabListBuilder())
        viewModel.clear()

        repeat(200) {
            if (viewModel.loadState().value != null) return@repeat
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(false, viewModel.loadState().value)
        assertEquals(0, viewModel.tabs().size)
    }

    @Test
    fun tabsBecomeCategoriesAndTheStoreFindsAndRecoloursThemById() {
        val builder = TabListBuilder()
        builder.items += tab(0, "main", "Recommended", Color.TRANSPARENT, Color.WHITE)
        builder.items += tab(1, "col-7", "Romance", Color.WHITE, Color.BLACK)
        val viewModel = MangaViewModel()
        viewModel.attachBuilder(builder)

        assertEquals(listOf("main" to "Recommended", "col-7" to "Romance"), viewModel.categories().map { it.getTabId() to it.getTitle() })

        val colours = TabColorStore()
        viewModel.bindTabs(viewModel.getTabs(), colours)
        assertEquals(1, viewModel.getTabIndex("col-7"))
        assertEquals(Color.TRANSPARENT, colours.getBgColorForTab(0))
        viewModel.setTabAtTop("main", false)
        assertEquals(Color.WHITE, colours.getBgColorForTab(0))
        assertEquals(Color.BLACK, colours.getTextColorForTab(0))
    }
}
