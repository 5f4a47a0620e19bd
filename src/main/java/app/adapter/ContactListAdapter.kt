/*
 * Shows a list of contacts, each row holding a label and a detail line, and lets a tap on the
 * detail line pass that text view to the clipboard helper. The base adapter gets the context,
 * layout and data in init. Creation inflates that layout into a holder, and binding fills the two
 * text views for the row's position.
 */
package app.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.entity.ContactEntity
import app.image.ClipboardHelper
import base.BaseListAdapter
import resources.ViewIds
import section.adapter.ItemViewHolder

internal class ContactListAdapter(context: Context, resId: Int, data: List<ContactEntity>)
    : BaseListAdapter<ContactEntity>(context, resId, data) {

    init {
        initContext(context)
        initLayoutResId(resId)
        initData(data)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        (holder as ContactViewHolder).bind(data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ContactViewHolder(inflate(parent, layoutResId))
    }

    inner class ContactViewHolder(itemView: View) : ItemViewHolder(itemView) {
        private val titleView = itemView.findViewById<TextView>(ViewIds.contactLabel)
        private val subtitleView = itemView.findViewById<TextView>(ViewIds.contactDetail)

        /**
         * Runs on every bind, so the click listener is set again each time and a recycled row
         * never keeps the previous contact's handler; the copy needs a non-null adapter context.
         */
        fun bind(data: ContactEntity) {
            titleView.text = data.contactLabel
            subtitleView.text = data.contactDetail

            subtitleView.setOnClickListener {
                copySubtitleOnClick(this@ContactListAdapter, this@ContactViewHolder, it)
            }
        }

        private fun copySubtitleOnClick(
            adapter: ContactListAdapter,
            holder: ContactViewHolder,
            it: View
        ) {
            ClipboardHelper.copyText(adapter.context!!, holder.subtitleView)
        }
    }
}
