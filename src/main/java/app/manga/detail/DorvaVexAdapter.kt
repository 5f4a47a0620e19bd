/*
 * Turns a list of catalog entries into RecyclerView rows. Each row shows a title, a translation
 * tag, a lock icon and one of several price states: free, diamond price, coupon price or coupon
 * countdown. onBindViewHolder picks the state for each row from the item, BookCache and
 * SessionTimer. The selected position and the sort mode are shared state: binding styles the
 * selected row, and the select methods move the selection. The sort mode only changes the index
 * that a tap reports.
 */
package app.manga.detail

import app.manga.*
import click.ClickGuard
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.bookcache.BookCache
import app.image.ImageLoader
import app.main.ColorResources
import app.main.ViewIds
import app.manga.info.MangaBookCatalogInfo
import app.storage2.AppInitializer
import app.update.SessionTimer

class DorvaVexAdapter(
    bookId: String,
    data: List<MangaBookCatalogInfo>,
    onTaped: (Int, MangaBookCatalogInfo) -> Unit
) : RecyclerView.Adapter<DorvaVexAdapter.ViewHolder>() {
    var onTapListener: ((position: Int, item: MangaBookCatalogInfo) -> Unit)? = onTaped

    companion object {
        /**
         * Builds countdown text from the time left until endTime on SessionTimer's elapsed clock,
         * passing whole hours and leftover whole minutes to format and dropping seconds. An
         * endTime of 0 or less, or one already passed, gives 0 and 0. For example, 5,430,000 ms
         * left is 5430 s, which gives 1 hour and 30 minutes.
         */
        fun formatCountdown(format: String, endTime: Long): String {
            val remainingMillis = (endTime - SessionTimer.getInstance().getElapsedMillis())
            val remainingSeconds = if (endTime > 0 && remainingMillis > 0L) {
                (remainingMillis / 1000).toInt()
            } else {
                0
            }
            val hours = remainingSeconds / 3600
            val minutes = (remainingSeconds % 3600) / 60
            return String.format(format, hours, minutes)
        }

        /**
         * A tap is dropped when ClickGuard.isFastClick reports true; otherwise the bound position
         * is reported. In sort mode 0 the position is mirrored against the item count, so with 10
         * items a tap on row 2 is reported as 7.
         */
        private fun onItemClick(
            position: Int,
            adapter: DorvaVexAdapter,
            state: MangaBookCatalogInfo,
            view: View
        ) {
            if (ClickGuard.isFastClick(view)) return
            var index = position
            if (adapter.sortMode == 0) {
                //倒序点击，得修正回来。
                index = adapter.getItemCount() - 1 - position
            }
            adapter.onTapListener?.invoke(index, state)
        }

    }

    fun joinText(startText: String, detail: String): String {
        val sb: StringBuilder = StringBuilder()
        sb.append(startText)
        sb.append(" ")
        sb.append(detail)
        return sb.toString()
    }

    fun setSortMode(sortMode: Int) {
        this.sortMode = sortMode
    }

    /**
     * Replaces the items and sort mode without notifying the RecyclerView, so the caller must
     * trigger a refresh before rows change.
     */
    fun updateItems(data: List<MangaBookCatalogInfo>, sortMode: Int) {
        setItems(data)
        setSortMode(sortMode)
    }

    private var bookId = ""
    /**
     * Set in init from the cached progress's isOnlyForVip, and true when no progress is cached.
     * When it is false, rows with unlock condition 0 or 1 hide the lock icon and skip both the
     * free and the diamond display.
     */
    private var allowAll = true
    fun setItems(data: List<MangaBookCatalogInfo>) {
        items.clear()
        items.addAll(data)
    }

    private var freeText = ""
    private var countdownFormat = ""
    /**
     * Must stay declared above the init block. Kotlin runs property initializers and init blocks
     * in source order, so init would otherwise fill a list that does not exist yet.
     */
    private val items = mutableListOf<MangaBookCatalogInfo>()

    init {
        this.bookId = bookId
        val bookProgressState = BookCache.getInstance().getBookProgress(bookId)
        allowAll = bookProgressState?.isOnlyForVip ?: true
        items.clear()
        items.addAll(data)
        this@DorvaVexAdapter.freeText = AppInitializer.getInstance().getLocalizedString(30457)
        this@DorvaVexAdapter.countdownFormat = AppInitializer.getInstance().getLocalizedString(30486)
    }

    /**
     * Read only by onItemClick, where 0 mirrors the reported position. The adapter never reorders
     * items for either value.
     */
    private var sortMode: Int = 1 //0 逆序，1，正序
    private var selectedPosition = 0
    /**
     * The last holder bound as selected; the select methods clear its highlight directly instead
     * of waiting for a rebind.
     */
    private var selectedHolder: ViewHolder? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(app.main.LayoutIds.catalogItem, parent, false)
        return ViewHolder(view)
    }

    /**
     * Holders are recycled, so every view that one item may show must be set back for the next.
     * That is why the countdown view is hidden before the free check.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        //item文本的处理
        holder.getTitleView().text =
            joinText(
                app.storage2.AppInitializer.getInstance().getLocalizedString(60279),
                item.getEpisodeId()
            )
        //分割线的处理
        if (selectedPosition + 1 == position || position == selectedPosition || position == 0) {
            holder.getDividerView().visibility = View.GONE
        } else {
            holder.getDividerView().visibility = View.VISIBLE
        }
        //选中状态处理
        if (position == selectedPosition) {
            holder.getContentLayout().setSelected(true)
            holder.getTitleView()
                .setTextColor(holder.itemView.context.resources.getColor(ColorResources.selectedTextColor))
            this.selectedHolder = holder
        } else {
            holder.getContentLayout().setSelected(false)
            holder.getTitleView().setTextColor(Color.BLACK)
        }

        holder.getSubtitleView().text = item.getEpisodeId()

        //是否翻译标记
        if (item.getIsTranslated()) {
            holder.getTagView().setSelected(true)
            holder.getTagView()
                .setTextColor(holder.itemView.context.resources.getColor(ColorResources.translatedTagColor))
            holder.getTagView()
                .setText(app.storage2.AppInitializer.getInstance().getLocalizedString(60012))
        } else {
            holder.getTagView().setSelected(false)
            holder.getTagView()
                .setTextColor(holder.itemView.context.resources.getColor(ColorResources.untranslatedTagColor))
            holder.getTagView()
                .setText(app.storage2.AppInitializer.getInstance().getLocalizedString(60013))
        }

        //锁图标的处理
        val unlock = item.getUnlockCondition() == 0 || item.getUnlockCondition() == 1
        if (unlock && !allowAll) {
            holder.getIconView().visibility = View.INVISIBLE
        } else {
            holder.getIconView().visibility = View.VISIBLE
        }
        //显示免费处理
        val unlockedForFree = item.getHasPurchased() || BookCache.getInstance()
            .isBookBought(bookId) || BookCache.getInstance()
            .getUnlockedEpisodeIds(item.getBookId()).contains(item.getEpisodeId())
        // isFree and needPrice exclude each other, because one needs unlockedForFree and the other
        // needs its negation.
        val isFree = unlockedForFree && !(unlock && !allowAll)
        holder.getCountdownView().visibility = View.GONE
        if (isFree) {
            holder.getCountdownView().text =
                app.storage2.AppInitializer.getInstance().getLocalizedString(60299)
            holder.getCountdownView().visibility = View.VISIBLE
            holder.hideDiamond()
            holder.hidePrice()
        }
        //显示钻石处理
        val needPrice = !unlockedForFree && item.getPurchaseInfo() != null && !(unlock && !allowAll)
        var requiredPriceAvaild: Boolean = false
        if (needPrice) {
            val priceIcon =
                "${item.getHost()}${if (item.getPurchaseInfo() != null && item.getPurchaseInfo()?.getCurrencyIcon() != null) item.getPurchaseInfo()?.getCurrencyIcon()?.filePath else null}"
            holder.showDiamond(item.getPurchaseInfo()!!.getPrice(), priceIcon)
            requiredPriceAvaild = true
        } else {
            holder.hideDiamond()
        }
        //处理优惠券
        if (item.getUnlockCouponsInfo().isCouponAvailable() && !unlockedForFree) {
            // This is the time recorded for this episode in the book entry's coupon map, or 0 when
            // there is none; a positive value counts as the coupon being in use. getData() must
            // not be null here.
            val lastClickTime: Long =
                BookCache.getInstance().getOrCreateBookEntry(bookId).getData()!!.getState()
                    .getCouponTimes()[item.getEpisodeId()] ?: 0L
            val couponInUse =
                item.getUnlockCouponsInfo().isInUse() || lastClickTime > 0
            // When the coupon reports itself in use, its own expire time is the deadline;
            // otherwise the recorded map time is. A deadline equal to the current elapsed time
            // counts as expired.
            val lastClickExpiredTime =
                if (item.getUnlockCouponsInfo()
                        .isInUse()
                ) item.getUnlockCouponsInfo()
                    .getExpireTime() else lastClickTime
            val isExpired =
                lastClickExpiredTime <= SessionTimer.getInstance()
                    .getElapsedMillis()
            // An active coupon replaces both price displays with a localized prefix followed by
            // the hours and minutes left. An inactive or expired coupon shows its icon instead.
            if (couponInUse && !isExpired) {
                holder.hideDiamond()
                holder.hidePrice()
                val hours = formatCountdown(countdownFormat, lastClickExpiredTime)
                holder.getCountdownView().text = AppInitializer.getInstance()
                    .getLocalizedString(60301) + hours
                holder.getCountdownView().visibility = View.VISIBLE
            } else {
                holder.showPrice(
                    freeText,
                    item.getUnlockCouponsInfo().getIconUrl(),
                    requiredPriceAvaild
                )
            }
        } else {
            holder.hidePrice()
        }
        holder.itemView.setOnClickListener(null)
        holder.itemView.setOnClickListener { v ->
            onItemClick(position, this, item, v)
        }
    }

    override fun getItemCount(): Int = items.size
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(ViewIds.title)
        private val subtitleView: TextView = itemView.findViewById(ViewIds.subtitle)

        private val iconView: ImageView = itemView.findViewById(ViewIds.icon)

        private val contentLayout: ConstraintLayout = itemView.findViewById(ViewIds.contentLayout)

        private val tagView: TextView = itemView.findViewById(ViewIds.tag)

        private val diamondIcon: ImageView = itemView.findViewById(ViewIds.diamondIcon)
        private val diamondCountView: TextView = itemView.findViewById(ViewIds.diamondCount)
        private val countdownView: TextView = itemView.findViewById(ViewIds.countdown)
        private val dividerView: View = itemView.findViewById(ViewIds.divider)
        private val priceIcon: ImageView = itemView.findViewById(ViewIds.priceIcon)
        private val priceView: TextView = itemView.findViewById(ViewIds.price)
        fun resetSelection() {
            contentLayout.setSelected(false)
            titleView.setTextColor(Color.BLACK)
        }

        fun getDividerView() = dividerView

        fun getIconView() = iconView

        fun getContentLayout() = contentLayout

        fun getSubtitleView() = subtitleView

        fun getTitleView() = titleView
        fun getCountdownView() = countdownView
        fun getTagView() = tagView
        fun hideDiamond() {
            diamondCountView.visibility = View.GONE
            diamondIcon.visibility = View.GONE
        }

        fun hidePrice() {
            priceIcon.visibility = View.GONE
            priceView.visibility = View.GONE
        }

        fun showDiamond(numDiamond: Long, iconUrl: String) {
            diamondCountView.visibility = View.VISIBLE
            diamondIcon.visibility = View.VISIBLE
            diamondCountView.text = "${numDiamond}"
            countdownView.visibility = View.GONE
            ImageLoader.getInstance().loadUrlPlain(diamondIcon, iconUrl)
        }

        /**
         * The coupon icon is always shown. The split text appears only when hasDiamond is true;
         * otherwise its view is removed from the layout.
         */
        fun showPrice(split: String, iconUrl: String, hasDiamond: Boolean) {
            priceIcon.visibility = View.VISIBLE
            if (hasDiamond) {
                priceView.visibility = View.VISIBLE
                priceView.text = split
            } else {
                priceView.visibility = View.GONE
            }
            ImageLoader.getInstance().loadUrlPlain(priceIcon, iconUrl)
        }
    }

    /**
     * Works like selectPosition but also stores the sort mode, which affects only how later taps
     * are reported.
     */
    fun selectPositionAndSort(
        position: Int,
        newSortMode: Int,
        needUpdateItem: Boolean = true
    ) {
        selectedPosition = position
        this.sortMode = newSortMode
        selectedHolder?.let {
            it.resetSelection()
            if ((selectedPosition + 1) <= getItemCount()) {
                if (needUpdateItem) {
                    notifyItemRangeChanged(
                        selectedPosition,
                        2
                    )
                }
            } else {
                if (needUpdateItem)
                    notifyItemChanged(
                        selectedPosition
                    )
            }
        }
    }

    /**
     * The previously bound selected holder is unhighlighted directly. Then the new row and the row
     * after it, whose divider depends on the selection, are refreshed, or only the new row when
     * position + 1 exceeds the item count. Nothing is notified when no holder has been bound as
     * selected yet, or when needUpdateItem is false.
     */
    fun selectPosition(
        newPosition: Int,
        needUpdateItem: Boolean = true
    ) {
        selectedPosition = newPosition
        selectedHolder?.let {
            it.resetSelection()
            if ((selectedPosition + 1) <= getItemCount()) {
                if (needUpdateItem) {
                    notifyItemRangeChanged(
                        selectedPosition,
                        2
                    )
                }
            } else {
                if (needUpdateItem) {
                    notifyItemChanged(
                        selectedPosition
                    )
                }
            }
        }
    }

}
