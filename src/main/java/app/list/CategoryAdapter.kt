/*
 * Exposes the banner pager's category adapter unchanged under this package.
 */
package app.list

import app.roam.state.RoamCategoryItemState

class CategoryAdapter(listData: List<RoamCategoryItemState>, onCategoryPick: (String) -> Unit) :
    app.bannerpager.CategoryAdapter(listData, onCategoryPick)
