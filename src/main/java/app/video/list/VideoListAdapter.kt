/*
 * Renders paged search results as video rows in a RecyclerView through PagingDataAdapter, with
 * DIFF_CALLBACK matching rows by contentId and redrawing them only when equals differs. Each bind
 * resolves the item's host through ConfigApplier, loads the resized preview image, and fills the
 * duration or episode label, title and view-count text. It then wires a click to the item's
 * onPicked callback. Labels and fallbacks are localized strings fetched from AppInitializer by
 * numeric id.
 */
package app.video.list

import androidx.paging.PagingDataAdapter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DiffUtil
import app.config4.ConfigApplier
import app.image.ImageLoader
import app.storage2.AppInitializer
import app.video.R
import search.model.SearchContentItem

class VideoListAdapter : PagingDataAdapter<SearchContentItem, VideoListAdapter.VideoViewHolder>(DIFF_CALLBACK) {


    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        // getItem returns null for placeholders that are not loaded yet, so bind must accept a
        // null item.
        val item = getItem(position)
        holder.bind(position, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_video_list, parent, false)
        return VideoViewHolder(view)
    }


    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val coverImage: ImageView = itemView.findViewById(R.id.iv_cover)
        private val titleView: TextView = itemView.findViewById(R.id.tv_title)
        private val durationView: TextView = itemView.findViewById(R.id.tv_duration)
        private val playIcon: ImageView = itemView.findViewById(R.id.iv_play_icon)
        private val infoView: TextView = itemView.findViewById(R.id.tv_info)

        private fun onClick(item: SearchContentItem?,position: Int,v : View){
            item?.onPicked?.invoke(position, item)
        }

        fun bind(position: Int, item: SearchContentItem?) {
            val hostUrl = ConfigApplier.resolveHost(item ?.host ?: "")
            // A missing imgWHPar sends a 0 by 0 size to the loader.
            val (w,h) = item?.imgWHPar?: Pair(0,0)
            ImageLoader.loadUrlResized(
                coverImage, "$hostUrl${item?.previewFilePath}", w, h)

            // Type 0 shows a label followed by the episode count. Every other type, including a
            // null item, shows the formatted duration.
            if (item?.contentType == 0){
                durationView.text = "${AppInitializer.getLocalizedString(30433)}${item.episodes}"
            }else{
                // Any exception while formatting falls back to a fixed localized text instead of
                // failing the bind.
                durationView.text = try {
                    formatDuration(item?.duration ?: 0)
                }catch (ex : Exception){
                    AppInitializer.getLocalizedString(60330)
                }
            }

            // The title is looked up again by position rather than taken from item.
            titleView.text = this@VideoListAdapter.getItem(position)?.title

            infoView.text = item?.totalBrowser
            playIcon.setImageResource(R.drawable.ic_play_small)
            itemView.setOnClickListener { onClick(item,position, it) }
        }

        /**
        格式化时长：时、分、秒，两位补齐并以分隔符连接
         */
        private fun formatDuration(seconds: Int): String {
            // Zero or negative input returns a fixed localized text before any arithmetic is done.
            if (seconds <= 0)
                return AppInitializer.getLocalizedString(30434)
            val hours = seconds / 3600
            val minutes = (seconds % 3600) / 60
            val remainingSeconds = seconds % 60
            val padPrefix = AppInitializer.getLocalizedString(30436)
            val emptyPart = padPrefix + padPrefix
            val separator = AppInitializer.getLocalizedString(30437)
            // A part below 10 gets padPrefix in front of it, and a zero part becomes two copies of
            // padPrefix. Mixing Int and String makes each if an Any, so toString is needed.
            // Example: 3725 s gives hours 1, minutes 2 and seconds 5, each padded and joined by
            // separator; 45 s gives two empty parts followed by 45.
            val strHours = (if (hours == 0) emptyPart else (if (hours >= 10) hours else padPrefix + hours)).toString()
            val strMinutes = (if (minutes == 0) emptyPart else (if (minutes >= 10) minutes else padPrefix + minutes)).toString()
            val strSeconds = (if (remainingSeconds == 0) emptyPart else (if (remainingSeconds >= 10) remainingSeconds else padPrefix + remainingSeconds)).toString()
            return strHours + separator + strMinutes + separator + strSeconds
        }

    }

    companion object{

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SearchContentItem>() {
            override fun areContentsTheSame(oldItem: SearchContentItem, newItem: SearchContentItem): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: SearchContentItem, newItem: SearchContentItem): Boolean {
                // TextUtils.equals treats two null contentIds as the same item.
                return TextUtils.equals(oldItem.contentId, newItem.contentId)
            }
        }
    }
}
