/*
 * Shows a list of MangaMenuInfo entries as icon-and-title rows that the user can tap to toggle on
 * or off. The constructor copies the given list and builds a matching list of selection flags from
 * each item's isSelected. Binding reads both lists by position to choose the icon. A tap flips the
 * stored flag, swaps the icon in place and reports the change through the item's own
 * onItemSelected callback.
 */
package app.interest.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.LayoutIds
import app.ids.ViewIds
import app.manga2.MangaMenuInfo
import click.ClickGuard

class InterestAdapter(
    data: List<MangaMenuInfo>,
) : RecyclerView.Adapter<InterestAdapter.FavorHolder>() {
    private val items = mutableListOf<MangaMenuInfo>()
    /**
     * Index-aligned with items and filled to the same size in init; only the click handler changes
     * it.
     */
    private val selections = mutableListOf<Boolean>()

    init {
        items.addAll(data)
        selections.addAll(items.map { it.isSelected })
    }

    class FavorHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(ViewIds.interestIcon)
        val title: TextView = itemView.findViewById(ViewIds.interestTitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavorHolder {
        val v = LayoutInflater.from(parent.context).inflate(LayoutIds.interestItem, parent, false)
        return FavorHolder(v)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: FavorHolder, position: Int) {
        val c = items[position]
        holder.icon.setImageResource(
            if (selections[position]) c.iconSelectedResId else c.iconUnselectedResId
        )
        holder.title.text = c.desText
        holder.itemView.setOnClickListener {
            // A tap that ClickGuard reports as too fast is dropped before any state changes.
            if(ClickGuard.isFastClick(it)) return@setOnClickListener
            // Toggles the adapter's flag, not the item's isSelected, so an item created selected
            // becomes unselected on its first tap.
            val isSelected = selections[position]
            val newState = !isSelected
            selections[position] = newState
            holder.icon.setImageResource(if (newState) c.iconSelectedResId else c.iconUnselectedResId)
            c.onItemSelected.invoke(c.itemIndexId, newState)
        }
    }
}
