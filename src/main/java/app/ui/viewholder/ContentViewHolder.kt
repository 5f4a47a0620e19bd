/*
 * Holds the thumbnail, title, subtitle and info views of a content row, looked up once at
 * creation, plus a clickListener slot that this class never attaches itself.
 */
package app.ui.viewholder

import base.ViewIds
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val thumbnail = itemView.findViewById<ImageView>(ViewIds.iv_thumbnail)
    val title = itemView.findViewById<TextView>(ViewIds.tv_title)
    val subtitle = itemView.findViewById<TextView>(ViewIds.tv_subtitle)
    val info = itemView.findViewById<TextView>(ViewIds.tv_info)
    var clickListener: View.OnClickListener? = null
}
