package com.galsanex.bizlibrary.ui

import android.os.SystemClock
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsanex.poptoon.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import res.ViewIds

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class POViewsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .also { it.get().setTheme(R.style.AppTheme) }.setup().get()

    @Test
    fun tabLayoutIconsReactOnlyOnceListenersAreSet() {
        val bar = POTabLayout(activity, null)
        var searches = 0
        var categories = 0
        bar.ivSearch.performClick()
        assertFalse(bar.isReady)
        assertEquals(0, searches)

        bar.setListeners({ categories++ }, { searches++ })
        SystemClock.sleep(600)
        bar.ivSearch.performClick()
        SystemClock.sleep(600)
        bar.showCategory.performClick()
        assertTrue(bar.isReady)
        assertEquals(1, searches)
        assertEquals(1, categories)
        bar.setSearchVisible(false)
        assertEquals(View.GONE, bar.ivSearch.visibility)
    }

    @Test
    fun browserInfoSubscribeTogglesAndReportsTheNewState() {
        val info = POBrowserInfoView(activity, null)
        val states = mutableListOf<Boolean>()
        info.setOnSubscribeClick { states += it }
        info.setSubscribeState("Subscribed", R.drawable.i6_icon, true)
        info.setViewText("1.2K")

        info.findViewById<View>(ViewIds.imgSubscribe).performClick()
        info.findViewById<View>(ViewIds.imgSubscribe).performClick()
        assertEquals(listOf(false, true), states)
        assertEquals("1.2K", info.findViewById<TextView>(ViewIds.textViewCount).text.toString())
        info.hideEnd()
        assertEquals(View.GONE, info.findViewById<View>(ViewIds.textEnd).visibility)
    }

    @Test
    fun nestedHostAsksItsListWhetherItCanScroll() {
        val host = PONestedScrollableHostRV(activity, null)
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        host.addView(list, FrameLayout.LayoutParams(100, 100))
        val items = Items()
        list.adapter = items
        assertFalse("an empty list never scrolls", host.canChildScroll(0, 1f))
        items.count = 3
        assertTrue(host.canChildScroll(0, 1f))
    }

    @Test
    fun ratingTogglesLikeAndDislikeAndRateLimitsTaps() {
        app.image.ToastUtil.instance.setContext(activity.application)
        val rating = POInfoRatingView(activity, null)
        val events = mutableListOf<Int>()
        rating.setRatingCallback(object : kotlin.jvm.functions.Function1<Int, Unit> {
            override fun invoke(event: Int) { events += event }
        })
        rating.setRatingState(0, 0, 1499, 3)
        val like = rating.findViewById<View>(ViewIds.layout_like)
        val dislike = rating.findViewById<View>(ViewIds.layout_dislike)

        like.performClick()
        assertTrue(like.isSelected)
        dislike.performClick()
        assertTrue("a second tap within a second is ignored", like.isSelected)
        Thread.sleep(1100)
        dislike.performClick()
        assertTrue(dislike.isSelected && !like.isSelected)
        assertEquals(listOf(1, 3), events)
        assertEquals("999", rating.formatCount(999))
    }

    @Test
    fun expandTextTogglesOnTapAndIgnoresEmptyText() {
        val layout = POExpandTextLayout(activity, null)
        layout.setContentText("A long description")
        layout.setContentText("")
        assertEquals("A long description", layout.contentView.text.toString())
        assertFalse(layout.isExpanded())
        layout.contentView.performClick()
        assertTrue(layout.isExpanded())
        layout.expandArrow.performClick()
        assertFalse(layout.isExpanded())
    }

    @Test
    fun drawableTextSizesAllFourDrawablesFromItsAttributes() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.drawableLeft, "@drawable/i6_icon")
            .addAttribute(R.attr.drawableTop, "@drawable/i6_panel")
            .addAttribute(R.attr.drawableWidth, "20px")
            .addAttribute(R.attr.drawableHeight, "10px").build()
        val text = PODrawableTextView(activity, attrs)
        assertEquals(android.graphics.Rect(0, 0, 20, 10), text.compoundDrawables[0].bounds)
        assertEquals(android.graphics.Rect(0, 0, 20, 10), text.compoundDrawables[1].bounds)
        assertEquals(null, text.compoundDrawables[2])
        val loaded = text.loadBoundedDrawable(R.drawable.i6_button)!!
        assertEquals(20, loaded.bounds.width())
    }

    @Test
    fun navBarRoutesBackAndMenuAndItsPopupReportsTheChosenItem() {
        val bar = POSimpleNavBarView(activity, null)
        val taps = mutableListOf<String>()
        bar.dispatchNavClick(bar.navBack)
        bar.setOnNavBackClick { taps += "back" }
        bar.setOnNavMenuClick { taps += "menu" }
        bar.dispatchNavClick(bar.navBack)
        bar.dispatchNavClick(bar.navMenu)
        bar.dispatchNavClick(bar.title)
        assertEquals(listOf("back", "menu"), taps)

        activity.setContentView(bar)
        val actions = mutableListOf<Int>()
        bar.showPopupMenu(activity) { actions += it }
        val popup = org.robolectric.Shadows.shadowOf(activity.application).latestPopupWindow
        popup.contentView.findViewById<View>(ViewIds.tvPopSecondItem).performClick()
        assertEquals(listOf(2), actions)
        assertFalse(popup.isShowing)
    }

    class Items : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var count = 0
        override fun onCreateViewHolder(parent: android.view.ViewGroup, type: Int) =
            object : RecyclerView.ViewHolder(View(parent.context)) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        override fun getItemCount() = count
    }
}
