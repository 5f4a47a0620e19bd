/*
 * Shows a paged list of video purchase records, each bound into the shared purchase-record item
 * layout with a cover, a title, a localized label and the record's count. A click re-reads the
 * holder's position, and onItemClick picks a navigator module by recordType, 0 for
 * ContentNavigator and 1 for VideoNavigator, starting it with the record's contentId and a list
 * holding 107; other types do nothing. The context must be an Activity for clicks to work.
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
import app.content.navigation.ContentNavigator
import video.VideoNavigator
import app.entity.VideoPurchaseRecord
import app.image.ImageLoader
import app.storage2.AppInitializer
import module.ModuleManager
import resources.LayoutIds
import resources.ViewIds
import section.adapter.ItemViewHolder

class PurchaseHistoryAdapter(var context: Context) : PagingDataAdapter<VideoPurchaseRecord, PurchaseHistoryAdapter.PurchaseHistoryViewHolder>(DIFF_CALLBACK) {


    override fun onBindViewHolder(holder: PurchaseHistoryViewHolder, position: Int) {
            // bind is given the loaded record; getItem returns null for an unloaded placeholder,
            // which the !! turns into an exception.
            holder.bind(getItem(position)!!)
            // The listener reads the holder's current position at click time, and onItemClick looks
            // the record up there.
            holder.itemView.setOnClickListener {
                val currentPosition = holder.bindingAdapterPosition
                if (currentPosition != RecyclerView.NO_POSITION) onItemClick(currentPosition)

        }
    }

   /**
    * Re-reads the record at position and does nothing if it is null or its recordType is neither 0
    * nor 1; the two branches differ only in which module is fetched from ModuleManager.
    */
   fun onItemClick(position: Int) {
       val purchaseRecord=getItem(position)
       if(purchaseRecord!=null) {
           if(purchaseRecord.recordType==0){
               val ids = ArrayList<Int>()
               ids.add(107)
               val list = ModuleManager.getInstance().getModule(ContentNavigator::class.java)
               // The cast throws ClassCastException unless the adapter was built with an Activity
               // context.
               list.startActivityForContent(context as Activity, 0, getItem(position)!!.contentId, ids)
           }else if (purchaseRecord.recordType==1){
               val ids = ArrayList<Int>()
               ids.add(107)
               val list = ModuleManager.getInstance().getModule(VideoNavigator::class.java)
               list.startActivityForContent(context as Activity, 0, getItem(position)!!.contentId, ids)

           }
       }
   }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchaseHistoryViewHolder {
        val inflate: View = LayoutInflater.from(context).inflate(LayoutIds.item_purchase_record, parent, false)

        return PurchaseHistoryViewHolder(inflate)
    }


    inner class PurchaseHistoryViewHolder(itemView: View) : ItemViewHolder(itemView) {
        val coverImage = itemView.findViewById<ImageView>(ViewIds.iv_cover)
        val titleText = itemView.findViewById<TextView>(ViewIds.tv_title)
        val labelText = itemView.findViewById<TextView>(ViewIds.tv_label)
        val valueText = itemView.findViewById<TextView>(ViewIds.tv_value)
        /**
         * Accepts a null record: the title becomes null and the value reads null, since toString
         * on a null Int? yields that text.
         */
        fun bind(purchaseRecord: VideoPurchaseRecord?) {
            ImageLoader.loadUrl(coverImage, purchaseRecord?.thumbnailUrl ?:"")
            titleText.text = purchaseRecord?.title
            labelText.text =AppInitializer.instance.getLocalizedString( 60456)
            valueText.text = purchaseRecord?.count.toString()
        }
    }

    companion object {
        /**
         * Two records are the same item when their contentId strings match, with TextUtils.equals
         * counting two nulls as equal; contents are unchanged when the records are equal by
         * equals.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<VideoPurchaseRecord>() {
            override fun areContentsTheSame(oldItem: VideoPurchaseRecord, newItem: VideoPurchaseRecord): Boolean {
                return oldItem == newItem
            }
            override fun areItemsTheSame(oldItem: VideoPurchaseRecord, newItem: VideoPurchaseRecord): Boolean {
                return TextUtils.equals(oldItem?.contentId,newItem?.contentId)
            }
        }
    }
}
