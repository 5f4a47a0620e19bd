/*
 * Renders a list of label and value rows where the row's label text picks one of three looks: an
 * image loaded from a URL, a value with a gender icon, or plain black text. Binding the gender row
 * also records in isDefaultGender which gender icon was chosen, and getSelectedIndex turns that
 * flag into 0 or 1. So its answer depends on which rows have been bound so far. Each bound row
 * gets a click listener built for its position.
 */
package app.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.entity.InformationEntity
import app.image.ImageLoader
import app.storage2.AppInitializer
import base.BaseListAdapter
import resources.ColorIds
import resources.DrawableIds
import resources.StringIds
import resources.ViewIds
import section.adapter.ItemViewHolder

internal class InformationListAdapter(context: Context, resId: Int, data: List<InformationEntity>?) :
    BaseListAdapter<InformationEntity>(context, resId, data) {
    /**
     * Set to true in init, so getSelectedIndex returns 0 until a gender row is bound with the
     * alternate value.
     */
    private var isDefaultGender = false
    init {
        initContext(context)
        initLayoutResId(resId)
        if (data != null) {
            initData(data)
        }
        isDefaultGender = true
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        (holder as InformationViewHolder).bind(data[position])
        holder.itemView.setOnClickListener(OnItemClickListener(position))

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return InformationViewHolder(inflate(parent, layoutResId))
    }

    inner class InformationViewHolder(itemView: View) : ItemViewHolder(itemView) {
        private val labelView = itemView.findViewById<TextView>(ViewIds.infoLabel)
        private val valueView = itemView.findViewById<TextView>(ViewIds.infoValue)
        private val leftIcon = itemView.findViewById<ImageView>(ViewIds.infoImage)
        private val rightIcon = itemView.findViewById<ImageView>(ViewIds.infoArrow)


        fun bind(data: InformationEntity) {
            labelView.text = data.label
            rightIcon.setImageResource(data.settingArrowRedId)

            // The look is chosen by comparing the displayed label to localized strings, so a label
            // must match that text exactly; the image row also needs detailImg to be non-null.
            if (labelView.text == AppInitializer.getLocalizedString(60353)) {
                leftIcon.visibility = View.VISIBLE
                valueView.visibility = View.GONE
                ImageLoader.loadUrlWithFallback(leftIcon, data.detailImg!!, DrawableIds.imageFallback)

            } else if (labelView.text == AppInitializer.getLocalizedString(60352)) {
                leftIcon.visibility = View.GONE
                valueView.visibility = View.VISIBLE
                valueView.text = data.detailText
                valueView.setTextColor(
                    ContextCompat.getColor(
                        context!!,
                        ColorIds.genderValueText
                    )
                )
                with(data.detailText!!) {
                    val drawable = getGenderDrawable(this)
                    // Compound drawables set this way are drawn at their bounds, so without this
                    // 33 by 33 pixel box the icon would not show.
                    drawable.setBounds(0, 0, 33, 33)
                    valueView.setCompoundDrawables(drawable, null, null, null)
                }
            } else {
                // Holders are recycled, so this branch resets the color, icon and visibility that
                // a gender or image row may have left on the views.
                leftIcon.visibility = View.GONE
                valueView.visibility = View.VISIBLE
                valueView.setTextColor(Color.BLACK)
                valueView.setCompoundDrawables(null, null, null, null)
                valueView.text = data.detailText
            }
        }
    }

    fun getSelectedIndex(): Int {
        return if (!isDefaultGender) 1 else 0
    }

    /**
     * Returns the alternate icon only when the text equals the localized string for 60354; any
     * other value yields the default icon and sets the flag back to true.
     */
    private fun getGenderDrawable(gender: String): Drawable {
        return if (gender == AppInitializer.getLocalizedString(60354)) {
            isDefaultGender = false
            context!!.resources.getDrawable(StringIds.genderIconAlternate)
        } else {
            isDefaultGender = true
            context!!.resources.getDrawable(StringIds.genderIconDefault)
        }
    }

}
