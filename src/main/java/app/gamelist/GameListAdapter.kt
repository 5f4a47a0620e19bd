/*
 * Shows GameState items in a RecyclerView. Each row is inflated from item_game_list and gets its
 * title and tag labels once, when the holder is created. bind then fills in the player count, name
 * and icon for each position. Row clicks go through ClickGuard before reaching the callback given
 * to the constructor, which receives the clicked view and its item.
 */
package app.gamelist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.storage2.AppInitializer
import click.ClickGuard

/**
 * The same callback is handed to every bind call, so each row reports back to it.
 */
class GameListAdapter(
    private var callback: (View, GameState) -> Unit
) : RecyclerView.Adapter<GameListAdapter.GameViewHolder>() {

    /**
     * replaceData changes this list in place; it is never swapped for another instance.
     */
    private var games = mutableListOf<GameState>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_game_list,
            parent,
            false
        )
        // These labels don't depend on the item, so they are set once per holder rather than on
        // every bind.
        return GameItemViewHolder(view).apply {
            titleView.text = AppInitializer.getLocalizedString(60589)
            tagView.text = AppInitializer.getLocalizedString(60590)
        }
    }

    fun replaceData(newData: List<GameState>) {
        // The list is cleared before the copy, so an empty newData leaves the adapter with no
        // rows.
        games.clear()
        // The elements are copied in, so later changes to the newData list itself are not seen
        // here.
        games.addAll(newData)
    }

    override fun getItemCount(): Int = games.size

    override fun onBindViewHolder(holder: GameViewHolder, position: Int) {
        holder.bind(callback, games[position])
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    /**
     * This base bind does nothing, and onCreateViewHolder only ever builds GameItemViewHolder.
     */
    open class GameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        open fun bind(callback: ((View, GameState) -> Unit)?, item: GameState) {

        }
    }

    class GameItemViewHolder(itemView: View) : GameViewHolder(itemView) {

        val playersView = itemView.findViewById<TextView>(R.id.tv_players)
        val titleView = itemView.findViewById<TextView>(R.id.tv_title)
        val nameView = itemView.findViewById<TextView>(R.id.tv_name)
        val tagView = itemView.findViewById<TextView>(R.id.tv_tag)
        val iconView = itemView.findViewById<ImageView>(R.id.iv_icon)

        override fun bind(callback: ((View, GameState) -> Unit)?, item: GameState) {
            playersView.text = item.players.toString()
            nameView.text = item.gameName
            // A null icon URL skips the image load.
            item.gameIconUrl?.let { ImageLoader.loadUrl(iconView, it, true) }
            // The listener is replaced on each bind, so it always holds the item now shown.
            itemView.setOnClickListener { view -> handleClick(callback, item, view) }
        }

        companion object {
            private fun handleClick(callback: ((View, GameState) -> Unit)?, item: GameState, view: View) {
                // A click that ClickGuard flags as too fast is dropped, and a null callback is
                // simply not called.
                if (ClickGuard.isFastClick(view)) return
                callback?.invoke(view, item)
            }
        }
    }
}
