/*
 * Keeps a full item list and a visible subset for a RecyclerView, so a row can hide or restore the
 * row right after it. setItems fills both lists with the same Item instances. collapseItem moves
 * the following visible row into removedItems, keyed by the row's full-list position plus one.
 * expandItem puts that row back after the row, and both notify the adapter.
 */
package section.adapter

abstract class SectionAdapter<T, VH : ItemViewHolder> : InflatingAdapter<VH>() {

    /**
     * Row wrapper whose type feeds getItemViewType; rows are matched through indexOf, which uses
     * default instance equality because this is not a data class.
     */
    open class Item<D>(@JvmField val indexInGroup: Int, @JvmField val type: Int, @JvmField val data: D) {
        fun getIndexInGroup() = indexInGroup

        fun getType() = type

        fun getData() = data
    }

    override fun getItemCount(): Int {
        return visibleItems.size
    }

    /**
     * Falls back to the base adapter's default view type when no rows are visible; otherwise uses
     * the row's own type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (visibleItems.isEmpty()) {
            super.getItemViewType(position)
        } else visibleItems[position].type
    }

    val allItems = mutableListOf<Item<T>>()
    @JvmField val visibleItems = mutableListOf<Item<T>>()

    fun getVisibleItems(): MutableList<Item<T>> = visibleItems

    val removedItems = mutableMapOf<Int, Item<T>>()    // key为真实位置，value为数据
    /**
     * 设置数据
     */
    open fun setItems(dataList: List<Item<T>>) {
        // All three are cleared, so removedItems keys from the old list cannot mark rows of the
        // new one as collapsed.
        removedItems.clear()
        visibleItems.clear()
        allItems.clear()
        visibleItems.addAll(dataList)
        allItems.addAll(dataList)
    }

    fun getItem(storePosition: Int): Item<T>? {
        // Null when storePosition lies past the end of allItems.
        return if (allItems.size - 1 < storePosition) null else allItems[storePosition]
    }

    fun expandItem(item: Item<T>): Boolean {
        val position = allItems.indexOf(item)
        val visibleIndex = visibleItems.indexOf(item)
        // The hidden row is keyed one past the row's full-list index and goes back one past its
        // visible index; e.g. for row A at 0 in both lists, B is restored from key 1 into visible
        // slot 1.
        val realPosition = position + 1
        val realVisibleIndex = visibleIndex + 1
        if (position != -1 && removedItems.containsKey(realPosition)) {
            val temp = removedItems.remove(realPosition)
            if (temp != null) {
                visibleItems.add(realVisibleIndex, temp)
            }
            notifyItemInserted(realVisibleIndex)
            return true
        }
        return false
    }

    open fun isCollapsed(item: Item<T>): Boolean {
        val index = allItems.indexOf(item)
        // Uses the same plus-one key that expandItem and collapseItem use.
        return index != -1 && removedItems.containsKey(index + 1)
    }

    fun collapseItem(item: Item<T>): Boolean {
        val index = allItems.indexOf(item)
        val visibleIndex = visibleItems.indexOf(item)
        val realPosition = index + 1
        val realVisibleIndex = visibleIndex + 1
        if (index != -1 && visibleIndex != -1) {
            // Removes the row after item from the visible list, stores it under index + 1 and
            // reports that slot as gone; e.g. collapsing A in [A,B,C] hides B at visible slot 1.
            visibleItems.removeAt(realVisibleIndex)?.let {
                removedItems[realPosition] = it
                notifyItemRemoved(realVisibleIndex)
                return true
            }
        }
        return false
    }

    /**
     * Gives -1 when the row is hidden or unknown.
     */
    fun getVisibleIndex(itemData: Item<T>): Int {
        return visibleItems.indexOf(itemData)
    }
}
