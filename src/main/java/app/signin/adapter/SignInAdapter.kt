/*
 * Builds a sectioned list of VipSkuGroupEntity items, where each row is chosen by view type: a
 * group header, a nested two-column grid of that group's entries, an empty row or a retry row.
 * Tapping a header expands or collapses its section through the base list adapter. Each grid row
 * owns its own ExtraBonusAdapter. An item tap in a grid flows to onMidItemsClick, which records
 * the selected group and position and has the previously selected grid rebind its old item,
 * passing the old item index as a change payload, so the old selection is cleared.
 */
package app.signin.adapter

import adapter.BaseListAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.LayoutIds
import app.config.ViewIds
import app.storage2.AppInitializer
import app.gardarix.entity.VipSkuGroupEntity
import section.adapter.ItemViewHolder
import section.adapter.SectionAdapter

/**
 * Section adapter with group headers, nested item grids, empty rows and a retry row.
 */

class SignInAdapter(
) : BaseListAdapter<VipSkuGroupEntity, ItemViewHolder>() {


    /**
     * Called from the retry row; retry taps do nothing until setRetryListener sets it.
     */
    private var retryListener: (() -> Unit)? = null
    /**
     * After setItems, each type-1 (grid) item whose list index is greater than selectedGroup is
     * taken out of the visible list and kept in removedItems under that index. E.g. with
     * selectedGroup 1, grid items at indexes 3 and 5 start hidden, while the one at index 1 stays
     * shown. The remove call comes last in the condition, so it is only attempted for such grid
     * items, and an item is recorded only when it was actually visible.
     */
    fun setDataList(dataList: List<SectionAdapter.Item<VipSkuGroupEntity>>) {
        setItems(dataList)
        // 当前选中组之后的 group 设置为隐藏
        dataList.forEachIndexed { index, item ->

            if (index > selectedGroup &&
                dataList[index].getType() == 1 &&
                getVisibleItems().remove(item)
            ) {
                removedItems[index] = item
            }
        }
    }

    fun setRetryListener(retry: () -> Unit) {
        this.retryListener = retry
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
       // View types: 0 header, 1 nested grid, 2 empty row, 4 retry row; any other type, including
       // 3, throws.
       return when (viewType) {
            // Group header
            0 -> {
                val view = LayoutInflater
                    .from(parent.context)
                    .inflate(LayoutIds.itemDayHeader, parent, false)
                DayViewHolder(view)
            }

            // Nested grid of the group's items
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    LayoutIds.itemNestedGrid,
                    parent,
                    false
                )
                NestedGridViewHolder(view)
            }
            // Empty row
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    LayoutIds.itemEmpty,
                    parent,
                    false
                )
                EmptyViewHolder(view)
            }
            // 重试
            4 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    LayoutIds.itemRetry,
                    parent,
                    false
                )
                RetryViewHolder(view)
            }

            else -> throw IllegalStateException()
        }
    }

    /**
     * Lightweight partial bind for the nested grid:
     * When selection changes, only refresh the previously selected item.
     */
    override fun onBindViewHolder(
        holder: ItemViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        super.onBindViewHolder(holder, position, payloads)
        // The payload is the previously selected inner item index posted by rebindGroup; only grid
        // rows use it, handing it to refreshSelection.
        if (holder is NestedGridViewHolder && payloads.isNotEmpty()) {
            val previousListPos = payloads[0] as Int
            holder.refreshSelection(previousListPos)
        }
        // other types ignore payloads
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getVisibleItems()[position]

        when (holder) {
            is DayViewHolder -> {
                holder.titleText.text = item.getData().getPayColumnName()
                holder.iconImage.setImageResource(item.getData().getPayIconResId())
                // The check icon is set only here and not on bind, so it shows this holder's last
                // tap: unselected after expanding, selected after collapsing.
                holder.itemView.setOnClickListener {
                    if (isCollapsed(item)) {
                        holder.checkIcon.isSelected = false
                        expandItem(item)
                    } else {
                        holder.checkIcon.isSelected = true
                        collapseItem(item)
                    }
                }
            }

            is NestedGridViewHolder -> {
                // Passes the current selection so that the grid holding it can replay the selected
                // tap when it binds.
                holder.bind(item, selectedGroup, selectedPosition, ::onMidItemsClick)
            }

            is RetryViewHolder -> {
                // The retry tap goes through onMidFailureItemClick to retryListener, if one is
                // set.
                holder.bindRetry(::onMidFailureItemClick)
            }
        }
    }
    private fun onMidFailureItemClick() {
        retryListener?.invoke()
    }


    class RetryViewHolder(itemView: View) : ItemViewHolder(itemView) {
        private val retryText: TextView = itemView.findViewById(ViewIds.tvRetry)
        fun bindRetry(onClick: () -> Unit) {
            // The retry text comes from a localized string id.
            retryText.text = AppInitializer.getLocalizedString(60212)

            retryText.setOnClickListener {
                onClick()
            }
        }
    }
    /**
     * The selection is kept as a (group, position) pair, defaulting to group 1, position 0;
     * selectedGroup also decides which grid rows setDataList hides.
     */
    private var selectedPosition: Int = 0
    private var selectedGroup: Int = 1
    private fun onMidItemsClick(groupPosition: Int, listPosition: Int) {
        // Example: with selection (1, 0), a tap on entry 2 of group 1 calls rebindGroup(1, 0),
        // which clears entry 0, and then stores (1, 2). Repeating the stored pair, as a replayed
        // click does, skips the rebind.
        if (groupPosition != selectedGroup || listPosition != selectedPosition) {
            rebindGroup(selectedGroup, selectedPosition)
        }
        selectedGroup = groupPosition
        selectedPosition = listPosition
    }

    private fun rebindGroup(groupPosition: Int, listPosition: Int):Boolean {
        // Returns false without notifying when getItem finds nothing at groupPosition or
        // getVisibleIndex reports -1; it returns true only when a change was posted.
        val groupItem = getItem(groupPosition) ?: return false
        val index = getVisibleIndex(groupItem)
        if (index != -1) {
            notifyItemChanged(index, listPosition) // payload = previously selected item index
            return true
        }
        return false
    }

    /**
     * Holds a nested grid RecyclerView with one group's items.
     */
    class NestedGridViewHolder(itemView: View) : ItemViewHolder(itemView){
        private val rvGroup: RecyclerView = itemView.findViewById(ViewIds.rvGroup)
        private var groupAdapter: ExtraBonusAdapter? = null

        fun bind(
            data: SectionAdapter.Item<VipSkuGroupEntity>,
            userSelectedGroup: Int,
            userSelectedPosition: Int,
            onClick: (groupPosition:Int,position:Int) -> Unit
        ) {
            val group = data.getData()
            val groupPosition =  data.getIndexInGroup()
            // A fresh inner adapter is created on every full bind and replaces the one that
            // refreshSelection notifies.
            groupAdapter = ExtraBonusAdapter(
                itemView.context,LayoutIds.itemExtraBonus,group.getPaymentList())
            groupAdapter?.setClickListener(groupPosition,onClick)
            // Only the grid whose group index matches the stored selection gets a pending
            // position. Its inner adapter then clicks that entry while binding, which reselects it
            // and calls onClick with the same pair, so onMidItemsClick rebinds nothing.
            if(userSelectedGroup == groupPosition) {
                groupAdapter?.setEnabled(true)
                groupAdapter?.setPendingPosition(userSelectedPosition)
            }
            rvGroup.adapter = groupAdapter
            // Two columns per row.
            rvGroup.layoutManager = GridLayoutManager(itemView.context, 2)
        }

        fun refreshSelection(itemIndex: Int) {
            // The inner rebind runs BonusViewHolder.bind, which clears that entry's selected
            // flags; before the first bind, groupAdapter is null and nothing happens.
            groupAdapter?.notifyItemChanged(itemIndex)
        }
    }
    class DayViewHolder(itemView: View) : ItemViewHolder(itemView) {
        val iconImage: ImageView = itemView.findViewById(ViewIds.ivDayIcon)
        val checkIcon: ImageView = itemView.findViewById(ViewIds.ivDayCheck)
        val titleText: TextView = itemView.findViewById(ViewIds.tvDayTitle)
    }
    class EmptyViewHolder(itemView: View) : ItemViewHolder(itemView)
}

/**
 * Private readers for the group properties used when binding headers and grids.
 */
private fun VipSkuGroupEntity.getPayColumnName() = payColumnName
private fun VipSkuGroupEntity.getPayIconResId() = payIconResId
private fun VipSkuGroupEntity.getPaymentList() = paymentList
