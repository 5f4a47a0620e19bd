/*
 * Pages video content items into a RecyclerView in which position 0 may be a banner image and
 * every other row is a detail card. getItemViewType picks the type from the item at position 0,
 * and onCreateViewHolder builds the matching holder. onBindViewHolder either binds an item or
 * clears a holder whose item is still null. Each holder passes taps through ClickGuard to the
 * item's onPicked callback, and onViewRecycled lets a holder release its image. The companion
 * flags are shared by every adapter instance, so guideShown, once set by a banner bind, stays set
 * for all of them.
 */
package app.video2

import analytics.EventDispatcher
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import click.ClickGuard
import app.image.ImageLoader
import app.logger.Logger
import app.storage2.AppInitializer
import app.video.info.VideoContentRVItemInfo
import com.google.android.material.imageview.ShapeableImageView

class ItemStateAdapter :
    PagingDataAdapter<VideoContentRVItemInfo, ItemStateAdapter.BaseViewHolder>(diffCallback) {

    companion object {
        var guideShown = false

        var tipShown = false

        /**
         * Derived only from tipShown, which this adapter does not set itself.
         */
        fun hasHeader(): Boolean = tipShown

        private val diffCallback = object : DiffUtil.ItemCallback<VideoContentRVItemInfo>() {
            override fun areItemsTheSame(oldItem: VideoContentRVItemInfo, newItem: VideoContentRVItemInfo): Boolean {
                // Identity is the content id alone, so the diff treats an entry with the same id
                // as the same row and updates or moves it rather than inserting a new one.
                return TextUtils.equals(oldItem.contentId, newItem.contentId)
            }

            // Compares the fields the rows show, so an item whose shown fields change but keeps
            // its id is rebound by the diff.
            override fun areContentsTheSame(oldItem: VideoContentRVItemInfo, newItem: VideoContentRVItemInfo): Boolean {
                return TextUtils.equals(oldItem.contentId, newItem.contentId) &&
                    oldItem.name == newItem.name &&
                    oldItem.viewCount == newItem.viewCount &&
                    oldItem.only4Vip == newItem.only4Vip &&
                    oldItem.timeSeconds == newItem.timeSeconds &&
                    oldItem.coverHost == newItem.coverHost &&
                    oldItem.coverUri == newItem.coverUri &&
                    oldItem.coverWHPair == newItem.coverWHPair
            }

        }

    }

    fun refreshItems() {

    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // getItem can return null while a placeholder stands in for an unloaded item, so the
        // holder is cleared instead of keeping the last item it showed.
        val itemState = getItem(position)
        if(itemState == null) {
            holder.clear()
        }else {
            holder.bind(position, itemState)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // viewType 0 inflates the banner layout; every other value gets the detail card.
        val holder = when(viewType){
            0 -> {
                ImageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_content_rec_banner,
                    parent,
                    false)
                )

            }
            else -> {
                DetailViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_content,
                    parent,
                    false)
                )
            }
        }
        return holder
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        // Errors from releasing the holder's image are logged, so recycling still completes.
        try {
            holder.recycle()
        }catch(e: Exception){
            Logger.logException(e)
        }

    }

    // Only the first position can be the banner entry, recognised by its content id
    override fun getItemViewType(position: Int): Int {
        when(position) {
            0 -> {
                val content = getItem(position)?.contentId ?: ""
                // A row is a banner only when its contentId equals this localized string; anything
                // else at position 0 gets type 1.
                if(TextUtils.equals(AppInitializer.getLocalizedString(30487), content)) {
                    return 0
                }
            }
        }
        return 1
    }


    /**
     * Detail card showing a cover thumbnail, title, view count text and formatted duration, plus a
     * check icon shown only for only4Vip items.
     */
    class DetailViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val thumbnail: ShapeableImageView = itemView.findViewById(R.id.iv_thumbnail)
        private val titleText: TextView = itemView.findViewById(R.id.tv_title)
        private val checkIcon: ImageView = itemView.findViewById(R.id.iv_check)
        private val subtitleText: TextView = itemView.findViewById(R.id.tv_subtitle)
        private val durationText: TextView = itemView.findViewById(R.id.tv_duration)

        private fun onItemClick(itemState: VideoContentRVItemInfo,position: Int, view: View){
            if(ClickGuard.isFastClick(view)) {

            }else {
                itemState.onPicked.invoke(position, itemState)
            }
        }

        /**
         * The cover URL is host plus path, loaded at the item's own width and height. Only the
         * thumbnail takes taps, not the whole row, and its listener captures this bind's position.
         */
        override fun bind(position: Int, itemState: VideoContentRVItemInfo) {
            val uri = itemState.coverHost + itemState.coverUri
            val width = itemState.coverWHPair.first
            val height = itemState.coverWHPair.second
            ImageLoader.loadUrlResized(thumbnail, uri, width, height)
            titleText.text = itemState.name
            thumbnail.setOnClickListener{ onItemClick(itemState, position, it) }
            subtitleText.text = itemState.viewCount
            // If formatDuration throws, a fixed localized string is shown rather than leaving the
            // previous row's text.
            try {
                val dur = formatDuration(itemState.timeSeconds)
                durationText.text = dur
            }catch (e: Exception) {
                durationText.text = AppInitializer.getLocalizedString(60330)
            }
            checkIcon.visibility = if(itemState.only4Vip) View.VISIBLE else View.GONE
        }

        /**
         * Puts the card back to an empty placeholder: blank texts, no tap handler, and a
         * transparent image over the load_pic_bkg background.
         */
        override fun clear() {
            checkIcon.visibility = View.GONE
            titleText.text = ""
            subtitleText.text = ""
            durationText.text = ""
            thumbnail.setOnClickListener(null)
            thumbnail.setImageResource(android.R.color.transparent)
            thumbnail.setBackgroundResource(R.drawable.load_pic_bkg)
        }

        override fun recycle() {
            ImageLoader.clear(thumbnail)
        }

        // Joins hours, minutes and seconds with the separator; zero parts use the doubled prefix
        private fun formatDuration(seconds: Long): String {
            // Zero or negative lengths return a single localized string instead of a time.
            if (seconds <= 0) {
                return AppInitializer.getLocalizedString(30434)
            }

            // For 3725 this gives hours 1, minutes 2 and secs 5. Each part under 10 is written as
            // the prefix then the digit, a zero part as the prefix twice, and a part of 10 or more
            // as the plain number.
            val hours = seconds / 3600
            val minutes = (seconds - hours * 3600) / 60
            val secs = seconds - hours * 3600 - minutes * 60
            val suffix = AppInitializer.getLocalizedString(30437)
            val prefix = AppInitializer.getLocalizedString(30436)
            return "${if(hours == 0L) prefix + prefix else if(hours >= 10) hours else prefix + hours}$suffix${if(minutes == 0L) prefix + prefix else if(minutes >= 10) minutes else prefix + minutes}$suffix${if(secs == 0L) prefix + prefix else if(secs >= 10) secs else prefix + secs}"
        }
    }

    /**
     * Banner row: one image loaded from coverUri without the host, tappable like the detail card.
     */
    class ImageViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val image: ShapeableImageView = itemView.findViewById(R.id.iv_image)
        private fun onImageClick(itemState: VideoContentRVItemInfo, position: Int, view: View) {
            if(ClickGuard.isFastClick(view)) {

            }else {
                itemState.onPicked.invoke(position, itemState)
            }
        }
        override fun bind(position: Int, itemState: VideoContentRVItemInfo) {
            super.bind(position, itemState)
            ImageLoader.loadUrlDefault(image, itemState.coverUri)
            // guideShown is shared by every instance, so the session-end event is logged on the
            // first banner bind only, for as long as the flag stays set.
            if(!guideShown){
                guideShown = true

                EventDispatcher.logSessionEnd(itemView.context)
            }
            image.setOnClickListener {
                onImageClick(itemState, position, it)
            }
        }
    }

    /**
     * Empty defaults, so each subclass overrides only what it needs; ImageViewHolder keeps the
     * empty clear and recycle.
     */
    open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        open fun bind(position: Int, itemState: VideoContentRVItemInfo) {

        }

        open fun clear() {

        }

        open fun recycle() {

        }

    }
}
