package com.galsanex.bizlibrary.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import res.DialogDefaults
import res.ViewIds

/**
 * A horizontal row of referenced contents (cover and title). A tap reports the item and its
 * position to the adapter's ItemListener.
 */
class PORefContentView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface ItemData {
        val id: String
        val title: String
        val coverUrl: String
    }

    fun interface ItemListener {
        fun onItemClick(position: Int, data: ItemData?)
    }

    open class RefItem(override val id: String, override val title: String, override val coverUrl: String) : ItemData {
        override fun equals(other: Any?): Boolean =
            other is RefItem && id == other.id && title == other.title && coverUrl == other.coverUrl

        override fun hashCode(): Int = (id.hashCode() * 31 + title.hashCode()) * 31 + coverUrl.hashCode()
    }

    class RefAdapter : RecyclerView.Adapter<RefAdapter.RefHolder>() {
        private var items: List<ItemData> = emptyList()
        private var listener: ItemListener? = null

        fun setData(data: List<ItemData>?) {
            items = data ?: emptyList()
        }

        fun setItemListener(listener: ItemListener?) {
            this.listener = listener
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RefHolder =
            RefHolder(LayoutInflater.from(parent.context).inflate(DialogDefaults.itemRefContent, parent, false))

        override fun onBindViewHolder(holder: RefHolder, position: Int) {
            val item = items[position]
            holder.title.text = item.title
            ImageLoader.loadUrl(holder.cover, item.coverUrl)
            holder.itemView.setOnClickListener { listener?.onItemClick(position, item) }
        }

        class RefHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val cover: ImageView = itemView.findViewById(ViewIds.ivRefCover)
            val title: TextView = itemView.findViewById(ViewIds.tvRefTitle)
        }
    }

    val defaultAdapter = RefAdapter()
    private val list: RecyclerView

    init {
        LayoutInflater.from(context).inflate(DialogDefaults.layoutRefContent, this, true)
        list = findViewById(ViewIds.rvRefContent)
        list.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        list.adapter = defaultAdapter
    }

    /** Shows the adapter's current data. */
    fun refresh() {
        defaultAdapter.notifyDataSetChanged()
    }
}
