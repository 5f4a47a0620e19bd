/*
 * Shows search top-content items as cover cards with an image and a title, using
 * BaseRecyclerAdapter's createItemViewHolder and bindItem hooks. Each bind also installs a click
 * listener that hands the position and item back to the item's own onPicked callback, so click
 * handling lives on the data rather than in the adapter.
 */
package app.video.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.recycler2.BaseRecyclerAdapter
import app.video.R
import search.model.SearchTopContentBean

class VideoCoverAdapter : BaseRecyclerAdapter<SearchTopContentBean, VideoCoverAdapter.CoverViewHolder>() {

    override fun createItemViewHolder(context: Context, parent: ViewGroup, viewType: Int): CoverViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_video_cover, parent, false)
        return CoverViewHolder(view)
    }

    override fun bindItem(holder: CoverViewHolder, position: Int, item: SearchTopContentBean) {
        // Image and title are read again through getItem(position); a null item or field gives an
        // empty string.
        ImageLoader.loadUrl(holder.coverImage,getItem(position)?.filePath ?: "")
        holder.titleView.text = getItem(position)?.title ?: ""

        holder.itemView.setOnClickListener { onItemClick(item,position,it) }
    }

    inner class CoverViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverImage: ImageView = itemView.findViewById(R.id.iv_top_cover)
        val titleView: TextView = itemView.findViewById(R.id.tv_top_title)
    }

    companion object{

        /**
         * A null onPicked makes the click do nothing.
         */
        private fun onItemClick(item: SearchTopContentBean?, position: Int, view: View) {
            item?.onPicked?.invoke(position, item)
        }
    }
}
