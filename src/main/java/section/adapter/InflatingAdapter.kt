/*
 * Gives RecyclerView adapters a shared helper that inflates an item layout against its parent
 * without attaching it.
 */
package section.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

abstract class InflatingAdapter<T : ItemViewHolder?> : RecyclerView.Adapter<T>() {

    fun inflateView(parent: ViewGroup, viewLayoutResId: Int): View {
        return LayoutInflater.from(parent.context).inflate(viewLayoutResId, parent, false)
    }

}
