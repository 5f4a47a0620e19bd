/*
 * Shows a list of conditions as rows with a checked or unchecked icon that flips on tap. Each tap
 * updates the item's isSelect flag, checks again whether every item is selected and redraws only
 * that row. It then calls at most one of the two optional callbacks, so callers learn after every
 * tap whether the list is now fully selected.
 */
package app.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.entity.ConditionEntity
import base.BaseListAdapter
import resources.StringIds
import resources.ViewIds
import section.adapter.ItemViewHolder

internal class ToggleListAdapter(context: Context, resId: Int, data: List<ConditionEntity>) : BaseListAdapter<ConditionEntity>(
    context,
    resId,
    data
) {
    /**
     * Updated only in onItemToggle, so isAllSelected returns false before the first tap even if
     * every item starts selected.
     */
    private var allSelected = false
    private var onAllSelected: (() -> Unit)? = null
    private var onNotAllSelected: (() -> Unit)? = null

    init {
        initContext(context)
        initLayoutResId(resId)
        initData(data)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        (holder as ToggleViewHolder).bind(data[position])
        holder.itemView.setOnClickListener {
            onItemToggle(position, it)
        }
    }

    private fun onItemToggle(position: Int, it: View) {
        data[position].isSelect = !data[position].isSelect
        allSelected = data.all { it.isSelect }
        notifyItemChanged(position)

        // A callback runs on every tap, not only when the all-selected state changes; an unset
        // callback is skipped.
        if (allSelected) {
            onAllSelected?.invoke()
        } else {
            onNotAllSelected?.invoke()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ToggleViewHolder(inflate(parent, layoutResId))
    }

    inner class ToggleViewHolder(itemView: View) : ItemViewHolder(itemView) {
        private val iconView: ImageView = itemView.findViewById(ViewIds.conditionIcon)
        private val labelView: TextView = itemView.findViewById(ViewIds.conditionText)

        fun bind(data: ConditionEntity) {
            iconView.setImageResource(
                if (data.isSelect) StringIds.checkedIcon else StringIds.uncheckedIcon
            )
            labelView.text = data.conditionStr
        }
    }

    fun setOnAllSelectedListener(listener: () -> Unit) {
        onAllSelected = listener
    }

    fun setOnNotAllSelectedListener(listener: () -> Unit) {
        onNotAllSelected = listener
    }

    fun isAllSelected(): Boolean {
        return allSelected
    }
}
