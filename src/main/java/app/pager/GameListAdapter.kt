/*
 * Shows game entries in a RecyclerView: each row gets the game name, a localized info line, the
 * player count with a localized suffix, and an icon loaded from its URL. Clicks go through one
 * listener per holder to a debounced handler that runs the item's own callback.
 */
package app.pager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import click.ClickGuard
import app.image.ImageLoader
import app.res.LayoutIds
import app.storage2.AppInitializer
import app.ui.viewholder.ContentViewHolder
import manga.info.MangaGameInfo

class GameListAdapter : RecyclerView.Adapter<ContentViewHolder>() {

    private val items = mutableListOf<MangaGameInfo>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.gameItem, parent, false)
        return ContentViewHolder(view)
    }

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        val item = items[position]
        // The listener is made once per holder and reused across rebinds. It reads adapterPosition
        // at click time, so it reaches the row's current item rather than the one bound first, and
        // skips rows that have no position.
        if (holder.clickListener == null) {
            holder.clickListener = View.OnClickListener { view ->
                val pos = holder.adapterPosition
                if (pos != RecyclerView.NO_POSITION) onItemClick(items[pos], view)
            }
            holder.itemView.setOnClickListener(holder.clickListener)
        }
        holder.title.text = item.gameName
        holder.info.text = AppInitializer.instance.getLocalizedString(60590)
        holder.subtitle.text = item.players.toString().plus(AppInitializer.instance.getLocalizedString(60589))
        // The icon is loaded only when the item has an icon URL.
        item.gameIconUrl?.let { url ->
            ImageLoader.loadUrl(holder.thumbnail, url, true)
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Appends to the end of the list; duplicates are kept.
     */
    fun addItems(dataSet: List<MangaGameInfo>) {
        items.addAll(dataSet)
    }

    companion object {
        private fun onItemClick(data: MangaGameInfo, view: View) {
            // A debounced click is dropped, and an item with no callback does nothing.
            if (ClickGuard.isDebounced(view)) return
            data.callback?.invoke(data)
        }
    }
}
