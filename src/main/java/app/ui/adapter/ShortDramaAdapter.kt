/*
 * Shows a paged list of short videos, each row with a resized cover, name, view count and
 * formatted duration, and passes cover clicks to the item's onPicked callback. Paging supplies the
 * items. Null entries, which PagingDataAdapter returns for placeholders, get an emptied row
 * instead. DIFF_CALLBACK identifies items by contentId and compares the shown fields, and recycled
 * rows release their image through ImageLoader.
 */
package app.ui.adapter

import click.ClickGuard
import androidx.paging.PagingDataAdapter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.logger.Logger
import app.storage2.AppInitializer
import app.video.info.VideoContentRVItemInfo
import com.google.android.material.imageview.ShapeableImageView
import gardarix.Drawables
import gardarix.IdRes
import gardarix.LayoutIds

class ShortDramaAdapter : PagingDataAdapter<VideoContentRVItemInfo, ShortDramaAdapter.ItemViewHolder>(DIFF_CALLBACK) {
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cover: ShapeableImageView = itemView.findViewById(IdRes.iv_cover)
        var title: TextView = itemView.findViewById(IdRes.tv_name)
        var vipIcon: ImageView = itemView.findViewById(IdRes.iv_vip)
        var subtitle: TextView = itemView.findViewById(IdRes.tv_view_count)
        var duration: TextView = itemView.findViewById(IdRes.tv_duration)

        /**
         * The click lambda keeps the bind-time position, so onPicked gets the index the row had
         * when it was bound.
         */
        fun bind(position: Int, itemState: VideoContentRVItemInfo) {
            val coverImage = itemState.coverHost + itemState.coverUri
            val w = itemState.coverWHPair.first
            val h = itemState.coverWHPair.second
            ImageLoader.loadUrlResized(cover, coverImage, w, h)
            title.text = itemState.name
            cover.setOnClickListener {
                if (!ClickGuard.isFastClick(it)) {
                    itemState.onPicked.invoke(position, itemState)
                }
            }
            subtitle.text = itemState.viewCount
            // Any exception from formatting falls back to a fixed localized string rather than
            // leaving the old text.
            try {
                duration.text = formatDuration(itemState.timeSeconds)
            } catch (e: Exception) {
                duration.text = AppInitializer.instance.getLocalizedString(60330)
            }
            vipIcon.visibility = View.GONE
        }

        /**
         * Zero or negative input returns a separate localized string. Otherwise the value is split
         * into hours, minutes and seconds. Each part is written as a doubled pad when zero, pad
         * plus the digit when under 10, or the plain number, and the parts are joined by the
         * localized separator. Example: 3725 gives hours 1, minutes (3725-3600)/60 = 2 and seconds
         * 5, so pad+1, separator, pad+2, separator, pad+5. Hours of 100 or more print in full.
         */
        private fun formatDuration(seconds: Long): String {
            if (seconds <= 0) {
                return AppInitializer.instance.getLocalizedString(30434)
            }
            val hours = seconds / 3600
            val min = (seconds - hours * 3600) / 60
            val sec = seconds - hours * 3600 - min * 60

            val ap = AppInitializer.instance
            val pad = ap.getLocalizedString(30436)
            val doublePad = pad + pad
            val separator = ap.getLocalizedString(30437)

            return "${if (hours == 0L) doublePad else if (hours < 10) "${pad}$hours" else "${hours}"}${separator}" +
                    "${if (min == 0L) doublePad else if (min < 10) "${pad}$min" else "${min}"}${separator}" +
                    "${if (sec == 0L) doublePad else if (sec < 10) "${pad}$sec" else "${sec}"}"
        }

        /**
         * Resets every bound view and drops the click listener so a placeholder row neither shows
         * nor acts on a previous item.
         */
        fun clear() {
            vipIcon.visibility = View.GONE
            title.text = ""
            subtitle.text = ""
            duration.text = ""
            cover.setOnClickListener(null)
            cover.setImageResource(android.R.color.transparent)
            cover.setBackgroundResource(Drawables.cover_placeholder)
        }

        /**
         * Releases the cover's image load; called from onViewRecycled.
         */
        fun recycle() {
            ImageLoader.clear(cover)
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val itemData = getItem(position)
        if (itemData == null) {
            holder.clear()
            return
        }

        holder.bind(position, itemData)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(LayoutIds.item_short_drama, parent, false)

        return ItemViewHolder(view)
    }

    /**
     * Failures while releasing are logged instead of thrown, so recycling goes on.
     */
    override fun onViewRecycled(holder: ItemViewHolder) {
        super.onViewRecycled(holder)
        try {
            holder.recycle()
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    fun reset() {
    }

    companion object {
        val DIFF_CALLBACK: DiffUtil.ItemCallback<VideoContentRVItemInfo> =
            object : DiffUtil.ItemCallback<VideoContentRVItemInfo>() {
                override fun areItemsTheSame(oldItem: VideoContentRVItemInfo, newItem: VideoContentRVItemInfo): Boolean {
                    // Identity is contentId alone; equal ids with differing shown fields are then
                    // caught by areContentsTheSame.
                    return TextUtils.equals(oldItem.contentId, newItem.contentId)
                }

                // Compares the fields the rows show, so an item whose shown fields change but keeps
                // its id is rebound by the diff.
                override fun areContentsTheSame(oldItem: VideoContentRVItemInfo, newItem: VideoContentRVItemInfo): Boolean {
                    return TextUtils.equals(oldItem.contentId, newItem.contentId) &&
                        oldItem.name == newItem.name &&
                        oldItem.viewCount == newItem.viewCount &&
                        oldItem.timeSeconds == newItem.timeSeconds &&
                        oldItem.coverHost == newItem.coverHost &&
                        oldItem.coverUri == newItem.coverUri &&
                        oldItem.coverWHPair == newItem.coverWHPair
                }
            }
    }
}
