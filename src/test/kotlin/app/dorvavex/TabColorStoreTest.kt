package app.dorvavex

import android.graphics.Color
import app.res.DigitKeys
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Colours of the comics tab strip: the main tab sits on the banners, the catalog tab on white. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TabColorStoreTest {

    private fun store() = TabColorStore().apply {
        addTab(0, "main", Color.TRANSPARENT, Color.WHITE, Color.WHITE, Color.BLACK, false, 0)
        addTab(1, "catalog", Color.WHITE, Color.BLACK, Color.WHITE, Color.BLACK, false, 0)
    }

    @Test
    fun pagingBlendsTheBackgroundsAndScrolledTabsUseTheirScrollColours() {
        val store = store()
        assertEquals(Color.argb(127, 127, 127, 127), store.interpolateBgColor(0, 1, 0.5f, false))
        assertEquals(Color.WHITE, store.interpolateBgColor(0, 1, 0.99f, false))
        assertEquals(Color.rgb(63, 63, 63), store.interpolateTextColor(0, 1, 0.75f, false))

        store.setTabAtTop("main", false)
        assertEquals(Color.WHITE, store.getBgColorForTab(0))
        assertEquals(Color.BLACK, store.getTextColorForTab(0))
        assertEquals(Color.WHITE, store.interpolateBgColor(0, 1, 0.5f, false))
    }

    @Test
    fun categoryIconFollowsTheTextColourUnlessTheTabKeepsItsOwn() {
        val store = store()
        assertEquals(DigitKeys.whiteTextIcon, store.getIconResIdForTab(1, 0))
        assertEquals(DigitKeys.defaultIcon, store.getIconResIdForTab(0, 1))
        store.addTab(2, "vip", Color.WHITE, Color.WHITE, Color.WHITE, Color.BLACK, true, 42)
        assertEquals(42, store.getIconResIdForTab(0, 2))
    }

    @Test
    fun titlesGrowFromFifteenToTwentyOneAcrossAPage() {
        val store = store()
        assertEquals(18f, store.toTextSize(0.5f))
        // A quarter of the way to the next tab, the current title is still the larger one.
        assertEquals(Pair(19.5f, 16.5f), store.computeTextSizes(0, 1, 0.25f, false))
        assertEquals(Pair(16.5f, 19.5f), store.computeTextSizes(0, 1, 0.25f, true))
    }
}
