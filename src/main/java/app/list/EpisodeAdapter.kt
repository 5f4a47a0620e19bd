/*
 * Pages manga content items into a RecyclerView with two holder kinds. The first item gets an
 * image holder when its contentId equals a localized lookup string; every other item gets an info
 * holder. Diffing keys items on contentId and rebinds them when any other field differs. Items not
 * yet loaded arrive as null and clear their holder. The companion flags are shared by every
 * adapter instance.
 */
package app.list

import androidx.paging.PagingDataAdapter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.storage2.AppInitializer
import app.viewholder.ImageViewHolder
import app.viewholder.InfoViewHolder
import app.viewholder.ItemViewHolder
import manga.info.MangaContentRVItemInfo
import res.LayoutIds

class EpisodeAdapter :
    PagingDataAdapter<MangaContentRVItemInfo, ItemViewHolder>(diffCallback) {

    private var imgCount = 0

    companion object {
        /**
         * Static, so one value is seen by every adapter; hasHeader only reports it.
         */
        var expanded: Boolean = false

        var muted: Boolean = false

        fun hasHeader(): Boolean = expanded

        private val diffCallback = object :
            DiffUtil.ItemCallback<MangaContentRVItemInfo>() {


            override fun areItemsTheSame(
                oldItem: MangaContentRVItemInfo,
                newItem: MangaContentRVItemInfo,
            ): Boolean {
                // TextUtils.equals treats two null ids as the same item.
                return TextUtils.equals(oldItem.contentId, newItem.contentId)
            }


            // Compares the whole item, so an item whose other fields change under the same id is
            // rebound.
            override fun areContentsTheSame(
                oldItem: MangaContentRVItemInfo,
                newItem: MangaContentRVItemInfo,
            ): Boolean {
                return oldItem == newItem            }

        }
    }


    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Null is a paging placeholder for a row not loaded yet; clearing the holder stops it
        // showing a recycled item's content.
        val item: MangaContentRVItemInfo? = getItem(position)
        if (item == null) {
            holder.clear()
        } else {
            holder.bind(position, item)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val holder: ItemViewHolder
        // View type 0 comes only from getItemViewType's match on the first row; every other type
        // inflates the info layout.
        if (viewType != 0) {
            val infoView = LayoutInflater.from(parent.context).inflate(LayoutIds.infoItem, parent, false)
            imgCount++
            holder = InfoViewHolder(infoView)
        } else {
            val imgView = LayoutInflater.from(parent.context).inflate(LayoutIds.imageItem, parent, false)
            imgCount++
            holder = ImageViewHolder(imgView)
        }
        return holder
    }

    // Only the first item can use view type 0, and only when its id matches the lookup value
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            // A missing first item falls back to an empty id, so the comparison still runs instead
            // of failing on null.
            val item: MangaContentRVItemInfo? = getItem(position)
            val itemId = item?.contentId ?: ""
            val titleId = AppInitializer.instance.getLocalizedString(30487)
            if (TextUtils.equals(titleId, itemId)) {
                return 0
            }
        }
        return 1

    }



    fun clear() {

    }
}
