/*
 * Backs a manga list whose rows are images, a loading row or a state footer, chosen by each item's
 * viewType. setData replaces the whole list. appendData adds a page, and first removes the current
 * last row when that row is not LOADING. getItemViewType decides which holder onCreateViewHolder
 * inflates, and onBindViewHolder passes the item to that holder's bind. createdViewCount counts
 * the holders inflated for every view type.
 */
package app.manga.category

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.LayoutIds
import app.ui.viewholder.StateViewHolder
import app.viewholder.ImageViewHolder
import app.viewholder.InfoViewHolder
import app.viewholder.ItemViewHolder
import manga.info.MangaContentRVItemInfo

/**
 * 漫画分类之后的漫画列表 adapter
 */
class MangaAdapter() : RecyclerView.Adapter<ItemViewHolder>() {
    val items: MutableList<MangaContentRVItemInfo> = ArrayList()

    // 创建的 ViewHolder 数量
    var createdViewCount = 0

    /**
     * The clear condition holds for any size, so every call empties the list and refreshes it in
     * full before the new rows are inserted from position 0.
     */
    fun setData(dataSet: List<MangaContentRVItemInfo>) {
        // 清空原有数据
        if (itemCount == 0 || itemCount - 1 >= 0) {
            items.clear()
            notifyDataSetChanged()
        }

        // 添加数据
        if (dataSet.isNotEmpty()) {
            items.addAll(dataSet)
            notifyItemRangeInserted(0, itemCount)
        }
    }

    fun appendData(dataSet: List<MangaContentRVItemInfo>) {
        // Index of the current last row, or 0 for an empty list; it is used only when the list is
        // not empty.
        val curPos: Int = if (itemCount == 0) {
            0
        } else {
            // 不为空时从最后一项的位置开始
            itemCount - 1
        }

        // 追加的数据不为空
        if (dataSet.isNotEmpty()) {
            if (items.size > 0) {
                val lastElement = items.lastOrNull()

                // 最后一项不是 LOADING 类型时移除该项
                if (lastElement?.viewType != LOADING) {
                    // For example, with 5 items whose last one is an IMAGE, index 4 is removed
                    // before the new page is added; a LOADING last row is kept.
                    items.removeAt(curPos)
                    notifyItemRemoved(curPos)
                }
            }

            // The new rows start where the list now ends. For example, 5 items, with the last
            // removed and 3 appended, insert 3 rows from position 4.
            val insertPos = itemCount
            items.addAll(dataSet)
            notifyItemRangeInserted(insertPos, dataSet.size)
        }
    }

    fun reset() {
    }

    /**
     * 当呈现的列表的视图项应该被回收利用来显示不同的内容时被调用。 onCreateViewHolder(ViewGroup, int)
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // 获得当前位置的漫画内容数据项
        val item = items[position]

        if (item == null) {
            holder.clear()
        } else {
            holder.bind(position, item)
        }
    }

    /**
     * 设置各种类型的 ViewType
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Any viewType other than IMAGE and LOADING gets a state footer, and the type value is
        // passed to updateState.
        val itemViewHolder = when (viewType) {
            IMAGE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(LayoutIds.itemImage, parent, false)
                createdViewCount++

                // 设置为一个图像加载布局
                ImageViewHolder(
                    view
                )
            }
            LOADING -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(LayoutIds.itemLoading, parent, false)
                createdViewCount++

                // 设置为底部的加载布局
                InfoViewHolder(
                    view
                )
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(LayoutIds.itemStateFooter, parent, false)
                createdViewCount++

                StateViewHolder(view).apply {
                    // 设置 viewType
                    updateState(viewType)
                }
            }
        }

        return itemViewHolder
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * 获取对应项的 ViewType
     */
    override fun getItemViewType(position: Int): Int {
        // 是否为空
        if (items.isEmpty()) {
            return LOADING
        }

        // 默认值为 LOADING
        var type = LOADING

        val item = items[position]

        // 第一条或最后一条返回数据的 ViewType
        if (position == 0 || position == itemCount - 1) {
            type = item.viewType
        }

        return type
    }

    companion object {
        // ViewType
        const val IMAGE = 0
        const val LOADING = 1
    }
}
