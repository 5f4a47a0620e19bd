/*
 * Shows a titled column as a horizontally scrolling grid two rows high, with a "more" link that
 * opens the full column on its own screen. setData must come before bindViews. It takes a
 * fragment-scoped DetailViewModel keyed by uniqueVMKey and stores the column info. When content
 * exists, it also builds a new adapter over data.content and a two-span grid. bindViews writes the
 * texts and attaches those objects to the list, and while the list moves it blocks swiping in the
 * enclosing ViewPager2.
 */
package com.galsanex.module_manga.ui.recomend.v2.ui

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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.config3.AppConfigs
import app.logger.Logger
import app.pager.DetailViewModel
import app.pager.ItemListAdapter
import app.storage2.AppInitializer
import app.viewmodel2.SingletonViewModelFactory
import com.galsanex.module_manga.ui.Manga4BlankActivity
import com.galsanex.module_manga.ui.recomend.v2.Manga4MainFragment
import com.galsanex.module_manga.ui.recomend.v2.Manga4MainSAFragment
import manga.info.MangaColumnInfo

class Manga4HRVView : FrameLayout, View.OnClickListener {
    var viewModel: DetailViewModel? = null
    var adapter: ItemListAdapter? = null
    var layoutManager: GridLayoutManager? = null

    /**
     * True when the latest setData had content; with empty content the previous adapter and layout
     * manager are left untouched.
     */
    var hasData: Boolean = false

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(LayoutIds.manga4HRv, this, true)
    }

    fun bindViews() {
        findViewById<TextView>(ViewIds.titleText).also {
            it.text = viewModel?.data?.name ?: ""
        }


        findViewById<ImageView>(ViewIds.moreIcon).also {
            it.setOnClickListener(this)
        }
        findViewById<TextView>(ViewIds.moreText).also {
            it.text = viewModel?.data?.actionName ?: ""
            it.setOnClickListener(this)
        }
        findViewById<RecyclerView>(ViewIds.contentList).also {
            it.layoutManager = this.layoutManager
            it.adapter = this.adapter
            // Spacing is added only on the first bind; a list that already holds any decoration,
            // of any type, gets none.
            if (it.itemDecorationCount == 0) it.addItemDecoration(GridItemDecoration(), 0)
            it.setNestedScrollingEnabled(false)
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    getParentViewPager()?.also {
                        // Pager input stays off while the grid is dragging or settling and returns
                        // on idle, so sideways drags move the grid and not the page.
                        it.isUserInputEnabled =
                            newState == RecyclerView.SCROLL_STATE_IDLE
                    }
                }
            })
        }
    }

    fun setData(fragment: Fragment, data: MangaColumnInfo, uniqueVMKey: Int) {

        if (viewModel == null) {
            viewModel = ViewModelProvider(
                fragment,
                SingletonViewModelFactory.instance
            ).get((DetailViewModel::class.java.canonicalName ?: "") + uniqueVMKey, DetailViewModel::class.java)
        }
        viewModel?.setData(data)

        if (data.content.isNotEmpty()) {
            hasData = true
            // adapter
            adapter = ItemListAdapter()
            adapter?.addItems(data.content)

            // Two spans in horizontal orientation means two rows. Items fill the top and then the
            // bottom slot before moving to the next column, so positions 0 and 1 share the first
            // column.
            layoutManager = GridLayoutManager(context, 2, LinearLayoutManager.HORIZONTAL, false)
        } else {
            hasData = false
        }

    }

    /**
     * Walks up the ancestors and returns the first ViewPager2, or null once a parent is not a
     * View.
     */
    private fun getParentViewPager(): ViewPager2? {
        var v: View? = parent as? View
        while (v != null && v !is ViewPager2) {
            val vParent = v.parent
            v = if (vParent is View) vParent else null
        }

        return v as? ViewPager2
    }

    override fun onClick(p0: View?) {
        if (ClickGuard.check(p0)) return
        when (p0?.id) {
            ViewIds.moreIcon, ViewIds.moreText -> {
                // Without view-model data these fall back to id 0, index 0 and an empty name, and
                // the screen is still opened.
                val columnId = viewModel?.data?.id ?: 0L
                val columnIndex = viewModel?.data?.index ?: 0
                val columnName = viewModel?.data?.name ?: ""
                // The host column id is derived from the column's index, and the same value picks
                // the host when starting the activity.
                val hostCol = Manga4MainFragment.columnIdOf(columnIndex)
                val bundle = Manga4MainSAFragment.newBundle(columnName, hostCol, columnId, AppConfigs.getInstance().batchSize)
                Manga4BlankActivity.start(hostCol, context, bundle)
            }

            else -> Logger.logMessage(AppInitializer.getLocalizedString(30522))
        }
    }

    /**
     * Gives both cells of the first column a 30 px left gap and every other cell 15 px, with 8 px
     * above and below each. For example, position 1 gets (30, 8, 15, 8) and position 2 gets (15,
     * 8, 15, 8).
     */
    class GridItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            when (parent.layoutManager?.getPosition(view)) {
                0, 1 -> {
                    outRect.set(30, 8, 15, 8)

                }
                else -> outRect.set(15, 8, 15, 8)
            }
        }
    }
}
