/*
 * Lists tag names as rows and reports the clicked row's position and name through onItemClick,
 * dropping clicks that ClickGuard.isFastClick reports.
 */
package app.ui.adapter

import click.ClickGuard
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.video.info.VideoDetailTagInfo
import gardarix.IdRes
import gardarix.LayoutIds

class OptionListAdapter(var onItemClick: (position: Int, data: String) -> Unit) : RecyclerView.Adapter<OptionListAdapter.OptionViewHolder>() {
    class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Updated on each bind so the single listener set at creation reports the row's current
         * values.
         */
        var itemPosition: Int = 0
        var data: String = ""
        val nameText: TextView = itemView.findViewById(IdRes.tv_option_name)

        fun bind(position: Int, data: String) {
            this.itemPosition = position
            this.data = data
        }
    }

    val items: MutableList<VideoDetailTagInfo> = ArrayList()

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        // A row past the end of the list keeps whatever it last showed.
        if (position >= items.size) {
            return
        }
        val itemData = items[position]
        holder.nameText.text = itemData.tagName
        holder.bind(position, itemData.tagName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(LayoutIds.item_option, parent, false)
        val optionViewHolder = OptionViewHolder(view)
        // Set once per holder rather than per bind; it reads the holder's fields, not a captured
        // item.
        optionViewHolder.itemView.setOnClickListener {
            if (!ClickGuard.isFastClick(it)) {
                onItemClick.invoke(optionViewHolder.itemPosition, optionViewHolder.data)
            }
        }
        return optionViewHolder
    }

    fun setItems(data: List<VideoDetailTagInfo>) {
        items.clear()
        items.addAll(data)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
