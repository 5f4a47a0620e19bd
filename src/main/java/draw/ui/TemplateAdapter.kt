/*
 * Binds TemplateEntity items into image cells. Each cell loads the item's itemResId and, when
 * clicked, calls the item's own onItemSelected with its position, so the adapter keeps no
 * selection state.
 */
package draw.ui

import res.IdRes
import res.LayoutRes
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.image.ImageLoader
import app.recycler2.BaseRecyclerAdapter
import section.adapter.ItemViewHolder

class TemplateAdapter constructor() : BaseRecyclerAdapter<TemplateEntity?, TemplateAdapter.TemplateViewHolder>() {

    class TemplateViewHolder(itemView: View) : ItemViewHolder(itemView) {
        val imageView = itemView.findViewById<ImageView>(IdRes.ivTemplateImg)
    }

    override fun bindItem(
        holder: TemplateViewHolder,
        position: Int,
        item: TemplateEntity?
    ) {
        ImageLoader.loadResource(holder.imageView, item?.itemResId!!)
        // The position passed to the callback is the one captured at bind time.
        holder.itemView.setOnClickListener { item.onItemSelected(position, item) }
    }

    override fun createItemViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): TemplateViewHolder {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        val view: View = LayoutInflater.from(parent.context).inflate(LayoutRes.itemTemplate, parent, false)
        return TemplateViewHolder(view)
    }

}
