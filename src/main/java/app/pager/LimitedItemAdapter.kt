/*
 * Shows at most four content items from a larger backing list, and replaces the whole set at once.
 */
package app.pager

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.LayoutIds
import app.viewholder.InfoViewHolder
import manga.info.MangaContentRVItemInfo

class LimitedItemAdapter : RecyclerView.Adapter<InfoViewHolder>() {

    /*
     * Items list (backing store).
     */
    private val items: MutableList<MangaContentRVItemInfo> = mutableListOf()

    /**
     * Item count, capped at the max visible items.
     */
    override fun getItemCount(): Int = if (items.size > mMaxVisibleItems) mMaxVisibleItems else items.size

    override fun onBindViewHolder(holder: InfoViewHolder, position: Int) {
        items[position]?.let {
            holder.bind(position, it)
        } ?: run {
            holder.clear()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.limitedItem, parent, false)
        return InfoViewHolder(view)
    }

    /**
     * Removes and then inserts instead of signalling a change, and both ranges use the capped
     * count. With ten old items and two new ones, it reports four removed at 0 and then two
     * inserted at 0.
     */
    fun replaceItems(dataSet: List<MangaContentRVItemInfo>) {
        // Read before clearing, since itemCount drops to zero afterwards.
        val oldSize = itemCount
        // Step 1: clear
        if (oldSize != 0) {
            items.clear()
            notifyItemRangeRemoved(0, oldSize)
        }

        // Step 2: insert all
        if (dataSet.isNotEmpty()) {
            items.addAll(dataSet)
            notifyItemRangeInserted(0, itemCount)
        }
    }

    companion object {
        /**
         * Cap used by getItemCount; items past the fourth stay in the list but are never bound.
         */
        const val mMaxVisibleItems: Int = 4
    }
}
