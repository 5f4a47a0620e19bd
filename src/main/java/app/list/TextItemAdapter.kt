/*
 * Shows tag names as a flat list of text rows and reports taps as a position plus tag name. Each
 * holder stores what it was last bound to, so the single click listener set at creation reads
 * current values rather than the values present when it was made. setData only swaps the backing
 * list, so a refresh has to come from the caller.
 */
package app.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.manga.info.MangaBookTagInfo
import click.ClickGuard
import res.LayoutIds
import res.ViewIds

class TextItemAdapter(val onclick: (position: Int, tag: String) -> Unit) :
    RecyclerView.Adapter<TextItemAdapter.TextViewHolder>() {

    private val items = mutableListOf<MangaBookTagInfo>()

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        val item = items[position]
        holder.textView.setText(item.tagName)
        // Stores the position and tag that the click listener in onCreateViewHolder reads later.
        holder.bind(position, item.tagName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.textItem, parent, false)
        val holder = TextViewHolder(itemView)
        // 需要自己绑定事件
        holder.itemView.setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                // 重复点击事件不处理
                return@setOnClickListener
            }
            // Reads holder fields on each tap, so a recycled holder reports its latest binding.
            onclick(holder.bindPosition, holder.tag)
        }
        return holder
    }

    override fun getItemCount(): Int = items.size

    class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(ViewIds.itemText)
        /**
         * Stays 0 and empty until the first bind.
         */
        var bindPosition: Int = 0
        var tag: String = ""

        fun bind(position: Int, tag: String) {
            this.bindPosition = position
            this.tag = tag
        }
    }

    fun setData(newData: List<MangaBookTagInfo>) {
        items.clear()
        items.addAll(newData)
    }
}
