/*
 * Adapts a list of catalog entries to country rows in a RecyclerView and tracks one selected
 * entry. The selection is kept twice: selectedData holds the entry, and selectedHolder holds the
 * row currently marked selected. A click flows from the holder's listener to onItemClick, and the
 * caller may then call selectItem to move the highlight. Binding clears each row's selected state
 * and restores it only when the row's label matches selectedData.
 */
package app.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.LayoutIds
import app.config.ViewIds
import app.country.CatalogEntry
import app.image.ImageLoader
import click.ClickGuard
import section.adapter.ItemViewHolder

class CountryAdapter : RecyclerView.Adapter<CountryAdapter.CountryHolder>() {
    var items: List<CatalogEntry> = mutableListOf()
    /**
     * Handed to each holder in bindData, so a change here reaches a row only when that row is next
     * bound.
     */
    var onItemClick: ((CatalogEntry, CountryHolder) -> Unit)? = null
    var selectedData: CatalogEntry? = null
    /**
     * Only one row is highlighted at a time; it is null when the selected entry is not on a bound
     * row.
     */
    private var selectedHolder: CountryHolder? = null

    /**
     * Returns the index of the first item whose label equals the target's label, where
     * selectedData takes precedence over queryData. With labels [A, B, C], no selection and query
     * B, the result is 1; a query of D returns 3, which is items.size.
     */
    fun findPositionOf(queryData: CatalogEntry? = null): Int {
        val selected = selectedData
        // With neither a selection nor a query, the result is 0 rather than a search.
        if (selected == null && queryData == null) return 0
        val target = selected ?: queryData
        // Yields the item count when no entry matches.
        return items.indexOfFirst { TextUtils.equals(it.label, target?.label) }
            .takeIf { it >= 0 } ?: items.size
    }

    override fun onBindViewHolder(holder: CountryHolder, position: Int) {
        val catalogEntry = items[position]
        holder.bindData(catalogEntry, onItemClick)
        // A recycled holder may now show a different item, so its stale claim to the highlight is
        // dropped before being re-checked.
        if (selectedHolder == holder) selectedHolder = null
        if (TextUtils.equals(catalogEntry.label, selectedData?.label) && !holder.itemView.isSelected) {
            holder.itemView.isSelected = true
            selectedHolder = holder
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.countryItem, parent, false)
        return CountryHolder(view)
    }

    override fun getItemCount(): Int = items.size

    /**
     * The entry is stored even when newHolder is null, so a later bind of the matching row
     * restores the highlight.
     */
    fun selectItem(data: CatalogEntry, newHolder: CountryHolder?) {
        selectedData = data
        // Selecting the row that is already highlighted leaves the views unchanged.
        if (selectedHolder == newHolder) return
        selectedHolder?.itemView?.isSelected = false
        newHolder?.itemView?.isSelected = true
        selectedHolder = newHolder
    }

    inner class CountryHolder(itemView: View) : ItemViewHolder(itemView) {
        private val icon: ImageView = itemView.findViewById(ViewIds.countryIcon)
        private val label: TextView = itemView.findViewById(ViewIds.countryLabel)
        /**
         * These fields are replaced on every bind, so the click listener set once in init always
         * reports the entry currently shown.
         */
        private var onClick: ((CatalogEntry, CountryHolder) -> Unit)? = null
        private var boundData: CatalogEntry? = null

        init {
            itemView.setOnClickListener { view -> handleClick(view) }
        }

        fun bindData(data: CatalogEntry, innerInvoke: ((CatalogEntry, CountryHolder) -> Unit)?) {
            onClick = innerInvoke
            boundData = data
            // Clears any highlight left from an earlier item; onBindViewHolder sets it again when
            // needed.
            itemView.isSelected = false
            // A non-empty remote icon URL takes priority over the bundled icon resource.
            if (!data.iconUrl.isNullOrEmpty()) {
                ImageLoader.loadUrl(icon, data.iconUrl)
            } else {
                icon.setImageResource(data.iconRes)
            }
            label.text = data.label
        }

        private fun handleClick(view: View) {
            // Clicks that ClickGuard reports as too fast, and clicks on a row that has not been
            // bound yet, are dropped.
            if (ClickGuard.isFastClick(view)) return
            val data = boundData ?: return
            onClick?.invoke(data, this)
        }
    }
}
