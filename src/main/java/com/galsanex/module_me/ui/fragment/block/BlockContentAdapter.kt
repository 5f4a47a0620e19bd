package com.galsanex.module_me.ui.fragment.block

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.galsanex.module_me.R
import userblock.UserBlockContentDto

/**
 * Rows of blocked content: cover, title, block time and an unblock button reporting the row.
 */
class BlockContentAdapter(
    private val onRemove: (Int, UserBlockContentDto) -> Unit
) : RecyclerView.Adapter<BlockContentAdapter.Holder>() {

    val items = mutableListOf<UserBlockContentDto>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_block_content, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        holder.time.text = item.createTime
        Glide.with(holder.cover).load(item.coverUrl).into(holder.cover)
        holder.remove.setOnClickListener {
            val at = holder.bindingAdapterPosition
            if (at != RecyclerView.NO_POSITION) onRemove(at, items[at])
        }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover: ImageView = itemView.findViewById(R.id.iv_block_cover)
        val title: TextView = itemView.findViewById(R.id.tv_block_title)
        val time: TextView = itemView.findViewById(R.id.tv_block_time)
        val remove: TextView = itemView.findViewById(R.id.tv_block_remove)
    }
}
