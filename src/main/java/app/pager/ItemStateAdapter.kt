/*
 * Binds nullable content items into a grid cell showing cover, name, view count, chapter label and
 * update status, through the base adapter's bindItem and createItemViewHolder hooks. A null item
 * resets the cell to its placeholder state. A cover tap passes through a click debounce and then
 * to the item's onPicked with its position.
 */
package app.pager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import click.ClickGuard
import app.image.ImageLoader
import app.recycler2.BaseRecyclerAdapter
import app.res.LayoutIds
import app.res.MosaicResources
import app.res.ViewIds
import app.storage2.AppInitializer
import app.viewholder.ItemViewHolder
import com.google.android.material.imageview.ShapeableImageView
import manga.info.MangaContentRVItemInfo

class ItemStateAdapter : BaseRecyclerAdapter<MangaContentRVItemInfo?, ItemStateAdapter.ItemStateViewHolder>() {

    override fun bindItem(
        holder: ItemStateViewHolder,
        position: Int,
        item: MangaContentRVItemInfo?
    ) {
        item?.let {
            holder.bind(position, item)
        } ?: kotlin.run {
            holder.clear()
        }
    }

    override fun createItemViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ItemStateViewHolder {
        val view = LayoutInflater.from(context).inflate(LayoutIds.itemState, parent, false)
        return ItemStateViewHolder(view)
    }

    inner class ItemStateViewHolder(itemView: View) : ItemViewHolder(itemView) {

        override fun bind(position: Int, itemState: MangaContentRVItemInfo) {
            // The cover URL is host and path joined as is. The first and second values of picParam
            // become the resize width and height, truncated to whole numbers.
            val picUrl = itemState.coverHost + itemState.coverUrl
            val width = itemState.picParam.first.toInt()
            val height = itemState.picParam.second.toInt()
            ImageLoader.loadUrlResized(cover, picUrl, width, height)
            title.text = itemState.name

            // This listener is set on every bind, so the closure carries the position and item of
            // the latest bind.
            cover.setOnClickListener { view ->
                onItemClick(itemState, position, view)
            }

            subtitle.text = itemState.viewCount
            // The chapter label is a localized prefix followed by the chapter value.
            countLabel.text = AppInitializer.instance.getLocalizedString(30433).plus(itemState.chapter)
            // Only an updateStatus of 1 takes the first branch, with the label unselected. Any
            // other value, such as 0 or 2, gets the second text and a selected label.
            if (itemState.updateStatus == 1) {
                statusLabel.text = AppInitializer.instance.getLocalizedString(30452)
                statusLabel.isSelected = false
            } else {
                statusLabel.text = AppInitializer.instance.getLocalizedString(30453)
                statusLabel.isSelected = true
            }
        }

        override fun clear() {
            badge.visibility = View.GONE
            title.text = ""
            // Clears the image to transparent and shows the placeholder as background, so the cell
            // does not keep the previous item's cover.
            cover.setImageResource(android.R.color.transparent)
            cover.setBackgroundResource(MosaicResources.placeholder)
        }

        private fun onItemClick(itemState: MangaContentRVItemInfo, position: Int, view: View) {
            if (ClickGuard.isDebounced(view)) return
            itemState.onPicked(position, itemState)
        }

        /**
         * Views.
         */
        val cover: ShapeableImageView = itemView.findViewById(ViewIds.cover)
        /**
         * Each view is looked up once, when the holder is built, and reused on every bind and
         * clear.
         */
        val title: TextView = itemView.findViewById(ViewIds.title)
        val badge: ImageView = itemView.findViewById(ViewIds.badge)
        val statusLabel: TextView = itemView.findViewById(ViewIds.statusLabel)
        val subtitle: TextView = itemView.findViewById(ViewIds.subtitle)
        val countLabel: TextView = itemView.findViewById(ViewIds.countLabel)
    }
}
