/*
 * Shows a video's episodes in a RecyclerView and keeps track of one selected episode, which is
 * highlighted with the selected state and the color_06A2FF title color. setEpisodes fills the list
 * and picks the starting selection. onBindViewHolder draws each row's art, badge, purchase info
 * and highlight. Clicks, selectEpisodeById and selectNextEpisode move the selection. The
 * highlighted holder is held by a weak reference so its row can be turned off directly, while
 * selectedEpisode is what every rebind checks to decide the highlight.
 */
package app.video2

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.storage2.AppInitializer
import app.video.VideoCacheManager
import app.video.info.VideoDetailEpisodeRVItemInfo
import java.lang.ref.WeakReference

class EpisodeListAdapter : RecyclerView.Adapter<EpisodeListAdapter.EpisodeViewHolder>() {
    private val episodes = mutableListOf<VideoDetailEpisodeRVItemInfo>()
    private var videoId: String = ""
    /**
     * Rows are matched to this by episodeId on bind, so it decides which row is highlighted after
     * any rebind.
     */
    private var selectedEpisode : VideoDetailEpisodeRVItemInfo? = null
    private var purchased:Boolean=false
    /**
     * Weak, so the adapter never keeps a detached holder alive; it is used only to turn the
     * previous row's highlight off before another row gets it.
     */
    private var selectedHolder : WeakReference<EpisodeViewHolder>? = null

    /**
     * Holds one row's views; the purchase views are private and change only through
     * hidePurchaseInfo and bindPurchaseState.
     */
    class EpisodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contentPic = itemView.findViewById<ImageView>(R.id.iv_poster)
        val titleText = itemView.findViewById<TextView>(R.id.tv_title)
        val subtitleText = itemView.findViewById<TextView>(R.id.tv_subtitle)

        val badgeIcon = itemView.findViewById<ImageView>(R.id.iv_badge)
        val container = itemView.findViewById<ConstraintLayout>(R.id.cl_container)

        private val statusText = itemView.findViewById<TextView>(R.id.tv_state)
        private val lockIcon = itemView.findViewById<ImageView>(R.id.iv_lock)
        private val priceText = itemView.findViewById<TextView>(R.id.tv_price)

        fun hidePurchaseInfo(){
            statusText.visibility = View.GONE
            lockIcon.visibility = View.GONE
            priceText.visibility = View.GONE
        }
        /**
         * A billed row shows only the localized status text. An unbilled row shows the lock and
         * the price as its plain number, so a price of 120 displays as 120.
         */
        fun bindPurchaseState(price : Long, isBilled : Boolean){
            if(isBilled){
                lockIcon.visibility = View.GONE
                priceText.visibility = View.GONE

                statusText.visibility = View.VISIBLE
                statusText.text = AppInitializer.getLocalizedString(60299)
            }else{
                lockIcon.visibility = View.VISIBLE
                priceText.visibility = View.VISIBLE
                statusText.visibility = View.GONE

                priceText.text = "${price}"
            }
        }
    }
    /**
     * Index of the selected row; setEpisodes, clicks and both select methods write it, and
     * selectNextEpisode advances from it.
     */
    var selectedPosition = 0
    /**
     * Returns the base adapter's value unchanged, so every row shares one view type and
     * onCreateViewHolder ignores viewType.
     */
    override fun getItemViewType(position: Int): Int {
        val view = super.getItemViewType(position)
        return  view
    }
    /**
     * Turns the previous highlight off through the weak reference and highlights this holder. It
     * then records the holder's current adapter position and reports that position and the item to
     * the item's own onItemSelected callback.
     */
    private fun onEpisodeClicked(
        holder: EpisodeViewHolder,
        data: VideoDetailEpisodeRVItemInfo,
        view: View
    ){
        selectedHolder?.get()?.container?.isSelected = false
        selectedHolder?.get()?.titleText?.setTextColor(Color.BLACK)

        selectedHolder = WeakReference(holder)
        selectedEpisode = data
        selectedHolder?.get()?.container?.isSelected = true
        holder.titleText.setTextColor(holder.itemView.context.resources.getColor(R.color.color_06A2FF))


        selectedPosition = holder.bindingAdapterPosition
        data.onItemSelected.invoke(
            holder.bindingAdapterPosition,
            data
        )
    }

    /**
     * Finds the first episode whose id equals idOfEpisode; an empty id matches nothing. The old
     * highlight is cleared by hand, and notifyItemChanged rebinds the new row, which highlights it
     * and stores its holder. The item's callback is not invoked here.
     */
    fun selectEpisodeById(idOfEpisode: String){
        for(i in episodes){
            if(TextUtils.isEmpty(idOfEpisode)||!TextUtils.equals(i.episodeId, idOfEpisode)){

            }else {
                selectedHolder?.get()?.container?.isSelected = false
                selectedHolder?.get()?.titleText?.setTextColor(Color.BLACK)
                selectedPosition = episodes.indexOf(i)
                selectedEpisode = episodes[selectedPosition]
                notifyItemChanged(selectedPosition)
                break
            }

        }
    }

    /**
     * Moves the selection one row down only if such a row exists. With 5 episodes,
     * selectedPosition 3 moves to 4, while at 4 nothing happens. The item's callback fires only
     * when shouldNotify is true.
     */
    fun selectNextEpisode(shouldNotify: Boolean = false) {
        if (1 + selectedPosition < episodes.size) {
            selectedHolder?.get()?.container?.isSelected = false
            selectedHolder?.get()?.titleText?.setTextColor(Color.BLACK)
            selectedPosition++
            selectedEpisode = episodes[selectedPosition]
            notifyItemChanged(selectedPosition)
            if(shouldNotify) selectedEpisode?.onItemSelected?.invoke(
                selectedPosition,
                selectedEpisode!!
            )
        }

    }

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        val data = episodes[position]
        val uri = data.host + data.cImgUri
        ImageLoader.loadUrl(holder.contentPic, uri, false)
        holder.titleText.text = data.title
        holder.subtitleText.text = data.episodeId
        // An unlockCond of 0 or 1 counts as VIP. The badge shows for any other value, and for
        // every row once purchased is true.
        val isVip = (data.unlockCond == 0 || data.unlockCond==1)
        if(!isVip || purchased) {
            holder.badgeIcon.visibility = View.VISIBLE
        }else {
            holder.badgeIcon.visibility = View.INVISIBLE
        }

        // The ids cached as billed for this video can mark a row as paid even when its
        // videoBillInfo does not.
        val isCached = VideoCacheManager.instance.getVideoState(videoId).billedEpisodeIds.contains(data.episodeId)
        // The purchase views hide only when the row needs no payment, is not billed and is not
        // cached as billed. Otherwise they show, and the row counts as billed if either source
        // says so.
        if(!data.videoBillInfo.needPay&&!data.videoBillInfo.isBilled&&!isCached) {
            holder.hidePurchaseInfo()
        }else{
            holder.bindPurchaseState(data.videoBillInfo.price,
                data.videoBillInfo.isBilled || isCached)
        }
        // Holders are reused, so the highlight is reset first; without this a recycled row could
        // keep another episode's highlight.
        holder.container.isSelected = false
        holder.titleText.setTextColor(Color.BLACK)
        // A match also repoints selectedHolder at this holder, so the next selection change
        // unhighlights this row.
        if(TextUtils.equals(data.episodeId, selectedEpisode?.episodeId ?: "")){
            holder.container.isSelected = true
            holder.titleText.setTextColor(holder.itemView.context.resources.getColor(R.color.color_06A2FF))
            selectedHolder = WeakReference(holder)
        }

        // The listener captures this bind's holder and data, so it is set again on every bind.
        holder.itemView.setOnClickListener {
            onEpisodeClicked(holder, data, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_episode_list, parent, false)
        return EpisodeViewHolder(view)
    }

    override fun getItemCount() = episodes.size

    fun getDataCount() = itemCount

    /**
     * Replaces the whole list. If lastViewingPosition is past the end, episodes.last() picks the
     * selection, and an empty list leaves none.
     */
    fun setEpisodes(videoId: String, data: List<VideoDetailEpisodeRVItemInfo>, lastViewingPosition: Int) {
        episodes.clear()
        episodes.addAll(data)
        this.videoId = videoId
        // purchased comes from the video's cached detail info and is false when that info is
        // missing.
        val info = VideoCacheManager.instance.getVideoState(this.videoId).detailInfo
        this.purchased = info?.onlyForVip ?: false
        selectedPosition = lastViewingPosition
        selectedEpisode = null
        if(episodes.isNotEmpty()){
            // Only selectedEpisode is clamped. With 3 episodes and lastViewingPosition 5, the last
            // episode is highlighted while selectedPosition stays 5, so selectNextEpisode then
            // does nothing.
            selectedEpisode = if(selectedPosition >= episodes.size) {
                episodes.last()
            }else {
                episodes[selectedPosition]
            }
        }
        // A full refresh rebinds every row, which applies the new selection and purchase state.
        notifyDataSetChanged()
    }
}
