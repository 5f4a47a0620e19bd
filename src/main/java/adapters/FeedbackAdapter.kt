/*
 * Shows a numbered list of content bundles, each row decoding its Base64 body into text and
 * marking pinned entries. onCreateViewHolder inflates the adapter's layout into a
 * FeedbackViewHolder. onBindViewHolder casts back to that holder, fills it from the data at the
 * row's position and attaches a click listener for that position. The init block copies the
 * context, the layout and a non-null data list into the base adapter's state, which the bind calls
 * then read through getData and getContext.
 */
package adapters

import android.content.Context
import android.graphics.Color
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.model.ContentBundle
import app.storage2.AppInitializer
import app.util.DisplayUtil
import base.BaseListAdapter
import com.galsanex.module_me.ui.reddot.TagTextView
import resources.ColorIds
import resources.ViewIds
import section.adapter.ItemViewHolder

class FeedbackAdapter(context: Context, layoutResId: Int, data:List<ContentBundle>?) :
    BaseListAdapter<ContentBundle>(
        context,
        layoutResId,
        data
    ) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView = inflate(parent, getLayoutResId())
        return FeedbackViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The cast holds only because onCreateViewHolder creates every holder as a
        // FeedbackViewHolder; any other holder type here would throw ClassCastException.
        val viewHolder0: FeedbackViewHolder = holder as FeedbackViewHolder

        viewHolder0.bind(getData()[position], position)

        // A new listener is set on every bind, so a click reports the position this holder was
        // last bound to, not one from before it was recycled.
        viewHolder0.itemView.setOnClickListener(ItemClickListener(position))
    }

    inner class FeedbackViewHolder : ItemViewHolder {
        val tagText: TagTextView
        val stateText: TextView

        constructor(itemView: View) : super(itemView){
            tagText = itemView.findViewById(ViewIds.textContent)
            stateText = itemView.findViewById(ViewIds.textState)
        }

        fun bind(article: ContentBundle, position: Int) {
            val content = article.body
            // The content is stored Base64-encoded
            val db = Base64.decode(content.toByteArray(), 0)
            // Rows are numbered from one: at position 0, a body that decodes to "abc" shows as
            // "1.abc".
            tagText.setText((position + 1).toString() + "." + String(db, Charsets.UTF_8))
            if (article.getPinned()){
                // Pinned rows need non-null meta, since the !! throws otherwise; the red dot tag
                // appears only when meta is not hidden.
                if (!article.getMeta()!!.hidden) {
                    tagText.setTagText(".")
                    tagText.setTagTextColor(Color.RED)
                    tagText.setTagBgColor(Color.RED)
                    tagText.setTagTextSize(DisplayUtil.dpToPx(getContext()!!, 4f))
                }
                else{
                    // Clearing the tag is needed because recycled holders could still carry the
                    // dot from an earlier pinned row.
                    tagText.setTagText("")
                }
            }
            else{
                tagText.setTagText("")
            }
            // The label and the color below both follow the same pinned flag, choosing between two
            // localized string ids and two color resources.
            stateText.setText(
                AppInitializer.getLocalizedString(
                    if (article.getPinned()) 60356 else 60357
                )
            )
            stateText.setTextColor(
                ContextCompat.getColor(
                    this@FeedbackAdapter.getContext()!!,
                    if (article.getPinned()) ColorIds.statePinned else ColorIds.stateDefault
                )
            )
        }
    }

    init {
        setContext(context)
        setLayoutResId(layoutResId)
        if (data != null) {
            setData(data)
        }
    }
}
