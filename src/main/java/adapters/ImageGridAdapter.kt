/*
 * Displays a grid of image Uris, loading each thumbnail with Glide and putting the click listener
 * on a separate action image in each row. The adapter keeps its own mutable list in uris; binding
 * reads from that list and getUris returns that same list, so edits made through it change what
 * later binds show.
 */
package adapters

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import base.BaseListAdapter
import com.bumptech.glide.Glide
import resources.ViewIds
import section.adapter.ItemViewHolder

class ImageGridAdapter(context: Context, layoutResId: Int, data: List<Uri>) : BaseListAdapter<Uri>(context, layoutResId, data){
    private var uris:MutableList<Uri> = arrayListOf()
    fun getUris() :MutableList<Uri>{
        return this.uris
    }

    init {
        setContext(context)
        setLayoutResId(layoutResId)
        // toMutableList makes a copy, so later changes to the caller's list do not reach the grid.
        this.uris = data.toMutableList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView = inflate(parent, getLayoutResId())
        return ImageViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val imageVH = holder as ImageViewHolder
        imageVH.bindImage(this.uris[position])
        // Only the action icon, not the whole row, reports the click for this position.
        imageVH.getAction().setOnClickListener(ItemClickListener(position))
    }

    class ImageViewHolder : ItemViewHolder {
        private val thumbnail:ImageView
        private val action:ImageView

        constructor(itemView: View) : super(itemView){
            this.thumbnail = itemView.findViewById(ViewIds.imageThumbnail)
            this.action = itemView.findViewById(ViewIds.imageAction)
        }
        fun bindImage(data: Uri) {
            Glide.with(this.thumbnail)
                .load(data)
                .into(this.thumbnail)
        }

        fun getAction(): ImageView{
            return this.action
        }

    }
}
