/*
 * Passes the category list and pick callback straight to CategoryAdapter and adds no behaviour of
 * its own.
 */
package app.video2

import app.bannerpager.CategoryAdapter
import app.roam.state.RoamCategoryItemState

class VideoCategoryAdapter(
    listData: MutableList<RoamCategoryItemState>,
    onCategoryPick: (category: String) -> Unit
) : CategoryAdapter(listData, onCategoryPick)
