/*
 * Runs a two-page ViewPager2 inside a BaseDialog. Each page is a card from CoverAdapter, and two
 * text tabs above the pager both show and change the current page. Options are read from the
 * Bundle when the object is built. bindView then wires the views, the adapter and this object as
 * the page-change callback, and 200 ms later posts a scripted scroll that ends on page 0 or page 1
 * depending on the auto-play flag. Later page changes reach onPageSelected, which recolours the
 * tabs and moves the indicator, while button taps on a card go to BaseDialog.onAction as 0 or 1.
 */
package app.pager2

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.config.ColorIds
import app.config.DrawableIds
import app.config.LayoutIds
import app.config.ViewIds
import app.config3.AppConfigs
import app.image.ImageLoader
import app.storage2.AppInitializer

/**
 * Serves both as the page that BaseDialog hosts and as the pager's page-change callback. Until
 * bindView runs, every view field is null and the safe calls on them do nothing.
 */
class PagerDialog(args: Bundle) : 
    ViewPager2.OnPageChangeCallback(), BaseDialog.DialogPage {

    private var pager: ViewPager2? = null
    private var firstTab: TextView? = null
    private var firstIndicator: View? = null
    private var secondTab: TextView? = null
    private var secondIndicator: View? = null
    private var coverView: ImageView? = null
    private var frame: FrameLayout? = null

    /**
     * Text colours for the active and inactive tab, resolved in bindView; before that both are 0.
     */
    private var selectedColor: Int = 0
    private var unselectedColor: Int = 0
    
    private var step: Int = -1
    private var autoScroll: Boolean = true
    private var timestamp: Long = 0
    private var coverUrl: String = ""
    private var title: String = ""
    private var label: String = ""
    private var subtitle: String = ""
    private var count: Int = 0
    
    /**
     * Read from the Bundle with a default of true, unlike autoScroll. It picks which tab starts
     * highlighted and which page the delayed scroll ends on.
     */
    private var isAutoPlay: Boolean = true

    companion object {
        // Scrolls smoothly to page 1, then jumps back to page 0.
        private fun selectFirstPage(pagerDialog: PagerDialog) {
            // Both calls run back to back, so the later non-smooth call decides the page that
            // stays current.
            pagerDialog.pager?.setCurrentItem(
                getInitialPage(),
                true
            )
            pagerDialog.pager?.setCurrentItem(
                getFirstPage(),
                false
            )
        }

        // Scrolls smoothly to page 0, then jumps back to page 1.
        private fun selectSecondPage(pagerDialog: PagerDialog) {
            pagerDialog.pager?.setCurrentItem(
                getFirstPage(),
                true
            )
            pagerDialog.pager?.setCurrentItem(
                getInitialPage(),
                false
            )
        }

        fun isEnabled(): Boolean {
            return true
        }

        /**
         * Position 1 belongs to the second tab and the second card; getFirstPage's 0 belongs to
         * the first tab and card.
         */
        fun getInitialPage(): Int {
            return 1
        }

        fun getFirstPage(): Int {
            return 0
        }

        /**
         * Keyed by adapter position: bindView reads key 0 for the first tab and key 1 for the
         * second. Each call builds a new map and looks up both strings again.
         */
        fun getPageTitles(): Map<Int, String> {
            return mapOf(
                1 to AppInitializer.getInstance().getLocalizedString(60253),
                0 to AppInitializer.getInstance().getLocalizedString(60261)
            )
        }

        // Maps an adapter position to its page type.
        fun getPageIcons(): Map<Int, Int> {
            // With this identity mapping, a position outside 0..1 gives null. Null matches neither
            // branch of the click handler and falls to the else branch in onBindViewHolder.
            return mapOf(
                0 to 0,
                1 to 1
            )
        }
    }

    /**
     * Each Bundle key is a localized string looked up here, so AppInitializer must be ready before
     * construction. Missing keys fall back to the defaults given.
     */
    init {
        val appInit = AppInitializer.getInstance()
        step = args.getInt(appInit.getLocalizedString(30849), 0)
        autoScroll = args.getBoolean(appInit.getLocalizedString(30843), false)
        timestamp = args.getLong(appInit.getLocalizedString(30844), 0)
        title = args.getString(appInit.getLocalizedString(30845), "")
        label = args.getString(appInit.getLocalizedString(30846), "")
        subtitle = args.getString(appInit.getLocalizedString(30847), "")
        count = args.getInt(appInit.getLocalizedString(30848), 0)
        coverUrl = args.getString(appInit.getLocalizedString(30850), "")
        isAutoPlay = args.getBoolean(appInit.getLocalizedString(30852), true)
    }

    override fun bindView(baseDialog: BaseDialog, savedInstanceState: Bundle?) {
        // Every view field below is looked up in this layout, so it has to be set first.
        baseDialog.setContentView(LayoutIds.item_top_banner)

        frame = baseDialog.findViewById(ViewIds.content_frame)
        coverView = baseDialog.findViewById(ViewIds.close_icon)
        firstTab = baseDialog.findViewById(ViewIds.tab_bitcoin_btc)
        firstIndicator = baseDialog.findViewById(ViewIds.tab_bitcoin_indicator)
        secondTab = baseDialog.findViewById(ViewIds.tab_ethereum_eth)
        secondIndicator = baseDialog.findViewById(ViewIds.tab_ethereum_indicator)

        firstTab?.text = getPageTitles()[0]
        secondTab?.text = getPageTitles()[1]
        // These two colours feed every later setTextColor call, both here and in updateTabs.
        selectedColor = baseDialog.context.resources.getColor(android.R.color.white)
        unselectedColor = baseDialog.context.resources.getColor(ColorIds.material_gray_500)

        // The second card loads its image from the string passed here.
        val adapter = CoverAdapter(title)
        // Positions are first turned into page types: a tap on card 0 sends onAction(0), and a tap
        // on card 1 sends onAction(1).
        adapter.setClickListener { position ->
            when (getPageIcons()[position]) {
                0 -> baseDialog.onAction(0)
                1 -> baseDialog.onAction(1)
            }
        }

        // Once this object is registered, onPageSelected drives updateTabs for every selection the
        // pager reports.
        pager = baseDialog.findViewById(ViewIds.recycler_view)
        pager?.visibility = View.VISIBLE
        pager?.adapter = adapter
        pager?.registerOnPageChangeCallback(this)

        // Tab backgrounds follow the right-to-left flag, not the selected page, and updateTabs never
        // changes them.
        if (AppConfigs.getInstance().isRtl) {
            firstTab?.setBackgroundResource(DrawableIds.tab_active_background)
            secondTab?.setBackgroundResource(DrawableIds.tab_background)
        } else {
            firstTab?.setBackgroundResource(DrawableIds.tab_background)
            secondTab?.setBackgroundResource(DrawableIds.tab_active_background)
        }

        // The !! throws unless bindView runs on a thread with a looper, such as the main thread.
        val handler = Handler(Looper.myLooper()!!)
        // Tab colours are set up front to match where the delayed scroll ends: auto-play ends on
        // page 0 with the first tab white, otherwise page 1 with the second tab white. The posted
        // lambda holds this object until it runs.
        if (isAutoPlay) {
            firstTab?.setTextColor(selectedColor)
            secondTab?.setTextColor(unselectedColor)
            handler.postDelayed({ selectFirstPage(this) }, 200)
        } else {
            firstTab?.setTextColor(unselectedColor)
            secondTab?.setTextColor(selectedColor)
            handler.postDelayed({ selectSecondPage(this) }, 200)
        }
    }

    /**
     * Only the two tabs count as targets. The cover view and frame also get the listener in
     * setClickListeners but are not targets here.
     */
    override fun isTargetView(view: View?): Boolean {
        val id = view?.id
        return id == ViewIds.tab_ethereum_eth || id == ViewIds.tab_bitcoin_btc
    }

    /**
     * All four views share one listener, so onItemClick must tell them apart by id.
     */
    override fun setClickListeners(listener: View.OnClickListener) {
        firstTab?.setOnClickListener(listener)
        secondTab?.setOnClickListener(listener)
        coverView?.setOnClickListener(listener)
        frame?.setOnClickListener(listener)
    }

    /**
     * The one-argument setCurrentItem scrolls smoothly. The second tab goes to position 1 and the
     * first to 0; any other id, including the cover view and frame, does nothing.
     */
    override fun onItemClick(baseDialog: BaseDialog, view: View?) {
        when (view?.id) {
            ViewIds.tab_ethereum_eth -> pager?.setCurrentItem(1)
            ViewIds.tab_bitcoin_btc -> pager?.setCurrentItem(0)
        }
    }
    
    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
    }
    
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    /**
     * ViewPager2 calls this when the current page changes, whether from a swipe, a tab click or
     * the scripted scroll.
     */
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        updateTabs(position)
    }

    /**
     * Position 0 highlights the first tab; any other position, for example 1, highlights the
     * second. Selection state, indicator visibility and text colour all switch together.
     */
    private fun updateTabs(position: Int) {
        if (position == 0) {
            firstTab?.isSelected = true
            firstIndicator?.visibility = android.view.View.VISIBLE
            secondTab?.isSelected = false
            secondIndicator?.visibility = android.view.View.INVISIBLE

            firstTab?.setTextColor(selectedColor)
            secondTab?.setTextColor(unselectedColor)
        } else {
            firstTab?.isSelected = false
            firstIndicator?.visibility = android.view.View.INVISIBLE
            secondTab?.isSelected = true
            secondIndicator?.visibility = android.view.View.VISIBLE

            firstTab?.setTextColor(unselectedColor)
            secondTab?.setTextColor(selectedColor)
        }
    }

    /**
     * Looks up the three child views once per inflated item; onBindViewHolder uses all three.
     */
    class CoverViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverView = itemView.findViewById<ImageView>(ViewIds.item_cover)
        val titleView = itemView.findViewById<TextView>(ViewIds.item_title)
        val actionView = itemView.findViewById<TextView>(ViewIds.item_action)
    }

    /**
     * Serves exactly two cards. Both use the same layout, even though getItemViewType reports type
     * 1 for position 0 and type 2 otherwise.
     */
    class CoverAdapter(private val coverUrl: String) : RecyclerView.Adapter<CoverViewHolder>() {

        /**
         * Set by setClickListener after construction; while it is null, button taps are ignored.
         */
        private var clickListener: ((Int) -> Unit)? = null

        fun setClickListener(listener: (Int) -> Unit) {
            clickListener = listener
        }

        override fun getItemCount(): Int {
            return 2
        }

        override fun getItemViewType(position: Int): Int {
            return if (position == 0) 1 else 2
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CoverViewHolder {
            val view = LayoutInflater.from(viewGroup.context).inflate(LayoutIds.task_item_no_club, viewGroup, false)
            return CoverViewHolder(view)
        }

        override fun onBindViewHolder(holder: CoverViewHolder, position: Int) {
            // Position 0 gets a fixed drawable and its strings, and position 1 loads its image
            // from coverUrl.
            when (getPageIcons()[position]) {
                0 -> {
                    holder.coverView.setImageResource(DrawableIds.ic_normal_account_2)
                    holder.titleView.text = AppInitializer.getInstance().getLocalizedString(60264)
                    holder.actionView.text = AppInitializer.getInstance().getLocalizedString(60262)
                }
                else -> {
                    // coverView comes from findViewById, so the !! throws if the layout lacks
                    // item_cover.
                    ImageLoader.getInstance().loadUrl(holder.coverView!!, coverUrl, false)
                    holder.titleView.text = AppInitializer.getInstance().getLocalizedString(60265)
                    holder.actionView.text = AppInitializer.getInstance().getLocalizedString(60263)
                }
            }

            // A new listener is set on every bind. It captures the position at bind time, which
            // holds because the two cards are fixed.
            holder.actionView.setOnClickListener {
                clickListener?.invoke(position)
            }
        }
    }

}
