/*
 * Shows settings rows in two layouts chosen by each item's viewType: 2 uses the switch layout, and
 * any other value uses the arrow layout passed as resId. Arrow rows report a tap on the whole row,
 * switch rows report only a change of the switch, and both go to a PositionClickListener built for
 * the bound position. init stores the layout and loads the data before any row is created.
 */
package app.adapter

import resources.R
import app.entity.SettingsItem
import base.BaseListAdapter
import androidx.core.content.ContextCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

class SettingsAdapter(
    context: Context, resId: Int, data: List<SettingsItem>
) : BaseListAdapter<SettingsItem>(context, resId, data) {

    init {
        this.layoutResId = resId
        setItems(data)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ArrowViewHolder) {
            holder.bind(items!![position])
            holder.itemView.setOnClickListener(PositionClickListener(position))
        } else if (holder is SwitchViewHolder) {
            // Switch rows get no listener on the item view; only a change of the switch's checked
            // state reaches the callback.
            holder.bind(items!![position], PositionClickListener(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Type 1 and any unknown type both fall back to the arrow layout.
            1 -> ArrowViewHolder(inflateView(parent, layoutResId))
            2 -> SwitchViewHolder(inflateView(parent, R.layout.settings_item_switch))
            else -> ArrowViewHolder(inflateView(parent, layoutResId))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With an empty list, the base class's type is returned instead of indexing into items.
        if (items.isEmpty()) {
            return super.getItemViewType(position)
        }
        return items[position].viewType
    }

    class ArrowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.title)
        val subtitleView: TextView = itemView.findViewById(R.id.subtitle)
        val iconView: ImageView = itemView.findViewById(R.id.left_icon)

        fun bind(data: SettingsItem) {
            titleView.text = data.title
            subtitleView.text = data.subtitle
            iconView.setImageResource(data.iconResId)
        }
    }

    class SwitchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.title)
        val subtitleView: TextView = itemView.findViewById(R.id.subtitle)
        val switchView: SwitchCompat = itemView.findViewById(R.id.switch_button)

        fun bind(data: SettingsItem, clickCallBack: View.OnClickListener) {
            titleView.text = data.title
            subtitleView.text = data.subtitle
            // The old listener is removed first so that setting isChecked on a recycled switch
            // does not fire the callback of the row it showed before.
            switchView.setOnCheckedChangeListener(null)
            switchView.isChecked = data.isChecked
            // The text color is chosen only at bind time, so a later toggle keeps the old color
            // until the row is bound again.
            if (switchView.isChecked) {
                switchView.setTextColor(
                    ContextCompat.getColor(
                        itemView.context, R.color.color_5B98FF
                    )
                )
            } else {
                switchView.setTextColor(
                    ContextCompat.getColor(
                        itemView.context, R.color.color_B5BCC2
                    )
                )
            }
            // The callback receives the switch view, and the new checked state is not passed
            // along, so the receiver has to read it from the view or the item.
            switchView.setOnCheckedChangeListener { _, _ ->
                (clickCallBack.onClick(switchView))
            }
        }
    }
}
