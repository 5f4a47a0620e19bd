/*
 * Shows paged exchange records. Each row gets a fixed default icon, the product name, the
 * exchanged points and the exchange time formatted with a localized pattern. The diff callback
 * decides which rows are the same item and which need rebinding when a new page list is submitted.
 */
package goods

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.config.DrawableRes
import app.config.LayoutIds
import app.config.ViewIds
import app.storage2.AppInitializer
import app.util.DateUtil
import points.state.MelnoVikExchangeRecordsState

class SummaryAdapter : PagingDataAdapter<MelnoVikExchangeRecordsState, SummaryAdapter.SummaryViewHolder>(DIFF_CALLBACK) {
    override fun onBindViewHolder(holder: SummaryViewHolder, position: Int) {
        var record = getItem(position)

        // Paging's getItem returns null for placeholders, and such rows are left unbound.
        if (record != null) {
            holder.icon.setImageResource(DrawableRes.DEFAULT_ICON)
            holder.title.text = record.pointProductName
            holder.count.text = record.exchangePoints.toString()
            // The date pattern comes from AppInitializer's localized string lookup and is applied
            // to exchangeTimeMills.
            holder.subtitle.text = DateUtil.format(AppInitializer.getLocalizedString(30482), record.exchangeTimeMills)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SummaryViewHolder {
        return SummaryViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.RECORD_ITEM, parent, false))
    }

    class SummaryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView
        val subtitle: TextView
        val count: TextView
        val icon: ImageView

        init {
            title = itemView.findViewById<TextView>(ViewIds.RECORD_NAME)
            subtitle = itemView.findViewById<TextView>(ViewIds.RECORD_TIME)
            count = itemView.findViewById<TextView>(ViewIds.RECORD_POINTS)
            icon = itemView.findViewById<ImageView>(ViewIds.RECORD_ICON)
        }
    }

    companion object {
        /**
         * A single shared callback instance serves every adapter instance.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<MelnoVikExchangeRecordsState> = object : DiffUtil.ItemCallback<MelnoVikExchangeRecordsState>() {
            override fun areItemsTheSame(oldItem: MelnoVikExchangeRecordsState, newItem: MelnoVikExchangeRecordsState): Boolean {
                // Identity is the product id alone, and TextUtils.equals treats two nulls as
                // equal. Two exchanges of the same product at different times therefore count as
                // one item whose contents changed.
                return TextUtils.equals(newItem.pointProductId, oldItem.pointProductId)
            }

            override fun areContentsTheSame(oldItem: MelnoVikExchangeRecordsState, newItem: MelnoVikExchangeRecordsState): Boolean {
                // Contents are judged by the whole record, so changes to name, points or time are
                // compared.
                return oldItem == newItem
            }
        }
    }
}
