/*
 * Binds content items to info rows inflated from the info item layout. The backing list is public,
 * so callers can read or change it directly.
 */
package app.pager

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.LayoutIds
import app.viewholder.InfoViewHolder
import manga.info.MangaContentRVItemInfo

class ItemListAdapter : RecyclerView.Adapter<InfoViewHolder>() {

    override fun getItemCount(): Int = items.size

    val items: MutableList<MangaContentRVItemInfo> = mutableListOf()

    /**
     * Binding and clearing are delegated to InfoViewHolder, which gets the row position along with
     * the item.
     */
    override fun onBindViewHolder(holder: InfoViewHolder, position: Int) {
        items[position]?.let {
            holder.bind(position, it)
        } ?: kotlin.run {
            holder.clear()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.infoItem, parent, false)
        return InfoViewHolder(view)
    }

    /**
     * Appends the given items after the existing ones.
     */
    fun addItems(dataSet: List<MangaContentRVItemInfo>) {
        items.addAll(dataSet)
    }
}
