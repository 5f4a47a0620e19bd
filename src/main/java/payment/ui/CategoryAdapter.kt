/*
 * Shows payment groups as a sectioned list of header, sub-list, empty and retry rows, and tracks
 * one selection as a group plus a position inside that group. appendData loads the rows and
 * collapses later sub-lists, and header clicks then expand or collapse a group. A click in a child
 * list returns through onPaymentItemClick, which sends the old position as a payload to the
 * previously selected row. That row clears its selection without being rebuilt.
 */
package payment.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.BaseListAdapter
import section.adapter.ItemViewHolder
import app.config.LayoutIds
import app.config.ViewIds
import app.diamond.RBDiamondSKUGroupEntity
import app.image.ImageLoader
import app.storage2.AppInitializer
import section.adapter.SectionAdapter

/**
 * 分组列表适配器
 *
 */
class CategoryAdapter : SectionAdapter<RBDiamondSKUGroupEntity, ItemViewHolder>() {

    // 当前选中项在组内的位置
    private var selectedPosition: Int = 0
    // 重试点击事件
    private var retryAction: (() -> Unit)? = null
    // 当前选中数据组的索引
    var selectedGroup = 1

    /**
     * Replaces all items, then hides each type-1 row whose index is above selectedGroup and
     * records it in removedItems under that index. For example, with selectedGroup 1 and rows
     * [header, list, header, list], index 1 stays visible and index 3 is collapsed.
     */
    fun appendData(dataList: List<SectionAdapter.Item<RBDiamondSKUGroupEntity>>) {
        setItems(dataList)
        val dataListSize = dataList.size
        for (i in 0 until dataListSize) {
            val item = dataList[i]
            if (i > selectedGroup && dataList[i].type == 1) {
                // 折叠
                val removed = visibleItems.remove(item)
                if (removed) {
                    removedItems[i] = item
                }
            }
        }
    }

    /**
     * 重试点击事件
     */
    fun setRetryAction(retry: () -> Unit) {
        this.retryAction = retry
    }

    /**
     * Reads from visibleItems, so position counts only rows that are not collapsed.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = visibleItems[position]
        when (holder) {
            is HeaderViewHolder -> {
                holder.titleView.text = item.data.payColumnName
                ImageLoader.instance.loadUrlPlain(holder.icon, item.data.payIconUrl)
                holder.itemView.setOnClickListener {
                    // The collapsed state is read at click time: a collapsed group is expanded and
                    // its icon cleared, and an open group is collapsed and its icon set.
                    val collapsed = isCollapsed(item)
                    if (collapsed) {
                        holder.selectIcon.isSelected = false
                        expandItem(item)
                    } else {
                        holder.selectIcon.isSelected = true
                        collapseItem(item)
                    }
                }
            }
            is SubListViewHolder -> {
                holder.bind(item, selectedGroup, selectedPosition, ::onPaymentItemClick)
            }
            is RetryViewHolder -> {
                holder.bindRetry(::onRetryClick)
            }
        }
    }

    /**
     * A sub-list row updated with a payload only refreshes its selection and keeps its existing
     * PaymentAdapter, which a full bind would replace. The payload is the Int position sent by
     * updateSelectedItem.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>) {
        if (holder is SubListViewHolder && payloads.isNotEmpty()) {
            holder.refreshSelection(payloads[0] as Int)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * View types 0, 1, 2 and 4 map to header, sub-list, empty and retry rows; any other value
     * throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return when (viewType) {
            0 -> {
                HeaderViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.itemSectionHeader, parent, false))
            }
            1 -> {
                SubListViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.itemSectionList, parent, false))
            }
            2 -> {
                EmptyViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.itemSectionEmpty, parent, false))
            }
            4 -> {
                RetryViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.itemSectionRetry, parent, false))
            }
            else -> {
                throw IllegalStateException()
            }
        }
    }

    /**
     * 重试
     */
    private fun onRetryClick() {
        retryAction?.invoke()
    }

    /**
     * group is the clicked row's indexInGroup. When the group or the position differs from the
     * stored pair, the old row is told to clear its selection before the new pair is stored.
     * Clicking the current selection again notifies nothing.
     */
    private fun onPaymentItemClick(group: Int, position: Int) {
        val oldGroup = selectedGroup
        val oldSelectedPosition = selectedPosition
        if(!(oldGroup == group && oldSelectedPosition == position)){
            // 上个数据组
            updateSelectedItem(oldGroup, oldSelectedPosition)
        }
        this.selectedGroup = group
        this.selectedPosition = position
    }

    /**
     * 更新选中项
     */
    private fun updateSelectedItem(group: Int, position: Int): Boolean {
        // A collapsed group has visible index -1, so no row is notified and false is returned.
        getItem(group)?.let {
            val visibleIndex = getVisibleIndex(it)
            if (visibleIndex != -1) {
                notifyItemChanged(visibleIndex, position)
                return true
            }
        }
        return false
    }

    /**
     * 分组标题视图
     */
    class HeaderViewHolder(itemView: View) : ItemViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(ViewIds.icon)
        val selectIcon: ImageView = itemView.findViewById(ViewIds.selectIcon)
        val titleView: TextView = itemView.findViewById(ViewIds.title)
    }

    /**
     * Empty视图
     */
    class EmptyViewHolder(itemView: View) : ItemViewHolder(itemView)

    /**
     * 重试视图
     */
    class RetryViewHolder(itemView: View) : ItemViewHolder(itemView) {
        val retryButton: TextView = itemView.findViewById(ViewIds.retryButton)

        fun bindRetry(onClick: () -> Unit) {
            // The label is looked up from the localized strings on every bind.
            retryButton.text = AppInitializer.instance.getLocalizedString(60212)
            retryButton.setOnClickListener { onClick() }
        }
    }

    class SubListViewHolder(itemView: View) : ItemViewHolder(itemView) {

        private val recyclerView: RecyclerView = itemView.findViewById(ViewIds.recyclerView)
        private var adapter: PaymentAdapter? = null

        /**
         * 绑定组内子列表，组与用户选中组相同时恢复选中位置
         */
        fun bind(
            item: SectionAdapter.Item<RBDiamondSKUGroupEntity>,
            userSelectedGroup: Int,
            userSelectedPosition: Int,
            onClick: (group: Int, position: Int) -> Unit
        ) {
            // Every full bind builds a new PaymentAdapter, using the auto layout if isAutoSelect
            // is set, else the horizontal layout if isSkipCheck is set, else the grid layout.
            val data = item.data
            val itemGroup = item.indexInGroup
            val context = itemView.context
            if (PaymentAdapter.isAutoSelect) {
                adapter = PaymentAdapter(
                    context,
                    LayoutIds.itemPaymentAuto,
                    data.paymentList
                )
            }else if(PaymentAdapter.isSkipCheck){
                adapter = PaymentAdapter(
                    context,
                    LayoutIds.itemPaymentHorizontal,
                    data.paymentList
                )
            }else{
                adapter = PaymentAdapter(
                    context,
                    LayoutIds.itemPaymentGrid,
                    data.paymentList
                )
            }
            adapter?.setOnSelectListener(itemGroup, onClick)
            // Only the selected group's row is enabled and given the position to restore.
            if (userSelectedGroup == itemGroup) {
                adapter?.isEnabled = true
                adapter?.setPendingPosition(userSelectedPosition)
            }

            recyclerView.adapter = adapter
            // The horizontal manager pairs with the horizontal item layout; the auto and grid
            // layouts use a three-column grid.
            recyclerView.layoutManager = if (!PaymentAdapter.isAutoSelect && PaymentAdapter.isSkipCheck) {
                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            }else{
                GridLayoutManager(context, 3)
            }
        }

        /**
         * Clears the child selection and redraws only the previously selected child item, with its
         * position as the payload.
         */
        fun refreshSelection(itemPosition: Int) {
            adapter?.clearSelectedPosition()
            // 刷新该项
            adapter?.notifyItemChanged(itemPosition, itemPosition)
        }
    }
}

/**
 * This private extension returns its receiver, so ImageLoader.instance here is the ImageLoader
 * value it is called on.
 */
private val ImageLoader.instance: ImageLoader get() = this
