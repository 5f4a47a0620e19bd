package com.galsanex.search

import com.galsanex.poptoon.signIn
import com.galsanex.poptoon.idleUntil
import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.config4.ConfigApplier
import com.galsanex.module_manga.ui.recomend.MangaTagSearchActivity
import com.galsanex.poptoon.R
import com.galsanex.poptoon.RoamApplication
import com.galsanex.search.ui.fragment.BaseSearchFragment
import module.ModuleManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import search.model.TypeTagInfo
import search.tab.SearchTabCallback
import store.SearchCache

/** The search screen, opened through SearchTabCallback as registered at start. */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    private val app get() = ApplicationProvider.getApplicationContext<RoamApplication>()

    @Before
    fun afterTheSplash() {
        app.markSplashShown()
        app.configHandler.reset()
        // A signed-in viewer without VIP, as the sign-in answer leaves the session.
        signIn(token = "token-1")
        ConfigApplier.setAuthorization("token-1")
    }

    @After
    fun forgetTags() = SearchCache.instance.tags.clear()


    /** As the tabs' search buttons open it: the video and comics tabs ask for tab 0, the VIP zone's for tab 2. */
    private fun openSearch(tab: Int): SearchActivity = searchScreen(tab).get()

    private fun searchScreen(tab: Int): ActivityController<SearchActivity> {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ModuleManager.getInstance().getModule(SearchTabCallback::class.java).openSearchTab(host, tab)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(SearchActivity::class.java, intent).setup()
    }

    private fun page(search: SearchActivity): View {
        val pager = search.findViewById<ViewPager2>(R.id.viewPager)
        val tag = "f" + pager.adapter!!.getItemId(pager.currentItem)
        return (search.supportFragmentManager.findFragmentByTag(tag) as BaseSearchFragment).requireView()
    }

    private fun searchFor(search: SearchActivity, text: String) {
        search.findViewById<EditText>(R.id.etSearch).setText(text)
        search.findViewById<View>(R.id.ivSearch).performClick()
    }

    @Test
    fun keywordSearchOnTheComicsAndVideoTabsEndsInTheEmptyResultAndABlankKeywordIsRefused() {
        val search = openSearch(0)
        val pager = search.findViewById<ViewPager2>(R.id.viewPager)
        assertEquals(0, pager.currentItem)

        searchFor(search, "   ")
        assertNull(search.loadingDialog)

        for (tab in listOf(0, 1)) {
            pager.currentItem = tab
            shadowOf(Looper.getMainLooper()).idle()
            searchFor(search, "hero")
            val waiting: Dialog = search.loadingDialog!!
            assertTrue(waiting.isShowing)
            val emptyView = page(search).findViewById<View>(R.id.emptyView)
            idleUntil { !waiting.isShowing && emptyView.visibility == View.VISIBLE }
            assertFalse(waiting.isShowing)
            assertEquals(View.VISIBLE, emptyView.visibility)
            assertEquals(View.GONE, page(search).findViewById<View>(R.id.clSearchResult).visibility)
            assertTrue(search.findViewById<View>(R.id.ivSearch).isEnabled)
        }
    }

    @Test
    fun theProgressBarShowsWhileASearchLoads() {
        val search = openSearch(0)
        val bar = page(search).findViewById<View>(R.id.searchProgress)
        val whileLoading = mutableListOf<Int>()
        (page(search).findViewById<RecyclerView>(R.id.rvResultView).adapter as PagingDataAdapter<*, *>)
            .addLoadStateListener { if (it.refresh is LoadState.Loading) whileLoading += bar.visibility }
        searchFor(search, "hero")
        val waiting: Dialog = search.loadingDialog!!
        idleUntil { !waiting.isShowing }
        assertTrue(whileLoading.isNotEmpty())
        assertTrue(whileLoading.all { it == View.VISIBLE })
    }

    @Test
    fun aSearchAfterTheScreenIsRecreatedReachesThePageShown() {
        val search = searchScreen(0).recreate().get()
        searchFor(search, "hero")
        val emptyView = page(search).findViewById<View>(R.id.emptyView)
        idleUntil { emptyView.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, emptyView.visibility)
    }

    @Test
    fun aComicsTagOpensTheComicsTagSearch() {
        SearchCache.instance.tags[1] = mutableListOf(TypeTagInfo(7, "Action", 1))
        val search = openSearch(0)
        val tags = page(search).findViewById<ViewGroup>(R.id.flSearchTag)
        idleUntil { tags.childCount > 0 }
        assertEquals(1, tags.childCount)
        assertTrue((tags.getChildAt(0) as TextView).text.endsWith("Action"))
        assertEquals(View.VISIBLE, page(search).findViewById<View>(R.id.tvShowMore).visibility)

        tags.getChildAt(0).performClick()
        assertEquals(MangaTagSearchActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun theVipZoneTabSendsNoSearchForAViewerWithoutVip() {
        val search = openSearch(2)
        val page = page(search)
        assertEquals(View.GONE, page.findViewById<View>(R.id.clSearchInitView).visibility)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.btNetworkRetry).visibility)

        searchFor(search, "hero")
        assertFalse(search.loadingDialog!!.isShowing)
        assertTrue(search.findViewById<View>(R.id.ivSearch).isEnabled)
    }
}
