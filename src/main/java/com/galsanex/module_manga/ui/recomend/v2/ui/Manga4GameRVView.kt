/*
 * Shows a titled, horizontally scrolling row of game entries with a "more" link. The host calls
 * setData first. It fetches a fragment-scoped view model keyed by uniqueVMKey, passes it the ad
 * info, and builds a fresh adapter and layout manager when the data has content. bindViews then
 * fills the title and link texts and attaches those two objects to the list. While the list
 * scrolls, the nearest enclosing ViewPager2 stops taking swipes. Tapping the more icon or text
 * passes the context to the game launch module.
 */
package com.galsanex.module_manga.ui.recomend.v2.ui

import manga.res.DrawableIds
import manga.res.LayoutIds
import manga.res.ViewIds
import click.ClickGuard
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.logger.Logger
import app.pager.GameListAdapter
import app.pager.GameListViewModel
import app.storage2.AppInitializer
import app.viewmodel2.SingletonViewModelFactory
import manga.info.MangaAdInfo
import module.ModuleManager
import ui.launch.GameLaunchCallback

class Manga4GameRVView : FrameLayout, View.OnClickListener {

    var viewModel: GameListViewModel? = null
    var adapter: GameListAdapter? = null
    var layoutManager: LinearLayoutManager? = null

    /**
     * Set by setData: true when the latest data had content, false otherwise; nothing in this
     * class reads it.
     */
    var hasData: Boolean = false

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(LayoutIds.manga4GameRv, this, true)
    }

    /**
     * Must run after setData, because the list takes whatever adapter and layoutManager hold at
     * that moment; both stay null, and the list stays empty, until data with content has arrived.
     */
    fun bindViews() {
        findViewById<TextView>(ViewIds.titleText).also {
            it.text = viewModel?.data?.name ?: ""
            it.setTextColor(0xFFFFFFFF.toInt())
        }


        findViewById<ImageView>(ViewIds.moreIcon).also {
            it.setOnClickListener(this)
            it.setImageResource(DrawableIds.moreArrowWhite)
        }
        findViewById<TextView>(ViewIds.moreText).also {
            it.text = viewModel?.data?.actionName ?: ""
            it.setOnClickListener(this)
            it.setTextColor(0xFFFFFFFF.toInt())
        }
        findViewById<RecyclerView>(ViewIds.contentList).also {
            it.layoutManager = this.layoutManager
            it.adapter = this.adapter
            // The check is by type, so repeated binds keep a single spacing decoration at index 0.
            if ((0 until it.itemDecorationCount).none { i -> it.getItemDecorationAt(i) is GameItemDecoration }) {
                it.addItemDecoration(GameItemDecoration(), 0)
            }
            it.setNestedScrollingEnabled(false)
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Any non-idle state (dragging or settling) turns off paging in the nearest
                    // ViewPager2 ancestor, so a horizontal drag scrolls this list; idle turns
                    // paging back on, and without an ancestor pager nothing happens.
                    getParentViewPager()?.also {
                        it.isUserInputEnabled =
                            newState == RecyclerView.SCROLL_STATE_IDLE
                    }
                }
            })
        }
    }

    fun setData(fragment: Fragment, data: MangaAdInfo, uniqueVMKey: Int) {
        // The view model is looked up once per view instance. The key joins the class's canonical
        // name with uniqueVMKey, so rows with different keys in the same fragment get separate
        // instances, and rows with equal keys share one.
        if (viewModel == null) {
            viewModel = ViewModelProvider(
                fragment,
                SingletonViewModelFactory.instance
            ).get((GameListViewModel::class.java.canonicalName ?: "") + uniqueVMKey, GameListViewModel::class.java)
        }
        viewModel?.setData(data)

        if (data.content.isNotEmpty()) {
            hasData = true
            // adapter
            // A new adapter is made on every call, and the list picks it up at the next bindViews.
            adapter = GameListAdapter()
            // Items come from the view model's filtered list, not from data.content directly.
            adapter?.addItems(viewModel!!.getFilteredItems())

            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        } else {
            hasData = false
        }
    }

    private fun getParentViewPager(): ViewPager2? {
        var v: View? = parent as? View
        // Climbs the parent chain until it meets a ViewPager2 or a parent that is not a View, such
        // as the window root, in which case the result is null.
        while (v != null && v !is ViewPager2) {
            val vParent = v.parent
            v = if (vParent is View) vParent else null
        }

        return v as? ViewPager2
    }

    override fun onClick(p0: View?) {
        // When ClickGuard.check returns true the click is dropped before any action runs.
        if (ClickGuard.check(p0)) return
        when (p0?.id) {
            ViewIds.moreIcon, ViewIds.moreText -> {
                ModuleManager.getInstance().getModule(GameLaunchCallback::class.java).onContextReady(context)
            }

            else -> Logger.logMessage(AppInitializer.getLocalizedString(30522))
        }
    }

    /**
     * Spaces each card by 15 px on every side, and doubles the left gap to 30 px for position 0 so
     * the row starts further in from the edge; a missing layout manager also falls into the 15 px
     * case.
     */
    class GameItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            when (parent.layoutManager?.getPosition(view)) {
                0 -> {
                    outRect.set(30, 15, 15, 15)

                }

                else -> outRect.set(15, 15, 15, 15)
            }
        }
    }
}
