/*
 * Lists language entries and marks the entry whose language code matches the stored selection by
 * showing a check icon. Each bind compares the row's code with languageCode, then attaches a click
 * handler that remembers that row's position. Clicks that pass ClickGuard go to the registered
 * listener with that position. setItems and setLanguageCode only replace stored state, so rows
 * reflect it on their next bind.
 */
package app.interest.adapter

import res.LayoutIds
import res.ViewIds
import click.ClickGuard
import app.manga.model.MangaLangInfo
import section.adapter.InflatingAdapter
import section.adapter.ItemViewHolder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

class LanguageAdapter(
    private var context: Context, data: List<MangaLangInfo>?
) : InflatingAdapter<LanguageAdapter.LanguageViewHolder>() {

    private var listener: OnItemClickListener? = null
    private var items: List<MangaLangInfo>
    /**
     * Selected code. A row shows its check icon only when its code equals this value.
     */
    private var languageCode: String = ""

    init {
        // A null list becomes an empty list, so getItemCount reports 0 instead of failing.
        items = data ?: ArrayList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val view = inflateView(parent, LayoutIds.languageItem)
        return LanguageViewHolder(view)
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        // TextUtils.equals also counts two nulls as equal. For example, an item with code "en" and
        // a stored code "en" give true.
        val isSelected = TextUtils.equals(items[position].languageCode, languageCode)
        holder.bind(items[position], isSelected)
        // Position is fixed when the row is bound, so a click reports the index this row had at
        // its last bind.
        holder.itemView.setOnClickListener(ItemClickListener(position))

    }

    override fun getItemCount() : Int { 
        return items.size 
    }

    fun setItems(items: List<MangaLangInfo>?) {
        // A null argument is ignored and the previous list stays in place.
        if (items != null) {
            this.items = items
        }
    }

    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    fun setLanguageCode(code: String) {
        this.languageCode = code
    }

    inner class LanguageViewHolder(itemView: View) : ItemViewHolder(itemView) {
        val titleView: TextView
        val checkIcon: ImageView
        
        init {
            titleView = itemView.findViewById(ViewIds.languageName)
            checkIcon = itemView.findViewById(ViewIds.checkIcon)
        }
        
        fun bind(language: MangaLangInfo, isSelected: Boolean) {
            titleView.text = (language.languageName)
            // GONE also removes the icon's layout space, not just hides it.
            checkIcon.visibility = if (isSelected) View.VISIBLE else View.GONE
        }
    }

    inner class ItemClickListener(private val position: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            if (!ClickGuard.isBlocked(v)) {
                listener!!.onItemClick(v, position)
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

}
