/*
 * Callback that receives the clicked row view and its adapter position.
 */
package app.ui.list

import android.view.View

interface OnItemClickListener {
    fun onItemClick(view: View, position: Int)
}
