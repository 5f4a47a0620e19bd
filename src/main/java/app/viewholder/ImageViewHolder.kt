/*
 * Binds one list item that shows a cover image. The image click is passed to the item's onPicked
 * callback through a shared click guard.
 */
package app.viewholder

import analytics.EventDispatcher
import android.view.View
import android.widget.TextView
import click.ClickGuard
import app.image.ImageLoader
import app.list.EpisodeAdapter
import app.mosaic.ViewIds
import com.google.android.material.imageview.ShapeableImageView
import manga.info.MangaContentRVItemInfo

class ImageViewHolder(itemView: View) : ItemViewHolder(itemView) {

    var imageView: ShapeableImageView
    var titleView: TextView

    companion object {

        /**
         * Clicks that ClickGuard treats as too fast are dropped.
         */
        private fun handleClick(itemState: MangaContentRVItemInfo, position: Int, view: View) {
            if (!ClickGuard.isFastClick(view)) {
                itemState.onPicked.invoke(position, itemState)
            }
        }

    }

    init {
        titleView = itemView.findViewById(ViewIds.imageTitle)
        imageView = itemView.findViewById(ViewIds.imageCover)
    }

    override fun bind(position: Int, itemState: MangaContentRVItemInfo) {
        super.bind(position, itemState)

        ImageLoader.loadUrl(imageView, itemState.coverUrl)

        // EpisodeAdapter.muted is shared by all holders, so only the first bind while it is false
        // logs a session end.
        if (!EpisodeAdapter.muted) {
            EpisodeAdapter.muted = true
            EventDispatcher.logSessionEnd(itemView.context)
        }

        // The listener is replaced on each bind, so it reports the position and item of the latest
        // bind.
        imageView.setOnClickListener {
            handleClick(itemState, position, it)
        }
    }

}
