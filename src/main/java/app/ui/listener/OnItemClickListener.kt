/*
 * Callback through which a RecyclerView item click reports its adapter, view and position.
 */
package app.ui.listener

import android.view.View
import androidx.recyclerview.widget.RecyclerView

interface OnItemClickListener {
    fun onItemClick(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, view: View, position: Int)
}
