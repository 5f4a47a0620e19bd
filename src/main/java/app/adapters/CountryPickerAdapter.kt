/*
 * Shows catalog entries with a check mark and keeps the selection in each entry's own selected
 * flag rather than in the adapter. Callers can read the selected index with findSelectedPosition
 * or set the flags from a country with selectCountry. A row click notifies onCountrySelected,
 * makes the clicked entry the only selected one, and then rebinds every row so the check marks
 * follow the flags.
 */
package app.adapters

import adapter.BaseAdapter
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.config.ViewIds
import app.country.CatalogEntry
import app.image.ImageLoader
import section.adapter.ItemViewHolder

class CountryPickerAdapter(context: Context, layoutId: Int, data: MutableList<CatalogEntry>?) :
    BaseAdapter<CatalogEntry, CountryPickerAdapter.PickerHolder>(context, layoutId, data) {

    /**
     * Holds the last index found by findSelectedPosition; it is -1 until an entry has been found
     * selected.
     */
    private var selectedPosition2: Int = -1
    var onCountrySelected: ((CatalogEntry) -> Unit)? = null

    /**
     * Scans every entry, so when several are flagged, the highest index wins. When none are
     * flagged, the previous result is kept.
     */
    fun findSelectedPosition(): Int {
        data.forEachIndexed { index, entry ->
            if (entry.selected) selectedPosition2 = index
        }
        return selectedPosition2
    }

    /**
     * Sets each entry's flag from a label match, so duplicate labels can leave more than one entry
     * selected. No rows are rebound here.
     */
    fun selectCountry(country: CatalogEntry?) {
        data.forEach { entry ->
            entry.selected = TextUtils.equals(entry.label, country?.label)
        }
    }

    override fun onBindViewHolder(holder: PickerHolder, position: Int) {
        val entry = data[position]
        holder.bind(entry)
        // The listener is replaced on each bind so it captures this position's entry.
        holder.itemView.setOnClickListener { view -> handleItemClick(entry, position, view) }
    }

    private fun handleItemClick(entry: CatalogEntry, position: Int, view: View) {
        if (view.isSelected) return
        onCountrySelected?.invoke(entry)
        // Given [A selected, B, C] and a click on C at 2, the search returns 0, so C switches to
        // selected and A is cleared.
        if (findSelectedPosition() != position || !data[position].selected) {
            data[position].selected = !data[position].selected
            for (index in data.indices) {
                if (index != position) data[index].selected = false
            }
            // A full rebind is used because both the old and the new check mark rows have to
            // change.
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickerHolder {
        return PickerHolder(inflateView(parent, layoutResId))
    }

    inner class PickerHolder(itemView: View) : ItemViewHolder(itemView) {
        private val icon: ImageView = itemView.findViewById(ViewIds.pickerIcon)
        private val label: TextView = itemView.findViewById(ViewIds.pickerLabel)
        private val checkIcon: ImageView = itemView.findViewById(ViewIds.checkIcon)

        fun bind(data: CatalogEntry) {
            if (!data.iconUrl.isNullOrEmpty()) {
                ImageLoader.loadUrl(icon, data.iconUrl)
            } else {
                icon.setImageResource(data.iconRes)
            }
            label.text = data.label
            // GONE removes the check from the layout of unselected rows instead of leaving a blank
            // gap.
            checkIcon.visibility = if (data.selected) View.VISIBLE else View.GONE
        }
    }
}
