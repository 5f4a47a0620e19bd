package app.manga

import android.graphics.Color
import app.bookcache.BookCache
import app.bookcache.banners
import app.bookcache.extraItems
import app.model.Geometry
import app.model.ItemList
import app.model.ProductInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The comics tab's two tabs and the shared cache, built from one recommend answer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HomeLoaderTest {

    private val host = "https://img.example/"
    private val cache = BookCache.getInstance()

    private fun banner(sku: String, path: String) = ProductInfo().apply {
        this.sku = sku
        dimensions = Geometry().apply { accountId = path; width = 750; height = 420 }
    }

    private fun column(position: Int, title: String) = ItemList().apply {
        this.position = position
        this.title = title
        items = mutableListOf()
    }

    @Test
    fun bannersPutTheMainTabInWhiteOverThePicturesAndLoopTheBannerList() {
        val loader = HomeLoader()
        val built = loader.buildTabs(host, listOf(banner("b1", "p1.png"), banner("b2", "p2.png")), listOf(),
            listOf(column(1, "Hot"), column(2, "New")), listOf())

        assertTrue(built)
        assertEquals(listOf(0, 1), loader.tabs.map { it.getTypeFragment() })
        val main = loader.tabs[0]
        assertEquals(listOf(Color.TRANSPARENT, Color.WHITE, Color.WHITE, Color.BLACK),
            listOf(main.getAtTopBGColor(), main.getAtTopTextColor(), main.getScrollBGColor(), main.getScrollTextColor()))
        val catalog = loader.tabs[1]
        assertEquals(listOf(Color.WHITE, Color.BLACK), listOf(catalog.getAtTopBGColor(), catalog.getAtTopTextColor()))

        assertEquals(listOf("b2", "b1", "b2", "b1"), cache.banners.map { it.getBannerId() })
        assertEquals(host + "p1.png", cache.banners[1].getPicUrl())
        assertEquals(listOf("Hot", "New"), cache.extraItems.map { it.title })
        assertEquals(host, cache.getHost())
    }

    @Test
    fun aColumnAtPositionZeroReplacesTheBannersAndTheTabTurnsBlackOnWhite() {
        val loader = HomeLoader()
        loader.buildTabs(host, listOf(banner("b1", "p1.png")), listOf(),
            listOf(column(1, "Hot"), column(0, "Only"), column(2, "New")), listOf())

        assertFalse(cache.hasBanners())
        assertEquals(listOf("Only"), cache.extraItems.map { it.title })
        assertEquals(listOf(Color.WHITE, Color.BLACK), listOf(loader.tabs[0].getAtTopBGColor(), loader.tabs[0].getAtTopTextColor()))
    }

    @Test
    fun anAnswerWithoutHostIsRefusedAndLeavesTheCacheAsItWas() {
        HomeLoader().buildTabs(host, listOf(banner("b1", "p1.png")), listOf(), listOf(column(1, "Hot")), listOf())
        val loader = HomeLoader()

        assertFalse(loader.buildTabs("", listOf(), listOf(), listOf(column(0, "Other")), listOf()))
        assertTrue(loader.tabs.isEmpty())
        assertEquals(listOf("b1"), cache.banners.map { it.getBannerId() })
        assertEquals(listOf("Hot"), cache.extraItems.map { it.title })
    }
}
