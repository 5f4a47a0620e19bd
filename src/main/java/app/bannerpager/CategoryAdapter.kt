/*
 * Shows category titles from a copy of the given states. Each row is inflated from
 * DialogDefaults.categoryItem and handed to onItemViewCreated before its holder is built. Binding
 * sets the title and a click listener that passes the row's tabId to onCategoryPick.
 */
package app.bannerpager

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.roam.state.RoamCategoryItemState
import res.DialogDefaults
import res.ViewIds
import section.adapter.InflatingAdapter
import section.adapter.ItemViewHolder

open class CategoryAdapter(
    val listData: List<RoamCategoryItemState>,
    val onCategoryPick: (String) -> Unit
) : InflatingAdapter<CategoryAdapter.CategoryViewHolder>() {
    val items = ArrayList<RoamCategoryItemState>()

    init {
        items.addAll(listData)
    }

    fun clearItems() {
        items.clear()
    }

    /**
     * Empty hook, run on every newly inflated row before its holder is made.
     */
    fun onItemViewCreated(view: View) {}
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CategoryViewHolder {
        val rootView = inflateView(parent, DialogDefaults.categoryItem)
        onItemViewCreated(rootView)
        return CategoryViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(items[position], onCategoryPick)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    open class CategoryViewHolder(rootView: View) : ItemViewHolder(rootView) {
        val titleView: TextView = rootView.findViewById(ViewIds.categoryTitle)
        /**
         * Holds the tabId of the item bound most recently. The listener reads it only when tapped,
         * so a reused holder reports its current item.
         */
        var currentTag = ""
        fun bind(data: RoamCategoryItemState, onCategoryPick: (String) -> Unit) {
            currentTag = data.tabId
            titleView.text = data.title

            titleView.setOnClickListener(null)
            titleView.setOnClickListener {
                onCategoryPick(currentTag)
            }
        }

    }
}
