/*
 * Shows ProblemEntity rows as one flat list in which a first-level row may be followed directly by
 * its children; expanding or collapsing inserts or removes those child rows right after the
 * parent. setData builds the first list and already includes the children of entries marked
 * expanded, while addChildItems and removeChildItems change it in place with range notifications.
 * Each entry's type field picks the layout. Clicks are reported by adapter position through the
 * single callback from setOnItemClickListener; the adapter never changes isExpanded itself, so the
 * caller does that and can call refreshItem to redraw the parent's arrow.
 */
package app.adapter

import resources.R
import app.entity.ProblemEntity
import click.ClickGuard
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

/**
 * <p>
 * 多层级可伸缩Item展示列表
 */
class ExpandableItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Flat list whose index is the adapter position of each row, parents and their visible
     * children together.
     */
    private val items = mutableListOf<ProblemEntity>()

    private var onItemClick: ((position: Int) -> Unit)? = null

    /**
     * 局部刷新，用以展开和隐藏item
     */
    fun addChildItems(position: Int, childItem: MutableList<ProblemEntity>) {
        // position is the index the children start at, usually the parent's index plus one; it
        // must lie between 0 and the list size, and every later row shifts down by the number
        // inserted.
        items.addAll(position, childItem)
        notifyItemRangeInserted(position, childItem.size)
    }

    /**
     * Returns the live list rather than a copy, so changing it without a matching notify call
     * leaves RecyclerView out of step.
     */
    fun getItems(): MutableList<ProblemEntity> {
        return items
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FirstLevelViewHolder) {
            holder.bind(items[position])
        }
        if (holder is SecondLevelViewHolder) {
            holder.bind(items[position])
        }
    }

    /**
     * The clicked position is read from adapterPosition when the click happens, so it stays
     * correct after rows are inserted or removed above it. Any view type other than 1 or 2 throws,
     * so every entry's type must be one of these.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemViewHolder: RecyclerView.ViewHolder
        val onClickListener: View.OnClickListener
        when (viewType) {
            FIRST_LEVEL_MENU_TYPE -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.first_level_menu, parent, false)
                val firstLevelViewHolder = FirstLevelViewHolder(inflate)
                itemViewHolder = firstLevelViewHolder
                onClickListener = View.OnClickListener {
                    if (!ClickGuard.isThrottled(it)) {
                        onItemClick?.let { clickResult -> clickResult(firstLevelViewHolder.adapterPosition) }
                    }
                }
            }
            SECOND_LEVEL_MENU_TYPE -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.second_level_menu, parent, false)
                val secondLevelViewHolder = SecondLevelViewHolder(inflate)
                itemViewHolder = secondLevelViewHolder
                onClickListener = View.OnClickListener {
                    if (!ClickGuard.isThrottled(it)) {
                        onItemClick?.let { clickResult -> clickResult(secondLevelViewHolder.adapterPosition) }
                    }
                }
            }
            else -> throw IllegalStateException()
        }
        itemViewHolder.itemView.setOnClickListener(onClickListener)
        return itemViewHolder
    }

    /**
     * 局部刷新，用以展开和隐藏item
     */
    fun removeChildItems(position: Int, childItems: MutableList<ProblemEntity>) {
        // Only the size of childItems is used: that many rows are removed at position, each
        // removal moving the next row into that index. For example, [A, a1, a2, B] with position 1
        // and two children gives [A, B]; the removed rows are not checked against childItems.
        val size = childItems.size
        for (i in 0 until size) {
            items.removeAt(position)
        }
        notifyItemRangeRemoved(position, size)
    }

    fun addItems(position: Int, childItems: MutableList<ProblemEntity>) = addChildItems(position, childItems)

    fun removeItems(position: Int, childItems: MutableList<ProblemEntity>) = removeChildItems(position, childItems)

    /**
     * Rebinds one row, for example a parent whose arrow has to follow a changed isExpanded.
     */
    fun refreshItem(position: Int) = notifyItemChanged(position)

    /**
     * 点击Item事件
     */
    fun setOnItemClickListener(clickResult: (position: Int) -> Unit) {
        this.onItemClick = clickResult
    }

    /**
     * 第一次加载数据列表
     */
    fun setData(dataList: MutableList<ProblemEntity>) {
        // For example, A (expanded, children a1 and a2) and B (collapsed) give [A, a1, a2, B];
        // only one level is added, so the children's own children are not inserted.
        items.clear()
        for (item in dataList) {
            this.items.add(item)
            if (item.isExpanded) {
                this.items.addAll(item.children)
            }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    /**
     * 第一层级UI
     */
    class FirstLevelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The lookups run on the first bind and are cached for later binds of this holder.
         */
        private val titleView = lazy { itemView.findViewById<TextView>(R.id.title) }
        private val arrowView = lazy { itemView.findViewById<ImageView>(R.id.arrow) }

        /**
         * UI设置
         */
        fun bind(data: ProblemEntity) {
            titleView.value.text = data.title
            arrowView.value.isSelected = data.isExpanded
            //是否有子节点，没有的话就设置该view为不可见
            if (data.children.size > 0) {
                arrowView.value.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the arrow's space in the layout for parents
                // without children.
                arrowView.value.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * 第二层级UI
     */
    class SecondLevelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView = lazy { itemView.findViewById<TextView>(R.id.title) }

        fun bind(data: ProblemEntity) {
            titleView.value.text = data.title
        }
    }

    companion object {
        // Item类型：第一层级 / 第二层级
        private const val FIRST_LEVEL_MENU_TYPE = 1
        private const val SECOND_LEVEL_MENU_TYPE = 2
    }
}
