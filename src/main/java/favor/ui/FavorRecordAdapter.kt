/*
 * Shows paged favor records as a mixed list of date headers and media items. getItemViewType takes
 * each item's viewType, onCreateViewHolder inflates a header or item layout for it, and
 * onBindViewHolder fills the holder and sends item clicks to onFavorItemClick. That method opens a
 * picker, content or video screen based on the record's dataType and contentArea. Selection is
 * kept on each record's isSelected flag, and DIFF_CALLBACK matches items by favorId.
 */
package favor.ui

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.content.navigation.ContentNavigator
import app.image.ImageLoader
import app.storage2.AppInitializer
import app.util.DateUtil
import app.entity.ComicFavorRecord
import app.entity.FavorRecord
import app.entity.FavorRecordMergeData
import app.entity.GalleryFavorRecord
import app.entity.VideoFavoriteItem
import module.ModuleManager
import picker.PickerHost
import resources.LayoutIds
import resources.ViewIds
import section.adapter.ItemViewHolder
import video.VideoNavigator

/**
 * onFavorItemClick casts context to Activity, so clicks need an Activity here.
 */
class FavorRecordAdapter(
    private var context: Context,
    private var lifecycleOwner: LifecycleOwner
) :
    PagingDataAdapter<FavorRecordMergeData, ItemViewHolder>(
        DIFF_CALLBACK
    ) {
    private var checkBoxState: CheckBoxState? = null
    /**
     * Compared with each item's viewType in onCreateViewHolder; its default 0 is also what
     * getItemViewType yields for unloaded placeholders, so those get a header holder.
     */
    var headerViewType: Int = 0
    /**
     * Matched against a record's dataType in bindItem, not against view types.
     */
    var comicViewType : Int = 0
    var selectedIds = mutableListOf<Int>()
    /**
     * Only this viewType gets the media item layout; any value other than this one and
     * headerViewType gets a blank holder.
     */
    private val itemViewType = 1
    private val galleryViewType = 1
    private val videoViewType = 2
    private val footerViewType = 1
    private var hasNextPage: Boolean = true

    inner class HeaderHolder(itemView: View) : ItemViewHolder(itemView) {
        val headerText: TextView = itemView.findViewById(ViewIds.date_header_text)
        fun bindHeader(data: FavorRecordMergeData) {
            headerText.text = data.date
        }
    }

    inner class FavorItemHolder(itemView: View) : ItemViewHolder(itemView) {
        val coverImage = itemView.findViewById<ImageView>(ViewIds.media_cover_view_mode)
        val titleText = itemView.findViewById<TextView>(ViewIds.item_title)
        val countText = itemView.findViewById<TextView>(ViewIds.item_episodes)
        val authorText = itemView.findViewById<TextView>(ViewIds.item_author)
        val checkBox = itemView.findViewById<CheckBox>(ViewIds.item_checkbox)
        /**
         * dataType picks the record subclass and the count line: for 2 the record is cast to
         * VideoFavoriteItem and countText shows its formatted duration. If no type matches,
         * favorRecord stays null, so cover, title and author keep what the recycled view last
         * showed and the box is unchecked.
         */
        fun bindItem(favorRecordMergeData: FavorRecordMergeData?) {
            var favorRecord: FavorRecord? = null
            if (favorRecordMergeData?.dataType == comicViewType) {
                // The cast throws ClassCastException if the record class doesn't match its
                // dataType.
                favorRecord = favorRecordMergeData.favorRecord as ComicFavorRecord
                countText.text =
                    "${AppInitializer.instance.getLocalizedString(30963)}${favorRecord.episodesAmount}"
            } else if (favorRecordMergeData?.dataType == galleryViewType) {
                favorRecord = favorRecordMergeData.favorRecord as GalleryFavorRecord
                countText.text =
                    "${AppInitializer.instance.getLocalizedString(30964)}${favorRecord.picsAmount}"
            } else if (favorRecordMergeData?.dataType == videoViewType) {
                favorRecord = favorRecordMergeData.favorRecord as VideoFavoriteItem
                countText.text = DateUtil.formatDuration(favorRecord.duration)
            }
            favorRecord?.let {
                // The cover URL is the record's host followed by its thumbnail url.
                ImageLoader.loadUrl(
                    coverImage!!,
                    it.host + it.thumbnail.url
                )
                titleText.text = it.title
                authorText.text = it.totalBrowser
            }

            // The checked state is read from and written onto the record object itself.
            // selectedIds is not touched here.
            checkBox.setOnCheckedChangeListener(null)
            // The listener was cleared just before, so setting the state here does not write into
            // the record this recycled holder was last bound to.
            checkBox.isChecked = favorRecord?.isSelected == true
            // Captures this bind's record, so toggling only changes the item now shown.
            checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                favorRecord?.isSelected = isChecked
            }
        }


    }


    /**
     * For dataType 0 with contentArea 0 it asks the picker module for the comic. For dataType 2,
     * contentArea 0 opens the content screen and any other area opens the video screen, both with
     * request code 100. Other combinations, such as dataType 1, do nothing.
     */
    fun onFavorItemClick(position: Int, view: View) {
        val favorRecord = getItem(position)!!.favorRecord
        if (getItem(position)!!.dataType == 0) {
            if (getItem(position)!!.contentArea == 0) {
                val list = ArrayList<Int>()
                list.add(3)
                val pickerModule = ModuleManager.getInstance().getModule(PickerHost::class.java)
                pickerModule.requestFromActivity(
                    context as Activity,
                    0,
                    (favorRecord as ComicFavorRecord).comicId,
                    list
                )
            }
        } else if (getItem(position)!!.dataType == 2) {
            if (getItem(position)!!.contentArea == 0) {
                val listType = ArrayList<Int>()
                listType.add(3)
                val contentModule = ModuleManager.getInstance().getModule(ContentNavigator::class.java)
                contentModule.startActivityForContent(
                    context as Activity,
                    100, (favorRecord as VideoFavoriteItem).contentId, listType)
            } else {
                val listType = ArrayList<Int>()
                listType.add(3)
                val videoNavigator = ModuleManager.getInstance().getModule(VideoNavigator::class.java)
                videoNavigator.startActivityForVideo(
                    context as Activity,
                    100,
                    (favorRecord as VideoFavoriteItem).contentId,
                    listType
                )

            }
        }

    }

    override fun onBindViewHolder(
        holder: ItemViewHolder,
        position: Int
    ) {
        if (holder is HeaderHolder) {
            val favorRecordMergeData = getItem(position)
            // A null item is an unloaded placeholder; clearing the text keeps a recycled header
            // from showing an old date.
            if (favorRecordMergeData != null) holder.bindHeader(favorRecordMergeData) else holder.headerText.text = ""
        } else if (holder is FavorItemHolder) {
            // Item holders need a loaded item; a null from getItem here throws.
            holder.bindItem(getItem(position)!!)
            holder.itemView.setOnClickListener {
                // The position is read at click time because the bound one may be stale after
                // inserts or removals; NO_POSITION means the holder no longer maps to an item.
                val position = holder.bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                onFavorItemClick(
                    position,
                    it
                )
            }
        }
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {
        // The header check comes first, so a viewType equal to both headerViewType and
        // itemViewType gets a header.
        return if (viewType == headerViewType) {
            HeaderHolder(
                LayoutInflater.from(parent.context)
                    .inflate(LayoutIds.date_section_header, parent, false)
            )
        } else if (viewType == itemViewType) {
            FavorItemHolder(
                LayoutInflater.from(parent.context)
                    .inflate(LayoutIds.view_favor_media_item, parent, false)
            )
        } else object : ItemViewHolder(View(parent.context)) {}
    }

    interface CheckBoxState {

    }

    fun setHasNextPage(hasNextPage: Boolean) {
        this.hasNextPage = hasNextPage
    }

    fun setCheckBoxState(iCheckBoxState: CheckBoxState) {
        checkBoxState = iCheckBoxState
    }

    /**
     * getItem returns null for a placeholder, and in that case the base class's view type is used.
     */
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position) == null) super.getItemViewType(position) else getItem(
            position
        )?.viewType!!
    }

    companion object {
        /**
         * Items match by favorId through TextUtils.equals, so two items with null records or null
         * ids count as the same item.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<FavorRecordMergeData> =
            object : DiffUtil.ItemCallback<FavorRecordMergeData>() {
                override fun areItemsTheSame(
                    oldItem: FavorRecordMergeData,
                    newItem: FavorRecordMergeData
                ): Boolean {
                    return TextUtils.equals(oldItem.favorRecord?.favorId, newItem.favorRecord?.favorId)
                }

                override fun areContentsTheSame(
                    oldItem: FavorRecordMergeData,
                    newItem: FavorRecordMergeData
                ): Boolean {
                    return oldItem == newItem
                }
            }

    }

}
