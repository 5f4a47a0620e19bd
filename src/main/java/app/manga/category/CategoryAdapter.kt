/*
 * Shows a vertical list of manga category groups, each with its own nested list of conditions, and
 * keeps one selected condition per group. setCategories loads the groups and starts every group at
 * index 0. A click in a nested list comes through CategoryItemAdapter's listener into this
 * adapter, which updates selectedPositions and reports the choice to OnCategoryItemClickListener.
 * onBindViewHolder copies selectedPositions back into each nested adapter, so that map is the
 * state both levels share.
 */
package app.manga.category

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.LayoutIds
import app.res.ViewIds
import app.ui.listener.OnItemClickListener
import com.galsanex.module_manga.ui.FlowLayoutManager
import manga.info.MangaCategoryInfo
import manga.info.MangaCategoryItemInfo

/**
 * 漫画分类分组
 */
class CategoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	// 漫画分类组信息集合
	private var categories: MutableList<MangaCategoryInfo> = ArrayList()

	// 用来记录第 n 个分组里选中的子项位置
	val selectedPositions: MutableMap<Int, Int> = mutableMapOf()

	/**
	 * Builds a new list on every read from the chosen condition of each recorded group; for
	 * example {0→2, 1→0} yields conditions[2] of group 0 and conditions[0] of group 1.
	 */
	val selectedItems: List<MangaCategoryItemInfo>
			get() {
				val result: MutableList<MangaCategoryItemInfo> = ArrayList()

				for ((key, value) in selectedPositions) {
					result.add(categories[key].conditions[value])
				}
				return result
			}

	private lateinit var categoryItemClickListener: OnCategoryItemClickListener

	fun getCategory(position: Int): MangaCategoryInfo {
		return categories[position]
	}

	fun setCategories(list: List<MangaCategoryInfo>) {
		categories.clear()
		selectedPositions.clear()

		categories.addAll(list)

		// Every group starts with its first condition selected, so selectedItems has one entry per
		// group right after loading.
		for (i in categories.indices) {
			selectedPositions[i] = 0
		}

		notifyDataSetChanged()
	}

	fun setCategoryItemClickListener(listener: OnCategoryItemClickListener) {
		categoryItemClickListener = listener
	}

	/**
	 * Changes the stored selection without calling the click listener; rebinding group id copies
	 * the new index into its nested adapter.
	 */
	fun setSelectedPosition(id: Int, position: Int) {
		selectedPositions[id] = position
		notifyItemChanged(id)
	}

	/**
	 * 创建分组的 ViewHolder，并监听里面子 RecyclerView 的点击
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		// The listener is attached once per holder, when it is created. It reads
		// groupHolder.adapterPosition at click time, so a recycled holder reports the group it
		// currently shows.
		val groupHolder = CategoryGroupViewHolder.create(parent)

		groupHolder.innerAdapter.setItemClickListener(object : OnItemClickListener {
			override fun onItemClick(
				adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
				view: View,
				position: Int
			) {
				// 判断是否有点击处理程序并且正在处理自己的子项类型的适配器
				if (this@CategoryAdapter::categoryItemClickListener.isInitialized && adapter is CategoryItemAdapter) {
					if (position != adapter.selectedIndex) {
						val oldSelectedIndex = adapter.selectedIndex
						adapter.selectedIndex = position

						// 保存到 selectedPositions
						selectedPositions[groupHolder.adapterPosition] = adapter.selectedIndex

						// 通知监听者子项被点击了
						categoryItemClickListener.onCategoryItemSelected(
							groupHolder.adapterPosition,
							adapter.selectedIndex,
							categories[groupHolder.adapterPosition].conditions[adapter.selectedIndex]
						)
						// Both rows are rebound after selectedIndex changes, so the old title
						// returns to the normal colour and the new one takes the selected colour.
						adapter.notifyItemChanged(oldSelectedIndex)
						adapter.notifyItemChanged(adapter.selectedIndex)
					}
				}
			}
		})

		return groupHolder
	}

	override fun getItemCount(): Int = categories.size

	/**
	 * 设置外部子 RecyclerView 里面的内容, position 是分组的位置
	 */
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		if (holder is CategoryGroupViewHolder) {
			val itemAdapter = holder.innerAdapter
			// This is set before bind so the nested rows use this group's stored selection and not
			// the index a recycled holder last held; a group missing from the map falls back to 0.
			itemAdapter.selectedIndex = selectedPositions[position] ?: 0
			holder.bind(position, categories[position])
		}

	}

	private class CategoryGroupViewHolder constructor(itemView: View) :
		RecyclerView.ViewHolder(itemView) {
		// 分组的 recyclerview 子项
		val recyclerView: RecyclerView = itemView.findViewById(ViewIds.categoryRecyclerView)
		val divider: View = itemView.findViewById(ViewIds.categoryDivider)
		val innerAdapter: CategoryItemAdapter by lazy { CategoryItemAdapter() }

		/**
		 * Group 0 gets a flow layout with the divider shown; every later group is one horizontal
		 * row without a divider.
		 */
		fun bind(position: Int, mangaCategoryInfo: MangaCategoryInfo) {
			// 设置 recyclerview 子项属性
			if (position == 0) {
				// 分割线
				divider.visibility = View.VISIBLE

				// 创建流式布局的布局管理器
				recyclerView.layoutManager = FlowLayoutManager()
			} else {
				// 分割线
				divider.visibility = View.GONE

				// 第 n 个分组 横向列表
				recyclerView.layoutManager =
					LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
			}

			// 设置 innerAdapter 添加数据和 recyclerView 的 adapter
			recyclerView.adapter = innerAdapter
			innerAdapter.setItems(mangaCategoryInfo.conditions)
		}

		companion object {
			fun create(parent: ViewGroup): CategoryGroupViewHolder {
				val view =
					LayoutInflater.from(parent.context).inflate(LayoutIds.itemCategoryGroup, parent, false)
				return CategoryGroupViewHolder(view)
			}
		}
	}

	interface OnCategoryItemClickListener {
		fun onCategoryItemSelected(position: Int, selectIndex: Int, childItem: MangaCategoryItemInfo)
	}
}
