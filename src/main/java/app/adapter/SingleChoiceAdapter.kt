/*
 * Lists languages as single-choice rows and shows a check icon only on checked ones; the isChecked
 * flags on the data items are the only selection state. A row tap finds the current choice. If the
 * tap changes anything, it checks the tapped row, clears every other row and rebinds the whole
 * list.
 */
package app.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.entity.LanguageEntity
import base.BaseListAdapter
import resources.ViewIds
import section.adapter.ItemViewHolder

internal class SingleChoiceAdapter(mContext: Context, layoutResId: Int, data: List<LanguageEntity>?) :
    BaseListAdapter<LanguageEntity>(mContext, layoutResId, data) {
    private var selectedIndex = 0

    fun findSelectedIndex(): Int {
        // Keeps the last checked index; if no item is checked, it returns the value from the
        // previous call, which is 0 at first.
        for (i in 0 until itemCount) {
            if (data[i].isChecked) {
                selectedIndex = i
            }
        }
        return selectedIndex
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        (holder as ChoiceViewHolder).bind(data[position])
        holder.itemView.setOnClickListener {
            onItemClick(position, it)
        }
    }

    private fun onItemClick(position: Int, it: View) {
        val item = findSelectedIndex()
        // Tapping the row that is already the checked choice does nothing; with row 1 checked,
        // tapping row 2 checks 2 and clears 1.
        if (item != position || !data[position].isChecked) {
            data[position].isChecked = !data[position].isChecked
            for (i in 0 until itemCount) {
                if (i != position) {
                    data[i].isChecked = false
                }
            }
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoiceViewHolder {
        return ChoiceViewHolder(inflate(parent, layoutResId))
    }

    inner class ChoiceViewHolder(itemView: View) : ItemViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(ViewIds.languageName)
        private val iconView: ImageView = itemView.findViewById(ViewIds.languageCheck)

        fun bind(language: LanguageEntity) {
            titleView.text = language.originalLanguage
            iconView.visibility = if (language.isChecked) View.VISIBLE else View.GONE
        }
    }

}
