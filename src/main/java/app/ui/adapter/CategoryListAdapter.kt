/*
 * Adds no behavior of its own and passes the list and pick callback to CategoryAdapter.
 */
package app.ui.adapter

import app.bannerpager.CategoryAdapter
import app.roam.state.RoamCategoryItemState

class CategoryListAdapter(listData: List<RoamCategoryItemState>, onCategoryPick: (categoryId: String) -> Unit) : CategoryAdapter(listData, onCategoryPick) {
}
