/*
 * Drives a two-level payment picker: a RecyclerView adapter whose rows are group items of five
 * view types: header (0), nested list (1), empty (2), retry (4) and error (5). Header rows
 * collapse or expand their section through the base adapter. Each nested row builds its own
 * PaymentAdapter and hands it the selected detail and click listener held here. Selection is kept
 * as a detail plus the holder last marked by selectHolder. moveSpecialItemsToRemoved and
 * restoreState split the items between a visible list and a removed map keyed by index, and the
 * three accessors return those same shapes.
 */
package payment.selector

import adapter.BaseListAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.LayoutIds
import app.config.ViewIds
import app.diamond.RBDiamondSKUDetailEntity
import app.diamond.RBDiamondSKUGroupEntity
import app.image.ImageLoader
import app.storage2.AppInitializer
import kotlin.Function3
import section.adapter.ItemViewHolder
import section.adapter.SectionAdapter.Item

class GroupAdapter() : BaseListAdapter<RBDiamondSKUGroupEntity, ItemViewHolder>() {
    /**
     * Passed unchanged into every nested PaymentAdapter at bind time; it receives the tapped
     * detail, its holder and that holder's adapter.
     */
    private var onItemClickListener: Function3<in RBDiamondSKUDetailEntity?, in PaymentAdapter.ItemHolder?, in PaymentAdapter?, Unit>? =
        null
    /**
     * Handed to each nested adapter when it is built so the matching detail can be re-chosen;
     * written by setSelectedData, selectHolder and restoreState.
     */
    private var selectedData: RBDiamondSKUDetailEntity? = null
    /**
     * Remembers the holder selectHolder last marked, so it can be unmarked when another is chosen.
     */
    private var selectedHolder: PaymentAdapter.ItemHolder? = null
    /**
     * Stays null until setRetryAction is called; a retry tap then does nothing.
     */
    private var retryAction: (() -> Unit)? = null

    fun setRetryAction(retry: () -> Unit) {
        this.retryAction = retry
    }

    private fun onMidFailureItemClick() {
        retryAction?.invoke()
    }

    fun setOnItemClickListener(
        onClick: Function3<in RBDiamondSKUDetailEntity?, in PaymentAdapter.ItemHolder?, in PaymentAdapter?, Unit>
    ) {
        this.onItemClickListener = onClick
    }

    val allItemList: List<Item<RBDiamondSKUGroupEntity>>
        get() = this.allItems

    fun getRemovedMap(): MutableMap<Int, Item<RBDiamondSKUGroupEntity>> {
        return this.removedItems
    }

    val visibleItemList: MutableList<Item<RBDiamondSKUGroupEntity>>
        get() = this.visibleItems

    /**
     * Calls setItems first and then scans the full list. An item is moved only if its index is
     * above 1 and its type is 1 or 5. The map key is that item's index in dataList. The item is
     * recorded only if remove actually found it in visibleItems. Example: types [0,1,0,1,5] move
     * indices 3 and 4 and leave the first nested row visible.
     */
    fun moveSpecialItemsToRemoved(dataList: List<Item<RBDiamondSKUGroupEntity>>) {
        this.setItems(dataList)
        for (i in dataList.indices) {
            val item = dataList.get(i)
            // 1: 嵌套列表, 5: 错误提示
            if (i > 1 && (dataList.get(i).type == 1
                        || dataList.get(i).type == 5)
            ) {
                if (this.visibleItems.remove(item)) {
                    removedItems.put(i, item)
                }
            }
        }
    }

    /**
     * Any view type other than 0, 1, 2, 4 or 5, such as 3, throws IllegalStateException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        when (viewType) {
            0 -> {
                val groupView =
                    LayoutInflater.from(parent.getContext()).inflate(LayoutIds.A, parent, false)
                return GroupItemHolder(groupView)
            }

            1 -> {
                val nestedView =
                    LayoutInflater.from(parent.getContext()).inflate(LayoutIds.K, parent, false)
                return NestedListHolder(nestedView)
            }

            4 -> {
                val retryView =
                    LayoutInflater.from(parent.getContext()).inflate(LayoutIds.w, parent, false)
                return RetryHolder(retryView)
            }

            5 -> {
                val errorView =
                    LayoutInflater.from(parent.getContext()).inflate(LayoutIds.m, parent, false)
                return ErrorHolder(errorView)
            }

            2 -> {
                val emptyView =
                    LayoutInflater.from(parent.getContext()).inflate(LayoutIds.v, parent, false)
                return EmptyHolder(emptyView)
            }

            else -> throw IllegalStateException()
        }
    }

    class GroupItemHolder(itemView: View) : ItemViewHolder(itemView) {
        val iconView: ImageView
        val checkIconView: ImageView
        val labelView: TextView

        init {
            iconView = itemView.findViewById<ImageView>(ViewIds.s1)
            checkIconView = itemView.findViewById<ImageView>(ViewIds.t2)
            labelView = itemView.findViewById<TextView>(ViewIds.Z)
        }

        val icon: ImageView
            get() = iconView


        val checkIcon: ImageView
            get() = checkIconView

        val label: TextView
            get() = labelView
    }

    /**
     * Each bind replaces nestedAdapter with a new PaymentAdapter, so refreshItem reaches only the
     * adapter from the latest bind.
     */
    class NestedListHolder(itemView: View) : ItemViewHolder(itemView) {
        private val nestedRecyclerView: RecyclerView
        private var nestedAdapter: PaymentAdapter? = null

        init {
            nestedRecyclerView =
                itemView.findViewById<RecyclerView>(ViewIds.X0)
        }

        /**
         * Both the layout and the layout manager are chosen by the same flag order.
         * autoClickEnabled wins and gives LayoutIds.p with a 3-column grid. pendingAutoSelect
         * alone gives LayoutIds.u with a horizontal list. Neither flag gives LayoutIds.n with a
         * 3-column grid.
         */
        fun bindNested(
            selectedData: RBDiamondSKUDetailEntity?,
            groupData: Item<RBDiamondSKUGroupEntity>,
            callback: Function3<in RBDiamondSKUDetailEntity?, in PaymentAdapter.ItemHolder?, in PaymentAdapter?, Unit>?
        ) {
            val entity = groupData.data // 获取当前项数据
            groupData.indexInGroup

            val context = itemView.context // 获取上下文

            // 初始化 nested adapter
            if (PaymentAdapter.autoClickEnabled) {
                nestedAdapter =
                    PaymentAdapter(context, LayoutIds.p, entity.getPaymentList())
            } else if (PaymentAdapter.pendingAutoSelect) {
                nestedAdapter =
                    PaymentAdapter(context, LayoutIds.u, entity.getPaymentList())
            } else {
                nestedAdapter =
                    PaymentAdapter(context, LayoutIds.n, entity.getPaymentList())
            }
            // The listener and selected item are set before setAdapter, so rows bound on attach
            // already see both.
            nestedAdapter!!.setItemClickListener(callback)
            nestedAdapter!!.setSelectedItem(selectedData)
            nestedRecyclerView.setAdapter(nestedAdapter)

            // 初始化布局管理器
            if (PaymentAdapter.autoClickEnabled) {
                nestedRecyclerView.setLayoutManager(GridLayoutManager(context, 3))
            } else if (PaymentAdapter.pendingAutoSelect) {
                nestedRecyclerView.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
            } else {
                // 默认使用网格布局
                nestedRecyclerView.setLayoutManager(GridLayoutManager(context, 3))
            }
        }

        /**
         * Sends the index as both position and payload. PaymentAdapter's payload bind then only
         * unselects that row; for example, 2 clears row 2 without a full rebind.
         */
        fun refreshItem(itemIndex: Int) {
            nestedAdapter?.notifyItemChanged(itemIndex, itemIndex)
        }
    }

    class ErrorHolder(itemView: View) : ItemViewHolder(itemView) {
        val retryButton: TextView

        init {
            retryButton = itemView.findViewById<TextView>(ViewIds.q2)
        }

        /**
         * Only sets the text; no click listener is attached to this button.
         */
        fun bindMessage() {
            retryButton.setText(AppInitializer.getLocalizedString(60213))
        }
    }

    class RetryHolder(itemView: View) : ItemViewHolder(itemView) {
        val retryButton: TextView

        init {
            retryButton = itemView.findViewById<TextView>(ViewIds.m1)
        }

        /**
         * Replaces any earlier listener on each bind, so a recycled view keeps only the latest
         * callback.
         */
        fun bindRetry(onClick: () -> Unit) {
            retryButton.setText(AppInitializer.getLocalizedString(60212))
            retryButton.setOnClickListener(View.OnClickListener { v: View? -> onClick() })
        }
    }

    /**
     * Has no binding; onBindViewHolder has no branch for it.
     */
    class EmptyHolder(itemView: View) : ItemViewHolder(itemView)

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        /**
         * Position indexes visibleItems, not the full item list, so removed items never bind.
         */
        val item = this.visibleItems.get(position)
        val adapter = this
        if (holder is GroupItemHolder) {
            holder.label.setText(item.data.getPayColumnName())
            // The check icon mirrors isCollapsed. A click flips it and calls expandItem or
            // collapseItem to match.
            holder.checkIcon.setSelected(this.isCollapsed(item))
            ImageLoader.loadUrlPlain(holder.icon, item.data.getPayIconUrl())
            // isCollapsed is read at click time rather than captured at bind, so the toggle
            // follows the current state.
            holder.itemView.setOnClickListener { v ->
                val checkIcon = holder.checkIcon
                if (this.isCollapsed(item)) {
                    checkIcon.setSelected(false)
                    adapter.expandItem(item)
                } else {
                    checkIcon.setSelected(true)
                    adapter.collapseItem(item)
                }
            }
        } else if (holder is NestedListHolder) {
            // Passes the values current at bind time; later changes to selectedData or the
            // listener reach a nested list only when it is rebound.
            holder.bindNested(
                selectedData,
                item,
                onItemClickListener
            )
        } else if (holder is RetryHolder) {
            // The function reference reads retryAction at click time, so calling setRetryAction
            // after binding still takes effect.
            holder.bindRetry(::onMidFailureItemClick)
        } else if (holder is ErrorHolder) {
            holder.bindMessage()
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)

        if (holder is NestedListHolder) {
            // Only the first payload is used, and it must be an Int or the cast throws. Example:
            // notifyItemChanged(pos, 2) refreshes child 2 of that nested row.
            if (payloads.size > 0) {
                val payload = payloads.get(0)
                val childIndex = payload as Int
                holder.refreshItem(childIndex)
            }
        }
    }

    fun restoreState(
        selectedData: RBDiamondSKUDetailEntity?,
        originDataList: List<Item<RBDiamondSKUGroupEntity>>,
        visibleDataList: List<Item<RBDiamondSKUGroupEntity>>,
        removedMap: Map<Int, Item<RBDiamondSKUGroupEntity>>
    ) {
        // setItems runs first so that the clear and refill below replace whatever visible and
        // removed state it left. selectedHolder is not touched here.
        this.setItems(originDataList)
        this.selectedData = selectedData
        this.visibleItems.clear()
        this.removedItems.clear()

        this.visibleItems.addAll(visibleDataList)
        this.removedItems.putAll(removedMap)
    }

    fun setSelectedData(data: RBDiamondSKUDetailEntity?) {
        selectedData = data
    }

    /**
     * The data is recorded even when the early return fires.
     */
    fun selectHolder(
        data: RBDiamondSKUDetailEntity,
        newHolder: PaymentAdapter.ItemHolder,
        adapter: PaymentAdapter
    ) {
        selectedData = data
        // Returns early only when the same holder is already selected, so a repeated tap leaves it
        // selected instead of toggling it.
        if (selectedHolder === newHolder && selectedHolder != null && selectedHolder!!.itemView.isSelected()) return

        if (selectedHolder != null) {
            selectedHolder!!.itemView.setSelected(false)
        }
        newHolder.itemView.setSelected(true)

        selectedHolder = newHolder
    }
}
