package app.manga.main

import android.os.Looper
import app.manga.HomeLoader
import app.model.Geometry
import app.model.ProductInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The comics tab (v2): its home request and the category strip it derives from the tabs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MangaMainViewModelTest {

    @Test
    fun aHomeRequestThatFailsReportsNoData() {
        val viewModel = MangaMainViewModel()
        viewModel.initTabLabelsUseCase(HomeLoader())
        viewModel.requestData()

        repeat(200) {
            if (viewModel.resultData.value != null) return@repeat
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(false, viewModel.resultData.value)
    }

    @Test
    fun everyTabGetsAnEntryInTheCategoryStripOnce() {
        val loader = HomeLoader()
        val banner = ProductInfo().apply { sku = "b1"; dimensions = Geometry() }
        loader.buildTabs("https://img.example/", listOf(banner), listOf(), listOf(), listOf())
        val viewModel = MangaMainViewModel()
        viewModel.initTabLabelsUseCase(loader)

        assertEquals(2, viewModel.getTabs().size)
        viewModel.getTabs()
        assertEquals(loader.tabs.map { it.getTabTitle() }, viewModel.extraItems.map { it.getTitle() })
        assertTrue(viewModel.isTabAvailable())
        assertTrue(viewModel.isFeatureEnabled)
    }
}
