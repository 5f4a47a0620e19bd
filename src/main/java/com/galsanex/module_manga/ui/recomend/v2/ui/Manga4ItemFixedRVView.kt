/*
 * Shows a column as a fixed two-column vertical grid with two buttons: refresh swaps in a new set
 * of items, and more opens the full column screen. setData fetches a fragment-scoped
 * PagedViewModel keyed by uniqueVMKey and marks the view ready. When the data has content, it also
 * loads the view model's items into a new adapter. bindViews keeps the whole view gone until
 * setData has run once. After that it fills the title and labels, wires the three buttons, and
 * attaches the adapter and grid to the list.
 */
package com.galsanex.module_manga.ui.recomend.v2.ui

import manga.res.ViewIds
import manga.res.LayoutIds
import click.ClickGuard
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config3.AppConfigs
import app.logger.Logger
import app.pager.LimitedItemAdapter
import app.pager.PagedViewModel
import app.storage2.AppInitializer
import app.viewmodel2.SingletonViewModelFactory
import com.galsanex.module_manga.ui.Manga4BlankActivity
import com.galsanex.module_manga.ui.recomend.v2.Manga4MainFragment
import com.galsanex.module_manga.ui.recomend.v2.Manga4MainSAFragment
import manga.info.MangaColumnInfo
import manga.info.MangaContentRVItemInfo

class Manga4ItemFixedRVView : FrameLayout, View.OnClickListener {
    var viewModel: PagedViewModel? = null
    var adapter: LimitedItemAdapter? = null
    var layoutManager: GridLayoutManager? = null

    /**
     * Flips to true on the first setData call, even when that data has no content, and never goes
     * back to false.
     */
    private var ready = false

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(LayoutIds.manga4ItemFixedRv, this, true)
    }

    fun bindViews() {
        if (!isReady()) {
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
        }

        findViewById<TextView>(ViewIds.titleText).also {
            it.text = viewModel?.data?.name ?: ""
        }

        findViewById<ImageView>(ViewIds.moreIcon).also {
            // The icon is hidden but still takes part in layout, so it keeps its space.
            it.visibility = View.INVISIBLE
        }
        findViewById<TextView>(ViewIds.moreText)
        // All three button containers share this view's onClick, which tells them apart by id.
        findViewById<ConstraintLayout>(ViewIds.extraButton).setOnClickListener(this)
        findViewById<ConstraintLayout>(ViewIds.moreButton).setOnClickListener(this)
        findViewById<ConstraintLayout>(ViewIds.refreshButton).setOnClickListener(this)

        findViewById<TextView>(ViewIds.primaryLabel).also {
            // Label texts come from localized string ids resolved at bind time.
            it.text = AppInitializer.getLocalizedString(60069)
        }
        findViewById<TextView>(ViewIds.secondaryLabel).also {
            it.text = AppInitializer.getLocalizedString(60070)
        }

        findViewById<RecyclerView>(ViewIds.contentList).also {
            it.layoutManager = this.layoutManager
            it.adapter = this.adapter
            // A decoration is added only when the list has none, so repeated binds do not pile up
            // spacing.
            if (it.itemDecorationCount == 0) it.addItemDecoration(FixedItemDecoration(), 0)
        }
    }

    fun setData(fragment: Fragment, data: MangaColumnInfo, uniqueVMKey: Int) {
        if (viewModel == null) {
            viewModel = ViewModelProvider(
                fragment,
                SingletonViewModelFactory.instance
            ).get((PagedViewModel::class.java.canonicalName ?: "") + uniqueVMKey, PagedViewModel::class.java)
        }

        ready = true
        // With empty content the view model is not given the new data, and adapter and
        // layoutManager keep their earlier values, which stay null if no content ever arrived.
        val contentRVItems = if (data.content.isNotEmpty()) {
            viewModel?.setData(data)
            // A missing view model yields an empty list, which still produces an empty adapter and
            // a grid.
            viewModel?.getItems() ?: ArrayList<MangaContentRVItemInfo>()
        } else {
            null
        }

        if (contentRVItems != null) {

            // adapter
            adapter = LimitedItemAdapter()
            adapter?.replaceItems(contentRVItems)

            // Two spans in vertical orientation lay items out row by row: 0 and 1 on the first
            // row, 2 and 3 on the second.
            layoutManager = GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false)
        }
    }

    fun isReady(): Boolean {
        return ready;
    }

    override fun onClick(p0: View?) {
        if (ClickGuard.check(p0)) return
        when (p0?.id) {
            ViewIds.refreshButton -> {
                // Refreshing only happens when the column holds more than 4 entries. It asks the
                // view model for items again and replaces the adapter contents with them; 4 or
                // fewer entries leave the list unchanged.
                if (viewModel?.data?.content != null && viewModel?.data?.content!!.size > 4) {
                    val items = viewModel?.getItems() ?: ArrayList<MangaContentRVItemInfo>()
                    adapter?.replaceItems(items)
                }
            }
            ViewIds.moreButton -> {
                // Missing data falls back to id 0, index 0 and an empty name before the full
                // column screen is started.
                val columnId = viewModel?.data?.id ?: 0L
                val columnIndex = viewModel?.data?.index ?: 0
                val columnName = viewModel?.data?.name ?: ""
                val hostCol = Manga4MainFragment.columnIdOf(columnIndex)
                val bundle = Manga4MainSAFragment.newBundle(columnName, hostCol, columnId, AppConfigs.getInstance().batchSize)
                Manga4BlankActivity.start(hostCol, context, bundle)
            }
            ViewIds.moreIcon, ViewIds.moreText -> {
                // no action for these views here
            }

            else -> Logger.logMessage(AppInitializer.getLocalizedString(30522))
        }
    }

    /**
     * Positions 0 and 2, the left cells of the first two rows, get a 30 px left and 15 px right
     * gap. Every other position gets 15 px left and 30 px right, and all get 15 px top and bottom.
     */
    class FixedItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            when (parent.layoutManager?.getPosition(view)) {
                0, 2 -> {
                    outRect.set(30, 15, 15, 15)

                }
                else -> outRect.set(15, 15, 30, 15)
            }
        }
    }
}
