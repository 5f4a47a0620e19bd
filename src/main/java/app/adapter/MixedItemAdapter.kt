/*
 * Holds a growing list of answer items and shows each one as either a text-with-icon row or an
 * image-only row, chosen by the item's type field. Items only enter through appendItems, which
 * adds them at the end and reports just the new range, so existing rows are not rebound.
 * getItemViewType passes the type straight to onCreateViewHolder, and onBindViewHolder picks the
 * bind call by holder class.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.entity.AnswerEntity
import resources.LayoutIds
import resources.ViewIds
import section.adapter.ItemViewHolder

class MixedItemAdapter : RecyclerView.Adapter<ItemViewHolder>() {

    private val items: MutableList<AnswerEntity> = mutableListOf()

    companion object {

    }

    fun appendItems(dataList: List<AnswerEntity>) {
        // The old size is read before adding: with 3 items and 2 new ones, the insert is reported
        // at position 3 with a count of 2.
        val start = items.size
        items.addAll(dataList)
        notifyItemRangeInserted(start, dataList.size)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(LayoutIds.itemTextImage, parent, false)
                TextImageViewHolder(view)
            }

            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(LayoutIds.itemImage, parent, false)
                ImageViewHolder(view)
            }

            else -> object : ItemViewHolder(View(parent.context)) {}
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        if (holder is TextImageViewHolder) {
            holder.bind(items[position])
        }
        if (holder is ImageViewHolder) {
            holder.bind(items[position])
        }
    }

    inner class TextImageViewHolder(itemView: View) : ItemViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(ViewIds.answerText)
        private val iconView: ImageView = itemView.findViewById(ViewIds.answerIcon)

        fun bind(item: AnswerEntity) {
            titleView.text = item.text
            // An img of 0 means there is no image resource, so the icon is hidden instead of set.
            if (item.img != 0) {
                iconView.visibility = View.VISIBLE
                iconView.setImageResource(item.img)
            } else {
                iconView.visibility = View.GONE
            }
        }
    }


    inner class ImageViewHolder(itemView: View) : ItemViewHolder(itemView) {
        private val imageView: ImageView = itemView.findViewById(ViewIds.answerImage)

        fun bind(item: AnswerEntity) {
            if (item.img != 0) {
                imageView.visibility = View.VISIBLE
                imageView.setImageResource(item.img)
            } else {
                imageView.visibility = View.GONE
            }
        }
    }
}
