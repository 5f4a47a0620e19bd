/*
 * Shows rows that each have two icons, a tagged label and a colored extra text, and marks rows
 * with a red dot according to a map keyed by the item's type. setRedDotMap replaces the map's
 * contents and bind reads it, so the new flags appear on rows bound after that call. Each bound
 * row also gets a click listener built for its position.
 */
package app.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.entity.MeListEntity
import app.util.DisplayUtil
import com.galsanex.module_me.ui.reddot.TagTextView
import base.BaseListAdapter
import resources.ViewIds
import section.adapter.ItemViewHolder

internal class RedDotAdapter(context: Context, resId: Int, data: List<MeListEntity>) :
    BaseListAdapter<MeListEntity>(context, resId, data) {

    init {
        initContext(context)
        initLayoutResId(resId)
        initData(data)
    }


    /**
     * Keys are item type values; a missing key or a false value means no dot.
     */
    private val redDotMap: MutableMap<Int, Boolean> = mutableMapOf()

    fun setRedDotMap(newRedDotMap: Map<Int, Boolean>) {
        redDotMap.clear()
        redDotMap.putAll(newRedDotMap)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        (holder as RedDotViewHolder).bind(data[position])
        holder.itemView.setOnClickListener(
            OnItemClickListener(
                position,
            )
        )
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RedDotViewHolder {
        val view = inflate(parent, layoutResId)
        return RedDotViewHolder(view)
    }

    inner class RedDotViewHolder(itemView: View) : ItemViewHolder(itemView) {
        val leftIcon = itemView.findViewById<ImageView>(ViewIds.meIcon)
        private val tagView = itemView.findViewById<TagTextView>(ViewIds.meLabel)
        private val titleView = itemView.findViewById<TextView>(ViewIds.meAdditionalText)
        private val rightIcon = itemView.findViewById<ImageView>(ViewIds.meArrow)


        fun bind(itemData: MeListEntity) {
            leftIcon.setImageResource(itemData.ivIcon)
            rightIcon.setImageResource(itemData.arrowIcon)

            tagView.text = itemData.labelText
            titleView.setTextColor(itemData.additionalTextColor)
            titleView.text = itemData.additionalText

            // 设置红点
            if (redDotMap[itemData.type] == true) {
                // The dot is a tiny red "." on a red tag background, sized as 3dp converted to
                // pixels for this context.
                tagView.setTagBgColor(Color.RED)
                tagView.setTagText(".")
                tagView.setTagTextSize(DisplayUtil.dpToPx(context!!, 3f))
                tagView.setTagTextColor(Color.RED)
            } else {
                // Clearing the tag text removes a dot left over from a recycled holder.
                tagView.setTagText("")
            }
        }
    }
}
