/*
 * Shows a titled recommendation section with a three-column grid of items and a more link that
 * opens a full list screen. bind must run first: it gets a keyed view model, feeds it the record,
 * and builds the adapter and the grid layout manager. render, or bindViews, then reads that state
 * to set the title, the more controls and the RecyclerView. Until bind has run, render hides the
 * whole view.
 */
package app.pager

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
import androidx.recyclerview.widget.RecyclerView
import click.ClickGuard
import app.logger.Logger
import app.model.Record
import app.res.LayoutIds
import app.res.ViewIds
import app.storage2.AppInitializer
import app.util.DisplayUtil
import app.viewmodel2.SingletonViewModelFactory
import app.config3.AppConfigs
import com.galsanex.module_manga.ui.Manga4BlankActivity
import com.galsanex.module_manga.ui.recomend.v2.Manga4MainFragment
import com.galsanex.module_manga.ui.recomend.v2.Manga4MainSAFragment

class RecommendSectionView : FrameLayout, View.OnClickListener {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Attaches the inflated layout to this view, so the later findViewById calls find the
        // title, the more controls and the RecyclerView.
        LayoutInflater.from(getContext()).inflate(LayoutIds.recommendSection, this, true)
    }

    override fun onClick(view: View?) {
        // Debounced taps are ignored. Only the more text and icon open the list screen; other ids
        // just log a localized message.
        if (ClickGuard.isDebounced(view)) return
        val id = view?.id ?: 0
        if (id == ViewIds.moreText || id == ViewIds.moreIcon) {
            viewModel?.getRemainingItems()
            // Missing data falls back to an empty title and an id of 0 in the arguments passed to
            // the list screen.
            val viewPagerTitle = viewModel?.data?.name ?: ""
            val viewPagerId: Long = viewModel?.data?.id ?: 0
            val viewPagerPosition = Manga4MainFragment.resolveId(6)
            val bundle = Manga4MainSAFragment.newArgs(viewPagerTitle, viewPagerPosition, viewPagerId, AppConfigs.getInstance().batchSize)
            Manga4BlankActivity.start(viewPagerPosition, context, bundle)
        } else {
            Logger.logMessage(AppInitializer.instance.getLocalizedString(30522))
        }
    }

    private var viewModel: PageViewModel? = null
    private var adapter: ItemStateAdapter? = null
    private var layoutManager: GridLayoutManager? = null

    fun bind(activity: Fragment, data: Record, uniqueVMKey: Int) {
        // The key is the view model class name plus uniqueVMKey, so sections bound with different
        // keys get separate instances while a rebind keeps the same one.
        if (viewModel == null) viewModel = ViewModelProvider(activity, SingletonViewModelFactory.instance).get(PageViewModel::class.java.canonicalName.orEmpty().plus(uniqueVMKey), PageViewModel::class.java)
        val hasContent = data.items.isNotEmpty()
        // Set even when the record has no items, so render will still show the section.
        initialized = true
        if (hasContent) {
            viewModel?.setData(data)
            // The adapter and its first-page list are made only on the first bind with content;
            // later binds update the view model data but keep this adapter.
            if (adapter == null) {
                adapter = ItemStateAdapter()
                val list = viewModel?.getFirstPageItems()
                adapter?.submitList(list)
            }
            // Replaced on every bind with content by a vertical grid of three columns.
            layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
        }
    }

    private var initialized = false
    fun isInitialized(): Boolean = initialized

    fun bindViews() = render()

    fun render() {
        if (!isInitialized()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // Step 1 update title
        val titleText = viewModel?.data?.name ?: ""
        val titleView = findViewById<TextView>(ViewIds.sectionTitle)
        titleView.text = titleText

        val moreIcon = findViewById<ImageView>(ViewIds.moreIcon)
        val moreText = findViewById<TextView>(ViewIds.moreText)

        // Step 3 apply more visibility
        if ((viewModel?.getItemCount() ?: 0) > 9) {
            moreIcon.visibility = View.VISIBLE
            moreText.text = AppInitializer.instance.getLocalizedString(60035)
            moreIcon.setOnClickListener(this)
            moreText.setOnClickListener(this)
        } else {
            moreIcon.visibility = View.INVISIBLE
            moreText.text = ""
        }

        // Step 4 recycler setup
        val recyclerView = findViewById<RecyclerView>(ViewIds.recyclerView)
        recyclerView.layoutManager = layoutManager

        recyclerView.adapter = adapter

        // Item decoration with margin between columns
        if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Each cell gets 2 dp on the left and right, converted to pixels, and 15 raw
                // pixels on top and bottom.
                val leftSpacing = DisplayUtil.dpToPx(context, 2f)
                val rightSpacing = DisplayUtil.dpToPx(context, 2f)

                outRect.set(
                    leftSpacing,
                    15,
                    rightSpacing,
                    15
                )
            }
        }, 0)
    }
}
