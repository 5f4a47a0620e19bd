/*
 * Lists the conditions of one category group as titles, colours the one at selectedIndex and hides
 * the arrow on the last entry. Clicks are reported through OnItemClickListener with this adapter
 * passed in, and the owner updates selectedIndex and asks for rebinds.
 */
package app.manga.category

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.res.ColorResources
import app.res.LayoutIds
import app.res.ViewIds
import app.ui.listener.OnItemClickListener
import manga.info.MangaCategoryItemInfo

class CategoryItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	// 分组下的所有子项数据
	val items: MutableList<MangaCategoryItemInfo> = ArrayList()

	// 用来设置哪个子项被选中
	var selectedIndex = 0

	private lateinit var itemClickListener: OnItemClickListener

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		// 设置子项布局
		val view =
			LayoutInflater.from(parent.context).inflate(LayoutIds.itemCategory, parent, false)
		val holder = CategoryItemViewHolder(view)

		// The position is read when the click happens, not when the holder is created, because the
		// same holder is rebound to other rows.
		holder.itemView.setOnClickListener {
			if (this::itemClickListener.isInitialized) {
				itemClickListener.onItemClick(this, view, holder.adapterPosition)
			}
		}

		return holder
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		if (holder is CategoryItemViewHolder) {
			val childItem = items[position]

			holder.titleView.text = childItem.name
			// The colour depends only on selectedIndex, so changing that field shows nothing until
			// the affected rows are rebound.
			if (selectedIndex == position) {
				holder.titleView.setTextColor(
					ContextCompat.getColor(
						holder.itemView.context,
						ColorResources.categorySelected
					)
				)
			} else {
				holder.titleView.setTextColor(
					ContextCompat.getColor(
						holder.itemView.context,
						ColorResources.categoryNormal
					)
				)
			}

			// 设置箭头可见性
			if (itemCount > 0) {
				// With 4 items, positions 0 to 2 show the arrow and position 3 hides it.
				holder.arrowView.visibility =
					if (position == itemCount - 1) View.GONE else View.VISIBLE
			}
		}
	}

	override fun getItemCount() = items.size

	/**
	 * Replaces the list without sending any change notification itself.
	 */
	fun setItems(dataList: List<MangaCategoryItemInfo>) {
		items.clear()
		items.addAll(dataList)
	}

	fun setItemClickListener(listener: OnItemClickListener) {
		itemClickListener = listener
	}

	private class CategoryItemViewHolder constructor(itemView: View) :
		RecyclerView.ViewHolder(itemView) {
		// 漫画分类组件里第 n 个选项
		var titleView: TextView = itemView.findViewById(ViewIds.categoryTitle)

		// 向右箭头，展示第 n 个选项的子类型
		var arrowView: ImageView = itemView.findViewById(ViewIds.categoryArrow)
	}

}
