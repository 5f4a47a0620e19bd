package app.recycler2

import android.animation.Animator
import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import animation.AnimatorProvider
import animation.FloatAnimator
import app.recycler.makeFullSpan
import app.ui.state.StateViewHolder

/**
 * 项目自带的 RecyclerView.Adapter。
 * 可减少原始 Adapter 使用缓存 ViewHolder 的麻烦。
 */
abstract class BaseRecyclerAdapter<T, VH : RecyclerView.ViewHolder>(items: List<T> = emptyList()) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Keyed by view id; null means none registered.
     */
    private var clickListeners: SparseArray<OnItemClickListener<T>>? = null
    private var longClickListeners: SparseArray<OnItemLongClickListener<T>>? = null
    private var holderListeners: List<HolderListener>? = null
    private var recyclerView: RecyclerView? = null
    private var items: List<T> = items

    /**
     * 没有item的时候是否展示自定义view
     */
    protected var emptyViewEnabled = false
    /**
     * 没有item的时候展示的自定义view
     */
    protected var emptyView: View? = null
    /**
     * item添加的是否显示动画
     */
    protected var animationEnabled = false
    /**
     * item的动画只显示一次 默认 true
     */
    protected var animateOnlyOnce: Boolean = true
    /**
     * item的动画效果 默认 [FloatAnimator]
     */
    protected var itemAnimator: AnimatorProvider? = null

    /**
     * Starts at -1 so that position 0 counts as not yet animated; submitList resets it.
     */
    private var lastAnimatedPosition: Int = -1

    /**
     * 判断是否显示空view
     */
    fun displayEmptyView(list: List<T> = getItems()): Boolean {
        // The empty view shows only when it is set, enabled and the list is empty.
        return if (emptyView != null && emptyViewEnabled) {
            list.isEmpty()
        } else false
    }

    /**
     * Provide items count for current collection
     * @param items current items
     * @return items count
     */
    protected open fun countItems(items: List<T>): Int {
        return items.size
    }

    /**
     * Provide items type for current collection
     * @param position adapter position
     * @param list current items
     * @return Adapter item type
     */
    protected open fun getItemType(position: Int, list: List<T>): Int {
        return 0
    }

    /**
     * Current items
     * @return current items
     */
    protected open fun getItems(): List<T> {
        return items
    }

    /**
     * Replace current items
     * @param new new items
     */
    protected open fun setItems(new: List<T>) {
        items = new
    }

    /**
     * Return item at position
     * @param position item position
     * @return item or null if it not exists
     */
    protected fun getItem(position: Int): T {
        // An out-of-range position yields null instead of throwing.
        return getItems().getOrNull(position) as T
    }

    /**
     * Checks, that view type is full span useage
     * @param itemType view type
     * @return true, if item should take in all the full span
     */
    protected open fun isFullSpanType(itemType: Int): Boolean {
        return false
    }

    /**
     * Create new view holder
     * @param context context from owner [parent]
     * @param parent parent view group
     * @param viewType viewType
     * @return new instance of [VH]
     */
    abstract fun createItemViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): VH

    /**
     * Bind item to holder
     * @param holder current holder
     * @param position item position
     * @param item item
     */
    abstract fun bindItem(holder: VH, position: Int, item: T)

    /**
     * Bind item to holder
     * @param holder current holder
     * @param position item position
     * @param item item
     * @param payloads payloads data
     */
    protected open fun bindItemWithPayloads(
        holder: VH,
        position: Int,
        item: T,
        payloads: List<Any>
    ) {
        bindItem(holder, position, item)
    }

    /**
     * You should bind your view holder with specific adapter feature
     * Binding click listeners
     * @param viewHolder current holder
     * @param viewType current view type
     */
    protected open fun bindClickListeners(viewHolder: VH, viewType: Int) {
        // Listeners are attached once, when the holder is created; ids missing from this item's
        // layout are skipped.
        clickListeners?.run {
            for (i in 0 until size()) {
                val id = keyAt(i)
                viewHolder.itemView.findViewById<View>(id)?.setOnClickListener { view ->
                    handleItemClick(viewHolder, this@BaseRecyclerAdapter, view)
                }
            }
        }

        longClickListeners?.run {
            for (i in 0 until size()) {
                val id = keyAt(i)
                viewHolder.itemView.findViewById<View>(id)?.setOnLongClickListener { view ->
                    handleItemLongClick(viewHolder, this@BaseRecyclerAdapter, view)
                }
            }
        }
    }

    /**
     * Ids equal positions, so they change when items move.
     */
    override fun getItemId(position: Int) = position.toLong()

    final override fun getItemCount(): Int {
        // The empty state counts as one row.
        return if (displayEmptyView()) 1 else countItems(getItems())
    }

    final override fun getItemViewType(position: Int): Int {
        // view type of the empty view
        if (displayEmptyView()) {
            // Must not clash with any type from getItemType; onCreateViewHolder checks the same
            // constant.
            return 268436821
        }
        return getItemType(position, getItems())
    }

    final override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        if (viewType == 268436821) {
            // The empty holder gets no click listeners.
            return StateViewHolder(parent, emptyView)
        }
        return createItemViewHolder(parent.context, parent, viewType).apply {
            bindClickListeners(this, viewType)
        }
    }

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is StateViewHolder) {
            return
        }
        bindItem(holder as VH, position, getItem(position))
    }

    final override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full rebind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        if (holder is StateViewHolder) {
            // Re-sets the view, so a replaced emptyView appears without a new holder.
            holder.setStateView(emptyView)
            return
        }
        val item = getItem(position)
        bindItemWithPayloads(holder as VH, position, item, payloads)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Full-span and empty holders are never animated.
        if (holder is StateViewHolder || isFullSpanType(getItemViewType(holder.adapterPosition))) {
            holder.makeFullSpan()
        } else {
            animateItem(holder)
        }
        // Runs for every holder, the empty one included, after span and animation handling.
        holderListeners?.forEach { it.onViewAttached(holder) }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        holderListeners?.forEach { it.onViewDetached(holder) }
    }

    /**
     * Submit list to this adapter
     * @param list new input items
     */
    open fun submitList(list: List<T>?) {
        val new = list ?: emptyList()
        // A new list animates again from the top.
        lastAnimatedPosition = -1

        // Read the old state before setItems, because displayEmptyView reads the current items.
        val oldEmpty = displayEmptyView()
        val newEmpty = displayEmptyView(new)

        if (oldEmpty && !newEmpty) {
            setItems(new)
            // Remove the single empty row, then insert the new items.
            notifyItemRemoved(0)
            notifyItemRangeInserted(0, new.size)
        } else if (newEmpty && !oldEmpty) {
            // Must notify with the old size before the items are replaced.
            notifyItemRangeRemoved(0, getItems().size)
            setItems(new)
            notifyItemInserted(0)
        } else if (oldEmpty && newEmpty) {
            setItems(new)
            // The empty row stays where it is; only the items are swapped.
            notifyItemRangeChanged(0, 0)
        } else {
            setItems(new)
            // Both lists have rows, so everything is refreshed with no diffing.
            notifyDataSetChanged()
        }
    }

    /**
     * Dispatch click event to click listener
     * @param v view
     * @param position position
     */
    protected open fun dispatchItemClick(v: View, position: Int) {
        // The listener is chosen by the clicked view's id.
        clickListeners?.get(v.id)?.onItemClick(this, v, position)
    }

    /**
     * Dispatch long click event to long click listener
     * @param v view
     * @param position position
     */
    protected open fun dispatchItemLongClick(v: View, position: Int): Boolean {
        // With no listener for this id, the long click is not consumed.
        return longClickListeners?.get(v.id)?.onItemLongClick(this, v, position) ?: false
    }

    /**
     * item入场动画
     */
    protected fun animateItem(holder: RecyclerView.ViewHolder) {
        // With animateOnlyOnce, scrolling through 0 to 5 animates each row, but returning to 3
        // does not, since 3 is not above 5.
        if (animationEnabled && (!animateOnlyOnce || holder.layoutPosition > lastAnimatedPosition)) {
            // Falls back to FloatAnimator when none is set.
            val providers = itemAnimator ?: FloatAnimator()
            startAnimation(
                providers.createAnimator(holder.itemView),
                holder
            )
            lastAnimatedPosition = holder.layoutPosition;
        }
    }

    protected open fun startAnimation(anim: Animator, holder: RecyclerView.ViewHolder) {
        // Override to keep or adjust the animator; by default it is only started.
        anim.start()
    }

    /**
     * item长按事件
     */
    interface OnItemLongClickListener<T> {
        /**
         * @param adapter 当前adapter
         * @param view 触发长按事件的view
         * @param position item position
         * @return 事件是否被消费
         */
        fun onItemLongClick(adapter: BaseRecyclerAdapter<T, *>, view: View, position: Int): Boolean
    }

    /**
     * item点击事件
     */
    interface OnItemClickListener<T> {
        /**
         * @param adapter 当前adapter
         * @param view 触发点击事件的view
         * @param position item position
         */
        fun onItemClick(adapter: BaseRecyclerAdapter<T, *>, view: View, position: Int)
    }

    interface HolderListener {
        fun onViewAttached(holder: RecyclerView.ViewHolder)
        fun onViewDetached(holder: RecyclerView.ViewHolder)
    }

    companion object {
        private fun <T, VH : RecyclerView.ViewHolder> handleItemClick(
            holder: VH,
            adapter: BaseRecyclerAdapter<T, *>,
            view: View
        ) {
            // The position is read at click time, so it follows moves made after binding.
            val currentPosition = holder.adapterPosition

            // Clicks on a holder with no adapter position, such as one being removed, are dropped.
            if (currentPosition == RecyclerView.NO_POSITION) return

            adapter.dispatchItemClick(view, currentPosition)
        }

        private fun <T, VH : RecyclerView.ViewHolder> handleItemLongClick(
            holder: VH,
            adapter: BaseRecyclerAdapter<T, *>,
            view: View
        ): Boolean {
            val currentPosition = holder.adapterPosition

            if (currentPosition == RecyclerView.NO_POSITION) return false

            return adapter.dispatchItemLongClick(view, currentPosition)
        }
    }
}
