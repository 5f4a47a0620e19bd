/*
 * Lists tag names as tappable labels and reports a tap to the callback given at construction, as
 * the row's position and tag name. setItems replaces the list contents. Each holder gets one click
 * listener when it is created, and bind records what the holder currently shows.
 */
package app.video2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import click.ClickGuard
import app.video.info.VideoDetailTagInfo

class SelectionAdapter(onclick: (position: Int, name: String) -> Unit) :
    RecyclerView.Adapter<SelectionAdapter.LabelViewHolder>() {
    private val items = mutableListOf<VideoDetailTagInfo>()

    private var onItemClick = onclick

    class LabelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val labelText: TextView = itemView.findViewById(R.id.tv_label)
        /**
         * Written by bind and read by handleClick at tap time, so a reused holder reports the data
         * it last displayed.
         */
        var boundPosition: Int = 0
        var boundData : String = ""
        fun bind(position: Int, data: String) {
            this.boundPosition = position
            boundData = data
        }
    }
    private fun handleClick(holder: LabelViewHolder, v: View) {
        // Taps that ClickGuard judges too fast are dropped.
        if(ClickGuard.isFastClick(v)){

        }else {
            onItemClick.invoke(holder.boundPosition, holder.boundData)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_subchapters, parent, false)
        val holder = LabelViewHolder(view)
        holder.itemView.setOnClickListener {
            handleClick(holder, it)
        }
        return holder
    }

    override fun onBindViewHolder(holder: LabelViewHolder, position: Int) {
        // A position past the end of the list leaves the holder as it was.
        if (position < items.size) {
            val item = items[position]
            holder.labelText.text = item.tagName
            holder.bind(position, item.tagName)
        }
    }

    override fun getItemCount() = items.size

    fun setItems(data: List<VideoDetailTagInfo>) {
        this.items.clear()
        this.items.addAll(data)
    }


}
