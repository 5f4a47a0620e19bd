/*
 * Lists a video's episodes as selectable rows with cover, title, id and price badges, and keeps
 * one episode selected. setEpisodes loads the rows and sets the starting selection, and
 * selectEpisode, selectNext and row clicks then move it. The selection is held three ways that
 * must agree: an index, the item, and a weak reference to the holder painted as selected. That
 * reference is used to unpaint the old row directly while only the new row is rebound.
 */
package app.ui.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.storage2.AppInitializer
import app.video.info.VideoDetailEpisodeRVItemInfo
import app.videostate.VideoStateCache
import java.lang.ref.WeakReference
import gardarix.ColorRes
import gardarix.IdRes
import gardarix.LayoutIds

class EpisodeAdapter : RecyclerView.Adapter<EpisodeAdapter.EpisodeViewHolder>() {
    val items = ArrayList<VideoDetailEpisodeRVItemInfo>()
    var videoId = ""
    var isLocked = false
    var selectedPosition = 0
    var selectedItem: VideoDetailEpisodeRVItemInfo? = null
    /**
     * Weak so the adapter does not keep a recycled view alive.
     */
    var selectedHolder: WeakReference<EpisodeViewHolder>? = null

    /**
     * Matches by episodeId; an empty id or no match changes nothing. The new row is painted when
     * notifyItemChanged rebinds it against selectedItem. Unlike selectNext, it does not call
     * onItemSelected.
     */
    fun selectEpisode(idOfEpisode: String) {
        for ((index, item) in items.withIndex()) {
            if (TextUtils.isEmpty(idOfEpisode) || !TextUtils.equals(item.episodeId, idOfEpisode)) {
                continue
            }
            selectedHolder?.get()?.root?.isSelected = false
            selectedHolder?.get()?.title?.setTextColor(Color.BLACK)
            selectedPosition = index
            selectedItem = items[selectedPosition]
            notifyItemChanged(selectedPosition)
            break
        }
    }

    /**
     * Moves forward only while a later item exists: with 5 items and selectedPosition 4 it does
     * nothing. shouldNotify runs the same onItemSelected callback a row click runs.
     */
    fun selectNext(shouldNotify: Boolean = false) {
        if (items.size - 1 > selectedPosition) {
            selectedHolder?.get()?.root?.isSelected = false
            selectedHolder?.get()?.title?.setTextColor(Color.BLACK)
            selectedItem = items[++selectedPosition]
            notifyItemChanged(selectedPosition)
            if (shouldNotify) {
                if (selectedItem != null) {
                    selectedItem!!.onItemSelected.invoke(selectedPosition, selectedItem!!)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        val data = items[position]
        val contentPic = data.host + data.cImgUri
        ImageLoader.loadUrl(holder.contentPic, contentPic, false)
        holder.title.text = data.title
        holder.subtitle.text = data.episodeId
        holder.cover.visibility = View.INVISIBLE
        // Read from the cached state on every bind instead of from the item.
        val isBought = VideoStateCache.instance.getVideoState(videoId).boughtEpisodeIds.contains(data.episodeId)
        // Badges show if the episode needs payment, is billed or is bought. Billed or bought wins
        // and shows the label, so needsPayment alone gives lock plus price.
        if (data.videoBillInfo.needsPayment || data.videoBillInfo.isBilled || isBought) {
            holder.bindPrice(data.videoBillInfo.price, data.videoBillInfo.isBilled || isBought)
        } else {
            holder.hideBadges()
        }
        // Reset first because holders are reused; only the row matching selectedItem's episodeId
        // is repainted and stored in selectedHolder.
        holder.root.isSelected = false
        holder.title.setTextColor(Color.BLACK)
        val episodeId = selectedItem?.episodeId ?: ""
        if (TextUtils.equals(data.episodeId, episodeId)) {
            holder.root.isSelected = true
            holder.title.setTextColor(holder.itemView.context.resources.getColor(ColorRes.selected_text))
            selectedHolder = WeakReference(holder)
        }
        // The listener captures this bind's data, while the position it reports is read at click
        // time from bindingAdapterPosition.
        holder.itemView.setOnClickListener {
            selectedHolder?.get()?.root?.isSelected = false
            selectedHolder?.get()?.title?.setTextColor(Color.BLACK)
            val newHolder = WeakReference(holder)
            selectedHolder = newHolder
            newHolder.get()?.root?.isSelected = true
            holder.title.setTextColor(holder.itemView.context.resources.getColor(ColorRes.selected_text))
            selectedPosition = holder.bindingAdapterPosition
            selectedItem = data
            data.onItemSelected.invoke(holder.bindingAdapterPosition, data)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.item_episode, parent, false)
        return EpisodeViewHolder(view)
    }

    /**
     * Replaces all rows and clamps lastViewingPosition to the last row, so 10 items and position
     * 12 give selectedPosition 9. With no items selectedItem stays null. notifyDataSetChanged
     * rebinds every row, which paints the new selection.
     */
    fun setEpisodes(videoId: String, data: List<VideoDetailEpisodeRVItemInfo>, lastViewingPosition: Int) {
        items.clear()
        items.addAll(data)
        this.videoId = videoId
        val videoDetail = VideoStateCache.instance.getVideoState(this.videoId).videoDetail
        // False when the cache holds no video detail.
        isLocked = videoDetail?.onlyForVip ?: false
        selectedPosition = lastViewingPosition
        selectedItem = null
        if (items.isNotEmpty()) {
            selectedItem = if (selectedPosition < items.size) {
                items[selectedPosition]
            } else {
                selectedPosition = items.size - 1
                items.last()
            }
        }
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class EpisodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover = itemView.findViewById<ImageView>(IdRes.iv_episode_cover)
        val contentPic = itemView.findViewById<ImageView>(IdRes.iv_content_pic)
        val title = itemView.findViewById<TextView>(IdRes.tv_episode_title)
        val subtitle = itemView.findViewById<TextView>(IdRes.tv_episode_id)
        val root = itemView.findViewById<ConstraintLayout>(IdRes.cl_episode_root)
        private val billedLabel = itemView.findViewById<TextView>(IdRes.tv_billed)
        private val lockIcon = itemView.findViewById<ImageView>(IdRes.iv_lock)
        private val priceText = itemView.findViewById<TextView>(IdRes.tv_price)

        fun hideBadges() {
            billedLabel.visibility = View.GONE
            lockIcon.visibility = View.GONE
            priceText.visibility = View.GONE
        }

        /**
         * Each branch sets all three badge views, so a reused holder keeps none from before;
         * billed shows only the localized label.
         */
        fun bindPrice(price: Long, isBilled: Boolean) {
            if (isBilled) {
                lockIcon.visibility = View.GONE
                priceText.visibility = View.GONE
                billedLabel.visibility = View.VISIBLE
                billedLabel.text = AppInitializer.instance.getLocalizedString(60299)
            } else {
                lockIcon.visibility = View.VISIBLE
                priceText.visibility = View.VISIBLE
                billedLabel.visibility = View.GONE
                priceText.text = price.toString()
            }
        }
    }
}
