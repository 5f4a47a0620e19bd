/*
 * Shows paged browse history as a list of date headers and record rows, with optional checkboxes
 * for bulk editing. Each item's viewType picks the holder built in onCreateViewHolder, and its
 * dataType picks how a record row is filled and where a tap navigates. Checkbox states live in a
 * position-indexed list that onBindViewHolder grows on demand; setEditMode and setAllChecked
 * change shared state and then rebind every row. Taps resolve the target modules through
 * ModuleManager and need the adapter's context to be an Activity.
 */
package app.browse

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.content.navigation.ContentNavigator
import app.entity.BrowseHistoryMergeData
import app.image.ImageLoader
import app.storage2.AppInitializer
import app.util.DateUtil
import module.ModuleManager
import androidx.paging.PagingDataAdapter
import picker.PickerHost
import resources.LayoutIds
import resources.ViewIds
import section.adapter.ItemViewHolder
import video.VideoNavigator

class BrowseRecordAdapter(context: Context) :
	 PagingDataAdapter<BrowseHistoryMergeData, ItemViewHolder>(diffCallback) {

    /**
     * Read by every record bind to show or hide the checkbox; changed only through setEditMode.
     */
    private var editMode: Boolean = false
    private var headerType = 0
    private var comicDataType = 0
    /**
     * Always 1, because it is computed once from headerType's starting value of 0; headers use
     * type 0 and record rows type 1.
     */
    private val itemType = headerType + 1
    private val galleryDataType = 1
    private val videoDataType = 2
    /**
     * One entry per position bound so far, false until toggled; indexes match adapter positions.
     */
    private var checkedStates = mutableListOf<Boolean>()
    private var context: Context? = context

    init {
        checkedStates.clear()
    }

    fun setEditMode(isVisible: Boolean) {
        editMode = isVisible
        notifyDataSetChanged()
    }

    /**
     * Only changes entries that already exist, that is positions bound so far; rows bound later
     * start unchecked because onBindViewHolder pads with false.
     */
    fun setAllChecked(isAllChecked: Boolean) {
        for (i in 0 until checkedStates.size) {
            checkedStates[i] = isAllChecked
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {
        //根据viewType，加载头视图或内容视图
        var holder: ItemViewHolder
        if (viewType == headerType) {
            val view =
                LayoutInflater.from(parent.context).inflate(LayoutIds.item_date, parent, false)
             holder = HeaderHolder(view)
        } else if (viewType == itemType) {
            val view =
                LayoutInflater.from(parent.context).inflate(LayoutIds.item_browse_record, parent, false)
             holder = BrowseItemHolder(view)
        } else {
            // Any viewType other than 0 or 1 gets an empty placeholder view that onBindViewHolder
            // leaves unbound.
            holder = object : ItemViewHolder(View(parent.context)) {}
        }
        return holder
    }

    override fun onBindViewHolder(
        holder: ItemViewHolder,
        position: Int
    ) {
        // Pads the list so checkedStates[position] exists before bindRecord reads it and its
        // listener writes it; with size 3 and position 5, three false entries are added.
        while (checkedStates.size <= position) {
            checkedStates.add(false)
        }

        if (holder is HeaderHolder) {
            // A null item is a paging placeholder: getItemViewType reported the default type 0, so
            // it shows as a header with empty text.
            val browseRecordMergeData = getItem(position)
                //传入数据
            if (browseRecordMergeData != null) holder.bindHeader(browseRecordMergeData) else holder.textView.text = ""
        } else if (holder is BrowseItemHolder) {
            holder.bindRecord(position, getItem(position)!!)
            holder.itemView.setOnClickListener {
                // Read again at tap time because the row may have moved or been removed since
                // binding, which would make the bind-time position stale.
                val position = holder.bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val mergeData = getItem(position)
                // Only dataType 0 and 2 lead anywhere. Comics in content area 0 open through
                // PickerHost, and videos open through ContentNavigator in area 0 or VideoNavigator
                // in area 1; other combinations do nothing.
                if (getItem(position)!!.dataType == 0) {
                    if (mergeData?.contentArea == 0) {
                        val intList = ArrayList<Int>()
                        intList.add(5)
                        // The cast requires the adapter to be built with an Activity context;
                        // otherwise the tap throws ClassCastException.
                        ModuleManager.getInstance().getModule(PickerHost::class.java).requestFromActivity(context as Activity, 0, getItem(position)!!.comicBrowseHistory!!.comicId, intList)
                    }
                } else if (getItem(position)!!.dataType == 2) {
                    if (mergeData?.contentArea == 0) {
                        val intList = ArrayList<Int>()
                        intList.add(5)
                        ModuleManager.getInstance().getModule(ContentNavigator::class.java).startActivityForContent(
                            context as Activity,
                            100,
                            getItem(position)!!.videoBrowseHistory!!.videoId,
                            intList
                        )
                    } else if (mergeData?.contentArea == 1) {
                        val intList = ArrayList<Int>()
                        intList.add(5)
                        ModuleManager.getInstance().getModule(VideoNavigator::class.java).startVideoActivity(
                            context as Activity,
                            100,
                            getItem(position)!!.videoBrowseHistory!!.videoId,
                            intList
                        )
                    }
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Placeholders (null items) take the superclass default, 0, which equals headerType;
        // loaded items supply their own viewType, and a null viewType there throws.
        return if (getItem(position) == null) {
            super.getItemViewType(position)
        } else {
            //返回获取当前的viewType
            val mergeData = getItem(position)
            mergeData?.viewType!!
        }
    }

    /**
     * Fills one record row from whichever history object matches the item's dataType.
     */
    inner class BrowseItemHolder(itemView: View) : ItemViewHolder(itemView) {
        val imageView = itemView.findViewById<ImageView>(ViewIds.image)
        val titleView = itemView.findViewById<TextView>(ViewIds.txt_title)
        val timeView = itemView.findViewById<TextView>(ViewIds.txt_time)
        val subtitleView = itemView.findViewById<TextView>(ViewIds.txt_sub_title)
        val checkBox = itemView.findViewById<CheckBox>(ViewIds.checkbox)

        fun bindRecord(
            position: Int,
            browseRecordMergeData: BrowseHistoryMergeData?
        ) {
            // dataType picks the branch. 0 is comic, 1 is gallery and 2 is video.
            val type = browseRecordMergeData?.dataType
            // Assigned in every branch that reaches the checkbox setup; an unknown dataType
            // returns early and leaves the row's previous content and listener in place.
            val onCheckedChangeListener: CompoundButton.OnCheckedChangeListener?
            if (type == comicDataType) {
                timeView.text =
                    AppInitializer.getLocalizedString(30963) + browseRecordMergeData?.comicBrowseHistory?.revision
                ImageLoader.loadImage(
                    imageView,
                    browseRecordMergeData?.host + browseRecordMergeData?.comicBrowseHistory?.details?.accountId
                )
                titleView.text = browseRecordMergeData?.comicBrowseHistory?.title
                subtitleView.text = browseRecordMergeData?.comicBrowseHistory?.origin

                checkBox.visibility =
                    if (editMode) View.VISIBLE else View.GONE
                // Captures the bind-time position, so a toggle writes to the slot of the position
                // this row was last bound at.
                onCheckedChangeListener =
                    CompoundButton.OnCheckedChangeListener { _, isChecked ->
                        checkedStates[position] = isChecked
                    }
            } else if (type == galleryDataType) {
                timeView.text =
                    AppInitializer.getLocalizedString(30964) + browseRecordMergeData?.galleryBrowseHistory?.level
                ImageLoader.loadImage(
                    imageView,
                    browseRecordMergeData?.host + browseRecordMergeData?.galleryBrowseHistory?.settings?.accountId
                )
                titleView.text = browseRecordMergeData?.galleryBrowseHistory?.title
                subtitleView.text = browseRecordMergeData?.galleryBrowseHistory?.source

                checkBox.visibility =
                    if (editMode) View.VISIBLE else View.GONE
                onCheckedChangeListener =
                    CompoundButton.OnCheckedChangeListener { _, isChecked ->
                        checkedStates[position] = isChecked
                    }
            } else if (type == videoDataType) {
                // Unlike the comic and gallery rows, the video row requires videoBrowseHistory and
                // startTime to be non-null and throws otherwise; after this line the compiler
                // treats browseRecordMergeData as non-null.
                timeView.text =
                    DateUtil.formatDuration(browseRecordMergeData?.videoBrowseHistory?.startTime!!)
                ImageLoader.loadImage(
                    imageView,
                    browseRecordMergeData.host + browseRecordMergeData.videoBrowseHistory!!.thumbnail?.accountId
                )
                titleView.text = browseRecordMergeData.videoBrowseHistory!!.description
                subtitleView.text = browseRecordMergeData.videoBrowseHistory!!.mimeType

                checkBox.visibility =
                    if (editMode) View.VISIBLE else View.GONE
                onCheckedChangeListener =
                    CompoundButton.OnCheckedChangeListener { _, isChecked ->
                        checkedStates[position] = isChecked
                    }
            } else {
                return
            }
            // The new listener is attached before isChecked is set, so restoring the state cannot
            // fire a listener left from an earlier binding at another position; the new listener
            // only writes back the same value.
            checkBox.setOnCheckedChangeListener(onCheckedChangeListener)
            checkBox.isChecked = checkedStates[position] == true
        }
    }

    inner class HeaderHolder(itemView: View) : ItemViewHolder(itemView) {
        val textView = itemView.findViewById<TextView>(ViewIds.txt_header)

        fun bindHeader(data: BrowseHistoryMergeData) {
            textView.text = data.date
        }
    }

    companion object {

        /**
         * Two items count as the same entry when their date strings match, and two null dates also
         * match; content changes are then judged by equals.
         */
        private val diffCallback: DiffUtil.ItemCallback<BrowseHistoryMergeData> =
            object :
                DiffUtil.ItemCallback<BrowseHistoryMergeData>() {
                override fun areContentsTheSame(
                    oldItem: BrowseHistoryMergeData,
                    newItem: BrowseHistoryMergeData
                ): Boolean {
                    return oldItem == newItem
                }

                override fun areItemsTheSame(
                    oldItem: BrowseHistoryMergeData,
                    newItem: BrowseHistoryMergeData
                ): Boolean {
                    return TextUtils.equals(oldItem.date, newItem.date)
                }
            }
    }
}
