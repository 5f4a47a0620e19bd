/*
 * Binds a list item that shows a cover, a title, a view count, a chapter label and an update
 * status from a MangaContentRVItemInfo. Cover clicks go to the item's onPicked callback through
 * the click guard. clear resets the cover to a placeholder for reuse.
 */
package app.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import click.ClickGuard
import app.image.ImageLoader
import app.mosaic.MosaicResources
import app.mosaic.ViewIds
import app.storage2.AppInitializer
import com.google.android.material.imageview.ShapeableImageView
import manga.info.MangaContentRVItemInfo

class InfoViewHolder(itemView: View) : ItemViewHolder(itemView) {

    var imageView: ShapeableImageView
    var titleView: TextView
    var iconView: ImageView
    var statusView: TextView
    var detailView: TextView
    var chapterView: TextView

    companion object {

        /**
         * onPicked runs only when ClickGuard does not report a fast click on the view.
         */
        private fun handleClick(itemState: MangaContentRVItemInfo, position: Int, view: View) {
            if (!ClickGuard.isFastClick(view)) {
                itemState.onPicked.invoke(position, itemState)
            }
        }

    }

    init {
        imageView = itemView.findViewById(ViewIds.infoCover)
        titleView = itemView.findViewById(ViewIds.infoTitle)
        iconView = itemView.findViewById(ViewIds.infoIcon)
        statusView = itemView.findViewById(ViewIds.infoStatus)
        detailView = itemView.findViewById(ViewIds.infoDetail)
        chapterView = itemView.findViewById(ViewIds.infoChapter)
    }

    override fun bind(position: Int, itemState: MangaContentRVItemInfo) {
        // Host and path are joined as-is. picParam holds the target width, then height.
        val url = itemState.coverHost + itemState.coverUrl
        val resizeWidth = itemState.picParam.first
        val resizeHeight = itemState.picParam.second

        ImageLoader.loadUrlResized(imageView, url, resizeWidth, resizeHeight)

        titleView.text = itemState.name

        imageView.setOnClickListener {
            handleClick(itemState, position, it)
        }

        detailView.text = itemState.viewCount
        // A localized prefix is joined directly to the chapter value.
        chapterView.text = AppInitializer.getLocalizedString(30433) + itemState.chapter

        statusView.let {
            // An updateStatus of 1 gives one label with the view not selected. Any other value
            // gives another label with the view selected, so a selector background can style the
            // two states differently.
            if (itemState.updateStatus == 1) {
                it.text = AppInitializer.getLocalizedString(30452)
                it.isSelected = false
            } else {
                it.text = AppInitializer.getLocalizedString(30453)
                it.isSelected = true
            }
        }

    }

    /**
     * Hides the icon and blanks the title and image, then shows the placeholder as the background.
     * Other text fields are left to the next bind.
     */
    override fun clear() {
        iconView.visibility = View.GONE
        titleView.text = ""
        imageView.setImageResource(android.R.color.transparent)
        imageView.setBackgroundResource(MosaicResources.placeholder)
    }

}
