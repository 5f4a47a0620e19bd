/*
 * Shows DiamondRechargeState rows in a recycler-style adapter. setData replaces the held list and
 * refreshes every row. onCreateViewHolder inflates one row layout, and onBindViewHolder hands the
 * item at that position to ViewHolder.bind, which fills an icon and three texts.
 */
package payment.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.config.LayoutIds
import app.config.ViewIds
import app.diamond.DiamondRechargeState
import app.image.ImageLoader
import section.adapter.InflatingAdapter
import section.adapter.ItemViewHolder

class ItemListAdapter : InflatingAdapter<ItemListAdapter.ViewHolder>() {
    private val items: MutableList<DiamondRechargeState>

    init {
        items = ArrayList<DiamondRechargeState>()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A position past the end leaves the holder showing whatever it last bound, rather than
        // throwing.
        if (items.size - 1 < position) {
            return
        }
        holder.bind(items.get(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutId = LayoutIds.itemRechargeRecord
        val inflatedView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false)
        return ViewHolder(inflatedView)
    }

    /**
     * Copies the given items into this adapter's own list, so later changes to the caller's list
     * do not show until setData runs again.
     */
    fun setData(data: List<DiamondRechargeState>) {
        items.clear()
        items.addAll(data)
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ViewHolder(itemView: View) : ItemViewHolder(itemView) {
        private val stateText: TextView
        private val iconImage: ImageView
        private val costText: TextView
        private val timeText: TextView

        init {
            // The views are looked up once per holder and reused on every bind.
            iconImage = itemView.findViewById(ViewIds.stateIcon)
            costText = itemView.findViewById(ViewIds.costText)
            stateText = itemView.findViewById(ViewIds.stateText)
            timeText = itemView.findViewById(ViewIds.timeText)
        }

        fun bind(data: DiamondRechargeState) {
            val imageLoader = ImageLoader

            // The icon loads through ImageLoader; the three texts come straight from the item's
            // getters.
            imageLoader.loadUrlPlain(iconImage, data.getIconUrl())
            costText.setText(data.getCost())
            stateText.setText(data.getRechargeState())
            timeText.setText(data.getTime())
        }
    }
}
