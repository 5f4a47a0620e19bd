/*
 * Shows a paged list of comic purchase records in the shared purchase-record item layout, with the
 * value column showing either a localized whole-purchase text or the purchased episode count. A
 * click re-reads the holder's position, skips unloaded items and asks the PickerHost module to
 * request from the activity with the comic's comicId and a list holding 8. Items are identified by
 * comicId for diffing.
 */
package app.purchase

import androidx.paging.PagingDataAdapter
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.entity.ComicPurchaseRecordEntity
import app.image.ImageLoader
import app.storage2.AppInitializer
import module.ModuleManager
import picker.PickerHost
import resources.LayoutIds
import resources.ViewIds
import section.adapter.ItemViewHolder

class PurchaseRecordAdapter(var context: Context) : PagingDataAdapter<ComicPurchaseRecordEntity, PurchaseRecordAdapter.PurchaseRecordViewHolder>(DIFF_CALLBACK) {
 
 
    override fun onBindViewHolder(holder: PurchaseRecordViewHolder, position: Int) {
            // The item must be loaded here, since !! throws on a null placeholder.
            holder.bind(getItem(position)!!)
            // The listener reads the holder's current position at click time, and the click looks
            // the item up at that index.
            holder.itemView.setOnClickListener {
                val currentPosition = holder.bindingAdapterPosition
                // The null check keeps onItemClick's !! from firing on an item that is no longer
                // loaded at click time.
                if (currentPosition != RecyclerView.NO_POSITION && getItem(currentPosition) != null) onItemClick(currentPosition)
 
        }
    }
 
   /**
    * Relies on the caller having checked getItem(position) for null; the context must be an
    * Activity or the cast throws.
    */
   fun onItemClick(position: Int) {
            val ids = ArrayList<Int>()
            ids.add(8)
            val list = ModuleManager.getInstance().getModule(PickerHost::class.java)
        list.requestFromActivity(context as Activity, 0, getItem(position)!!.comicId, ids)

   }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchaseRecordViewHolder {
        val inflate: View = LayoutInflater.from(context).inflate(LayoutIds.item_purchase_record, parent, false)

        return PurchaseRecordViewHolder(inflate)
    }


    inner class PurchaseRecordViewHolder(itemView: View) : ItemViewHolder(itemView) {
        val coverImage = itemView.findViewById<ImageView>(ViewIds.iv_cover)
        val titleText = itemView.findViewById<TextView>(ViewIds.tv_title)
        val labelText = itemView.findViewById<TextView>(ViewIds.tv_label)
        val valueText = itemView.findViewById<TextView>(ViewIds.tv_value)
        fun bind(purchaseRecord: ComicPurchaseRecordEntity) {
            ImageLoader.loadUrl(coverImage, purchaseRecord.comicThumbnailUrl?:"")
            titleText.text = purchaseRecord.comicTitle
            labelText.text =AppInitializer.instance.getLocalizedString( 60456)
            // hasPurchasedTotal wins over the episode count: a record marked as fully purchased
            // shows the localized text instead of a number.
            if (purchaseRecord.hasPurchasedTotal) {
                valueText.text = AppInitializer.instance.getLocalizedString( 60363)
            }else{

                valueText.text = purchaseRecord.purchasedEpisodeCount.toString()
            }
        }
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ComicPurchaseRecordEntity>() {
            override fun areContentsTheSame(oldItem: ComicPurchaseRecordEntity, newItem: ComicPurchaseRecordEntity): Boolean {
                return oldItem == newItem
            }
            // Item identity is the comicId string, with TextUtils.equals treating two null ids as
            // the same item.
            override fun areItemsTheSame(oldItem: ComicPurchaseRecordEntity, newItem: ComicPurchaseRecordEntity): Boolean {
                return TextUtils.equals(oldItem?.comicId,newItem?.comicId)
            }
        }
    }
}
